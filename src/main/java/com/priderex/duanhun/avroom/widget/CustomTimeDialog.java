/*
 * Dialog that asks for a countdown length in minutes. Typing a value above 60 clamps it to 60. OK
 * rejects empty or zero input, converts minutes to seconds and calls AvRoomModel.startCountdown,
 * then dismisses on success or toasts the error message on failure. The subscription and the
 * ButterKnife bindings are released in onDetachedFromWindow.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.reactivex.disposables.Disposable;

/**
 * text describe：输入倒计时时间对话框
 *
 */
public class CustomTimeDialog extends AppCompatDialog implements TextWatcher {

    /**
     * Filled by ButterKnife in onCreate; null before that and after unbind.
     */
    @BindView(R.id.edit_time)
    EditText editTime;


    private Unbinder unbinder;

    public CustomTimeDialog(Context context) {
        super(context, R.style.dialog_soft_input_show);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The window is set up in onStart: transparent background, centred, fixed dialog width,
        // height wrapping its content, and the area behind dimmed by half.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtil.getDialogWidth();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.5f;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.x = 0;
            layoutParams.y = 0;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_custom_time);
        unbinder = ButterKnife.bind(this, this);
        editTime.addTextChangedListener(this);
        InputMethodManager timer = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the soft keyboard for the edit field as soon as the dialog is created.
        timer.showSoftInput(editTime, InputMethodManager.SHOW_FORCED);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                //隐藏对话框
                dismiss();
                break;
            case R.id.tv_ok:
                //开始倒计时
                String time = editTime.getText().toString();
                if (TextUtils.isEmpty(time)) {
                    ToastUtils.show("请输入倒计时时间!");
                    return;
                }
                // Input such as "00" also parses to 0 and is rejected below.
                int timeInt = Integer.parseInt(time);
                if (timeInt == 0) {
                    ToastUtils.show("请输入倒计时时间!");
                    return;
                }
               // Minutes are converted to seconds, so 5 becomes 300.
               startCountdown2(timeInt * 60);
                break;
            default:
                break;
        }
    }

    private void startCountdown2(int time) {
        StatUtil.onEvent("room_countdown_click", "语音房_麦位倒计时点击确认按钮");
        // The Disposable is kept so a pending request can be disposed if the dialog detaches
        // before the result arrives.
        countdownDisposable = AvRoomModel.get().startCountdown(time)
                .subscribe(this::onCountdownSuccess, CustomTimeDialog::onCountdownError);
    }

    private Disposable countdownDisposable;

    private void onCountdownSuccess(String data) throws Exception {
        dismiss();
    }

    /**
     * Static, so the error callback holds no reference to the dialog.
     */
    private static void onCountdownError(Throwable throwable) throws Exception {
        ToastUtils.show(throwable.getMessage());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposed before unbinding, so no callback runs after the view fields are cleared.
        if (countdownDisposable != null) countdownDisposable.dispose();
        unbinder.unbind();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String timeStr = s.toString();
        if (TextUtils.isEmpty(timeStr)) return;
        int time = Integer.valueOf(timeStr);
        // Typing "75" replaces the text with "60" and puts the cursor at index 2, the end; that
        // setText runs this method again with 60, which is not above the limit, so it stops.
        if (time > 60) {
            editTime.setText("60");
            editTime.setSelection(2);
            ToastUtils.show("最长不能超过60分哦~");
        }

    }
}
