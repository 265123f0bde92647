/*
 * Shows a gift broadcast banner bound to an AllServiceGiftProtocol.DataBean as a non-focusable
 * dialog near the top of the screen, and closes it after the bean's stay time. onCreate inflates
 * and binds the layout and sets the window geometry. onStart, which Dialog calls after onCreate on
 * every show, then overrides the focus and outside-touch settings and starts the stay timer if
 * none is live. onStop disposes of that timer. Subclasses replace onCreate with their own layouts
 * and assign timerDisposable there.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.databinding.GiftAllServiceBinding;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 全服礼物动画dialog
 */

public class GiftAllServiceDialog extends BaseDialog {
    protected int level = 1;
    protected AllServiceGiftProtocol.DataBean bean;
    private GiftAllServiceBinding binding;
    /**
     * The stay timer, which closes the dialog; the subclasses start it in onCreate. It stops with
     * the dialog and starts again when the dialog is shown again.
     */
    protected Disposable timerDisposable;

    public GiftAllServiceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public GiftAllServiceDialog(@NonNull Context context, int themeResId, AllServiceGiftProtocol.DataBean bean) {
        super(context, themeResId);
        this.bean = bean;
    }

    public GiftAllServiceDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean bean) {
        this(context, R.style.MyMaterialTheme);
        this.bean = bean;
    }

    @Override
    protected void onStart() {
        super.onStart();
        android.view.Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning replaces the whole flag set, including the flags added in onCreate, with
        // FLAG_NOT_FOCUSABLE, so the dialog never takes input focus from the window below.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(lp);
        // Dim  值特化，设置具体值
        window.setDimAmount(0.f);
        // 点击空白关闭失效
        setCanceledOnTouchOutside(false);
        // A timer starts only when there is a bean and no live timer. On the first show a
        // subclass's onCreate timer is still live, so no second one starts. After onStop has
        // disposed of it, a new show restarts the full stay, e.g. 5 seconds for a
        // getNotifyStaySecond() of 5.
        if (bean != null && (timerDisposable == null || timerDisposable.isDisposed())) {
            timerDisposable = Observable.timer(bean.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(time -> dismiss());
        }
    }

    @Override
    protected void onStop() {
        // Disposing here means a dialog closed early never gets a late dismiss from the timer.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onStop();
    }

    // 外部触摸事件不消费
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning false for outside touches skips Dialog's own outside-touch cancel handling for
        // them.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        // onStart runs after this and turns outside-touch cancel off again.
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
            // With top gravity, y is an offset down from the top edge: 62 dp converted to pixels,
            // about 186 px at density 3.
            lp.y = DensityUtil.dip2px(getContext(), 62.0);
            // FLAG_NOT_TOUCH_MODAL lets touches outside the banner reach the window behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(lp);//设置生效
            window.setWindowAnimations(R.style.anim_left);
        }
        if (bean != null) {
            binding.enterRoomView.setOnClickListener(this::enterRoom);
            binding.setBean(bean);
        }
    }

    private void enterRoom(View v) {
        // The listener is only set when a bean exists, so bean is non-null here.
        AVRoomActivity.start(getContext(), bean.getRoomErbanNo());
    }
}
