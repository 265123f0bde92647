/*
 * Shows a medal broadcast banner for a MedalAllNotify at the top of the screen: avatar, nickname,
 * glory image, level and glory name, an enter-room area when a room is given, and a close button.
 * onCreate builds and fills the view and starts a fixed 5-second timer. onStart, which runs after
 * onCreate on each show, makes the window non-focusable and disables outside-touch cancel. onStop
 * disposes of the timer. Because the timer is created only in onCreate, which Dialog calls once
 * per instance, showing the same instance again gives no auto close.
 */
package com.priderex.duanhun.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.databinding.DialogMedalAllNotify5Binding;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.medal.bean.MedalAllNotify;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 勋章全服通知弹窗
 */

public class MedalNotify5Dialog extends BaseDialog {
    private final MedalAllNotify notify;
    private Disposable timer;

    public MedalNotify5Dialog(@NonNull Context context, MedalAllNotify notify) {
        super(context);
        this.notify = notify;
    }

    @Override
    protected void onStart() {
        super.onStart();
        android.view.Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning replaces every existing flag with FLAG_NOT_FOCUSABLE, so the banner never
        // takes input focus from the window beneath.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(lp);
        window.setDimAmount(0.f);
        // Runs after onCreate, so it overrides the setCanceledOnTouchOutside(true) made there.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_medal_all_notify_5, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        DialogMedalAllNotify5Binding binding = DialogMedalAllNotify5Binding.bindView(contentView);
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
            // FLAG_NOT_TOUCH_MODAL sends touches outside the banner on to the window behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(lp);//设置生效
            window.setWindowAnimations(R.style.anim_left);
            window.getWindowManager().getDefaultDisplay().getSize(size);
        }
        // 自动 5 秒后销毁dialog
        timer = Observable.timer(5, TimeUnit.SECONDS).subscribe(this::onTimeout);

        ImageLoader.loadAvatar(getContext(), notify.getAvatar(), binding.ivAvatar);
        binding.tvNick.setText(notify.getNick());
        ImageLoader.loadImageSimple(getContext(), notify.getGloryUrl(), binding.ivGlory);
        binding.tvLevel.setText(notify.getLevelName() + "级荣耀");
        binding.tvGloryName.setText(notify.getGloryName());

        // The enter-room area shows only for a positive room uid; otherwise it is removed and gets
        // no listener.
        if (notify.getRoomUid() > 0) {
            binding.enterRoomView.setVisibility(View.VISIBLE);
            binding.enterRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notify is final, so the click always opens the room of the notification this
                    // banner shows.
                    AVRoomActivity.start(getContext(), notify.getRoomUid());
                }
            });
        } else {
            binding.enterRoomView.setVisibility(View.GONE);
        }
        // 关闭
        binding.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A manual close calls dismiss, which reaches onStop and disposes of the timer
                // before it can fire.
                dismiss();
            }
        });
    }

    private void onTimeout(Long aLong) throws Exception {
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The check skips a timer that has already fired or been disposed.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }
}
