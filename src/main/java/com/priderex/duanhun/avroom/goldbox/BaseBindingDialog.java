/*
 * Supplies a base dialog that inflates the layout named by the subclass's ActivityLayout
 * annotation, binds it with data binding and then hands control to the subclass's initView. Window
 * size, transparent background, half dim and centring are applied in onStart, after creation.
 * Subclasses therefore get a ready binding inside initView and a window sized to the configured
 * width and to wrap-content height.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public abstract class BaseBindingDialog<T extends ViewDataBinding> extends AppCompatDialog {

    protected T binding;
    private int dialogWidth;

    protected Context context;
    private int dialogHeight;

    public BaseBindingDialog(Context context) {
        this(context, 0);
    }

    public BaseBindingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // The width comes from ScreenUtil and the height is wrap-content; neither reaches the
        // window until onStart runs.
        dialogWidth = ScreenUtil.getDialogWidth();
        dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Any exception thrown by show() is caught and printed, so a failed show leaves the caller
     * running.
     */
    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissSafely() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These attributes are set again on every start, so a dialog that is hidden and shown
        // again keeps the same size and position.
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dialogWidth;
            lp.height = dialogHeight;
            lp.dimAmount = .5f;
            lp.gravity = Gravity.CENTER;
            lp.x = 0;//设置x坐标
            lp.y = 0;//设置y坐标
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAnnotation returns null when the subclass lacks ActivityLayout, so every concrete
        // subclass must carry it or this line throws.
        View view = LayoutInflater.from(getContext()).inflate(getClass().getAnnotation(ActivityLayout.class).value(), null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The binding is created before initView, so subclasses may use binding there; inside the
        // constructor it is still null.
        binding = DataBindingUtil.bind(view);
        initView();
    }

    protected abstract void initView();
}
