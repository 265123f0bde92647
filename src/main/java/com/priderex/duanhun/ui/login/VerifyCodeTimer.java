/*
 * Countdown that disables a TextView button while showing the seconds left, and enables it again
 * when the time runs out.
 */
package com.priderex.duanhun.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer{
    private TextView textView;
    public VerifyCodeTimer(TextView  textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long l) {
        textView.setEnabled(false);
        // Integer division truncates, so 59500 ms left shows "59秒后重试".
        textView.setText(l / 1000 + "秒后重试");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
