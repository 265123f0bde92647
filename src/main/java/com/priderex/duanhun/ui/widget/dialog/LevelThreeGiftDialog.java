/*
 * Shows the level-three gift effect as a full-screen, non-focusable overlay with a close button, a
 * go-to-room button, server-supplied images and a message strip that scrolls across the screen.
 * onCreate builds the window, loads each image URL that is set, binds the bean and starts the stay
 * timer. The show listener then starts the scroll so that it lasts as long as that timer. The
 * close button, the timer and the parent's onStop each lead to dismiss or the timer's disposal.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.databinding.GiftLevelThreeBinding;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 全服礼物动画dialog
 */

public class LevelThreeGiftDialog extends GiftAllServiceDialog {

    private GiftLevelThreeBinding binding;

    private float screenWidth;

    public LevelThreeGiftDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean bean) {
        super(context, R.style.FullScreenDialog, bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_three, null);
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
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.0f; // 不变暗背景
            lp.gravity = Gravity.TOP;
            lp.x = 0; //设置x坐标
            lp.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(lp);//设置生效
            window.setWindowAnimations(R.style.anim_fade);
            window.getWindowManager().getDefaultDisplay().getSize(size);
            // Display width in pixels; it stays 0 when there is no window, and slideMessage then
            // starts the strip at x 0.
            screenWidth = size.x;

        }
        if (bean != null) {
            binding.ivClose.setOnClickListener(this::onCloseClick);
            binding.ivGoto.setOnClickListener(this::enterRoom);
            timerDisposable = Observable.timer(bean.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(this::onTimeout);
            // Each image loads only when its URL is non-empty, so an empty field keeps whatever
            // the layout already shows.
            if (!TextUtils.isEmpty(bean.getBaseImg())) {
                ImageLoader.loadDrawableBackground(getContext(), bean.getBaseImg(), R.drawable.all_service_gift_level_three_background, binding.backgroundView);
            }
            if (!TextUtils.isEmpty(bean.getCloseImg())) {
                ImageLoader.loadImageSimple(getContext(), bean.getCloseImg(), binding.ivClose);
            }
            if (!TextUtils.isEmpty(bean.getFloatImg())) {
                ImageLoader.loadDrawableBackground(getContext(), bean.getFloatImg(), R.drawable.all_service_gift_message_level_three_background, binding.messageView);
            }
            if (!TextUtils.isEmpty(bean.getGiveImg())) {
                ImageLoader.loadImageSimple(getContext(), bean.getGiveImg(), binding.ivGive);
            }
            if (!TextUtils.isEmpty(bean.getGotoImg())) {
                ImageLoader.loadImageSimple(getContext(), bean.getGotoImg(), binding.ivGoto);
            }

            binding.setBean(bean);
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when the room uid is 0.
            binding.ivGoto.setVisibility(bean.getRoomUid() == 0 ? View.INVISIBLE : View.VISIBLE);
            // Starting the scroll on show rather than here ties it to when the dialog actually
            // appears.
            this.setOnShowListener(this::slideMessage);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void enterRoom(View v) {
        AVRoomActivity.start(getContext(), bean.getRoomUid());
    }

    private void onTimeout(Long time) throws Exception {
        dismiss();
    }

    private void slideMessage(DialogInterface dialog) {
        // A null or empty message hides the view.
        if (bean.isSendMsg() && !TextUtils.isEmpty(bean.getMsg())) {
            // setX places the strip's left edge at the right screen edge. Moving it left by the
            // screen width plus its own width ends it fully past the left edge. E.g. a 1080 px
            // screen and a 600 px strip move by -1680 px over 5000 ms for a stay of 5, a constant
            // 336 px/s.
            binding.messageView.setX(screenWidth);
            binding.messageView.animate().translationXBy(-(screenWidth + binding.messageView.getWidth())).setDuration((long) bean.getNotifyStaySecond() * 1000L).setInterpolator(new LinearInterpolator()).start();
        } else {
            // The strip is also hidden whenever isSendMsg is false.
            binding.messageView.setVisibility(View.GONE);
        }
    }
}
