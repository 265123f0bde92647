/*
 * Dialog-style activity that ignores the back key and stays up until an AdolesModel2 event reports
 * the mode disabled. Its only button opens AdolesMoelsOpenActivity, where the mode can be switched
 * off. It registers on the default EventBus in onCreate and unregisters in onDestroy, so events
 * posted while it is alive reach onAdolesMoelsEvent on the main thread.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdolesModelWarningDialog extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, AdolesModelWarningDialog.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adoles_warning);
        EventBus.getDefault().register(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键，不允许直接关闭
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolesMoelsEvent(AdolesModel2 event) {
        // An event with enabled true is ignored; only a disabled report closes the dialog.
        if (!event.getEnabled()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                // The dialog is not finished here and stays underneath; it closes only through the
                // event above.
                AdolesMoelsOpenActivity.start(this);
                break;
        }
    }
}
