/*
 * Shows the level-one gift banner: the same top-pinned, non-focusable dialog as
 * GiftAllServiceDialog, but with its own layout, flush at the top edge and with no enter-room
 * click. onCreate replaces the parent's setup entirely without calling super.onCreate, binds the
 * bean, and starts the stay timer that the parent's onStart and onStop then reuse and dispose of.
 */
package com.priderex.duanhun.ui.widget.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.priderex.duanhun.R;
import com.priderex.duanhun.databinding.GiftLevelOneBinding;
import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 全服礼物动画dialog
 */

public class LevelOneGiftDialog extends GiftAllServiceDialog {

    private GiftLevelOneBinding binding;

    public LevelOneGiftDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean bean) {
        super(context, bean);
        level = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_one, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        binding = DataBindingUtil.bind(contentView);
        android.view.Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.0f; // 不变暗背景
            lp.gravity = Gravity.TOP;
            lp.x = 0; //设置x坐标
            // Zero y puts the banner flush against the top, unlike the parent's 62 dp offset.
            lp.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(lp);//设置生效
            window.setWindowAnimations(R.style.anim_left);
        }
        if (bean != null) {
            // Assigning timerDisposable before the first onStart makes the parent see a live timer
            // and start no second one; the single tick calls onTimeout.
            timerDisposable = Observable.timer(bean.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(this::onTimeout);
            binding.setBean(bean);
        }
    }

    /**
     * The tick arrives off the main thread; Dialog.dismiss posts itself to the dialog's own thread
     * in that case.
     */
    private void onTimeout(Long time) throws Exception {
        dismiss();
    }
}
