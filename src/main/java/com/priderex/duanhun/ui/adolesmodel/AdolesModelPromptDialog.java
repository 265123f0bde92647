/*
 * Full-screen, title-less activity shown as a horizontally centred dialog with a fixed layout;
 * both of its close controls simply finish it. The window feature and flags are set before
 * super.onCreate and setContentView, since requestWindowFeature must come before content is added.
 */
package com.priderex.duanhun.ui.adolesmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;

public class AdolesModelPromptDialog extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, AdolesModelPromptDialog.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adoles_prompt);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close ids fall through to the same finish call.
            case R.id.iv_close:
            case R.id.tv_close:
                finish();
                break;
        }
    }
}
