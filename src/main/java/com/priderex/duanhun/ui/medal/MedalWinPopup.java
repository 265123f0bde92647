/*
 * Dimmed popup announcing a won medal: it shows the medal image and text, spins a rotating view,
 * and closes itself five seconds after showing. Both show and showPopupWindow start the spin and
 * the timer. Any dismissal, whether from the close button, the timer or the base class, disposes
 * the timer and stops the spin.
 */
package com.priderex.duanhun.ui.medal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.priderex.duanhun.R;
import com.priderex.duanhun.databinding.PopWinMedalBinding;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.utils.popup.DismissablePopup;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

public class MedalWinPopup extends DismissablePopup {

    private final PopWinMedalBinding binding;
    /**
     * Auto-dismiss timer, created each time the popup is shown and cancelled in onDismiss.
     */
    private Disposable timer;

    public MedalWinPopup(Context activity, String iconUrl, CharSequence text) {
        super(activity);
        setBackgroundColor(Color.parseColor("#cc000000"));
        binding = PopWinMedalBinding.bind(getContentView());
        ImageLoader.loadImageSimple(activity, iconUrl, binding.ivMedal);
        binding.tvContent.setText(text);
        binding.ivClose.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        startRotateAnimation();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_win_medal);
    }

    public void startRotateAnimation() {
        // dismiss automatically after five seconds
        timer = Completable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((Action) this::dismiss);
        // One full turn around the view's own centre (0.5, 0.5 relative to itself) every 3000 ms
        // at constant speed. A repeat count of -1 is Animation.INFINITE, so the spin only stops
        // when cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(3000);//设置动画持续周期
        rotateAnimation.setRepeatCount(-1);//设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        binding.rotateView.startAnimation(rotateAnimation);
    }

    @Override
    public void show() {
        // Routes show to showPopupWindow so both entry points start the animation and the timer.
        showPopupWindow();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (null != timer && !timer.isDisposed()) {
            timer.dispose();
        }
        // The spin repeats without end, so it has to be cleared here when the popup goes away.
        binding.rotateView.clearAnimation();
    }
}
