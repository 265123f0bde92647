/*
 * Shows the level-two gift banner at the top of the screen, with a go-to-room area and a message
 * strip that slides across it while the banner stays. onCreate sets up the window, binds the bean
 * and starts the stay timer. The show listener starts the slide with the same duration. The
 * parent's onStart and onStop reuse and dispose of that timer.
 */
package com.priderex.duanhun.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.databinding.GiftLevelTwoBinding;
import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 全服礼物动画dialog
 */

public class LevelTwoGiftDialog extends GiftAllServiceDialog {

    private GiftLevelTwoBinding binding;
    private float screenWidth;

    public LevelTwoGiftDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean bean) {
        super(context, bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_two, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        binding = DataBindingUtil.bind(contentView);
        android.view.Window window = getWindow();
        Point size = new Point();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.0f; // 不变暗背景
            lp.gravity = Gravity.TOP;
            lp.x = 0; //设置x坐标
            lp.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(lp);//设置生效
            window.setWindowAnimations(R.style.anim_left);
            window.getWindowManager().getDefaultDisplay().getSize(size);
            // Screen width in pixels sets the slide distance; with no window it stays 0.
            screenWidth = size.x;

        }
        if (bean != null) {
            binding.enterRoomView.setOnClickListener(this::enterRoom);
            // Assigned before the first onStart, so the parent sees a live timer and does not
            // start another.
            timerDisposable = Observable.timer(bean.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(this::onTimeout);
            binding.setBean(bean);
            // GONE removes the enter-room area from the layout entirely when the room uid is 0.
            binding.enterRoomView.setVisibility(bean.getRoomUid() == 0 ? View.GONE : View.VISIBLE);
            this.setOnShowListener(this::slideMessage);
        }
    }

    private void enterRoom(View v) {
        // Opens the room by room uid, where the parent passes getRoomErbanNo instead.
        AVRoomActivity.start(getContext(), bean.getRoomUid());
    }

    private void onTimeout(Long time) throws Exception {
        dismiss();
    }

    private void slideMessage(DialogInterface dialog) {
        // A null or empty message hides the view.
        if (bean.isSendMsg() && !TextUtils.isEmpty(bean.getMsg())) {
            binding.messageView.setX(screenWidth);
            // The duration is computed in float: a stay of 4 becomes 4 × 1000.0f = 4000 ms,
            // matching the timer, so the strip clears the left edge at about the time the banner
            // closes.
            binding.messageView.animate().translationXBy(-(screenWidth + binding.messageView.getWidth())).setDuration((long) (bean.getNotifyStaySecond() * 1000.0f)).setInterpolator(new LinearInterpolator()).start();
        } else {
            // The strip is also hidden whenever isSendMsg is false, whatever the message.
            binding.messageView.setVisibility(View.GONE);
        }

    }
}
