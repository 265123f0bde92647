/*
 * Invite-code screen: onCreate requests the current user's share code from UserModel, shows it and
 * keeps it in shareCode, and the copy button puts that kept value on the system clipboard as plain
 * text. A failed request shows its message as a toast and leaves shareCode empty, so copying then
 * does nothing.
 */
package com.priderex.duanhun.ui.find;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.user.UserModel;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 邀请有奖: 显示自己的邀请码, 可复制后分享给好友 (好友注册时填写)
 */
public class InviteAwardActivity extends BaseActivity {

    private TextView codeView;
    private String shareCode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteAwardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_award);
        initTitleBar("邀请有奖");
        codeView = findViewById(R.id.tv_invite_code);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        loadShareCode();
    }

    private void loadShareCode() {
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so a
        // late reply does not touch the views.
        UserModel.get().getShareCode()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::showShareCode, throwable -> toast(throwable.getMessage()));
    }

    private void showShareCode(String code) {
        shareCode = code;
        codeView.setText(code);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the copy button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.btn_copy) {
            // Nothing to copy until the code has arrived.
            if (TextUtils.isEmpty(shareCode)) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("shareCode", shareCode));
            toast("邀请码已复制");
        }
    }
}
