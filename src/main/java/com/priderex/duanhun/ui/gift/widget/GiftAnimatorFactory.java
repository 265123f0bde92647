package com.priderex.duanhun.ui.gift.widget;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Implementations build the enter, exit and combo-number animations for a target view. The
 * GiftFrameLayout holding that view is passed in as parent.
 */
public interface GiftAnimatorFactory {

    /**
     * 进场动画
     * @param parent 父容器
     * @param target 目标view
     * @return 动画集合
     */
    AnimatorSet createEnterAnimator(GiftFrameLayout parent, View target);

    /**
     * 出场动画
     * @param parent 父容器
     * @param target 目标view
     * @return 动画集合
     */
    AnimatorSet createExitAnimator(GiftFrameLayout parent, View target);

    /**
     * 连击礼物数字动画
     * @param parent 父容器
     * @param target 要执行动画的目标view
     * @return 动画集合
     */
    AnimatorSet createComboAnimator(GiftFrameLayout parent, View target);
}
