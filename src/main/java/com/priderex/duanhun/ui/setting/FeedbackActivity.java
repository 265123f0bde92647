/*
 * Collects a feedback text and a contact string and submits them through HomeModel. onCreate
 * builds the views before wiring the title bar's submit action, because that action uses the
 * titleBar and the inputs found in initViews. Submitting requires both fields to be filled. The
 * request's result or error is routed to onCommitSuccess or onCommitFailed, and the subscription
 * is bound to the activity lifecycle.
 */
package com.priderex.duanhun.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.utils.KeyboardUtils;
import com.priderex.xchat_android_core.home.HomeModel;

public class FeedbackActivity extends BaseActivity {

    private EditText contentInput;
    private EditText contactInput;
    private TitleBar titleBar;
    private LinearLayout feedbackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar("我要反馈");
        initViews();
        initData();
        initSubmitAction();
    }

    private void initSubmitAction() {
        titleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));
        titleBar.addAction(new TitleBar.TextAction("提交") {
            @Override
            @SuppressLint("CheckResult")
            public void performAction(View view) {
                // If either field is empty the submit stops. The keyboard is first hidden from
                // both inputs, then a Snackbar on feedbackLayout states the requirement.
                if(contentInput.getText().toString().length() == 0 || contactInput.getText().toString().length() == 0){
                    KeyboardUtils.hideSoftInput(FeedbackActivity.this, contentInput);
                    KeyboardUtils.hideSoftInput(FeedbackActivity.this, contactInput);
                    Snackbar.make(feedbackLayout, R.string.text_feed_back_tips, Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // The two-argument subscribe receives exactly one of a result or an error, and
                // onCommitResult tells them apart by checking whether the throwable is null.
                HomeModel.get().commitFeedback(contentInput.getText().toString(),
                        contactInput.getText().toString())
                        .compose(bindToLifecycle())
                        .subscribe((s, throwable) -> onCommitResult(s, throwable));
            }

            private void onCommitResult(String s, Throwable throwable) throws Exception {
                if (throwable != null) {
                    onCommitFailed(throwable.getMessage());
                } else {
                    onCommitSuccess();
                }

            }
        });
    }

    private void initData() {

    }

    private void initViews() {
        contentInput = findViewById(R.id.edt_content);
        contactInput = findViewById(R.id.edt_contact);
        titleBar = findViewById(R.id.title_bar);
        feedbackLayout = findViewById(R.id.feedback_layout);
    }

    /**
     * Shows a progress dialog and a success toast, then closes the screen.
     */
    public void onCommitSuccess() {
        getDialogManager().showProgressDialog(this,"正在上传请稍后...");
        toast("提交成功");
        finish();
    }

    /**
     * Shows the error's message as is and keeps the screen open with the typed text, so the user
     * can submit again.
     */
    public void onCommitFailed(String message) {
        toast(message);
    }
}
