/*
 * Shows the About screen with the app's version name, read at runtime from the installed package.
 */
package com.priderex.duanhun.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * 关于我们: 应用名与当前版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitleBar("关于我们");
        TextView versionView = findViewById(R.id.tv_version);
        // The label is the letter V followed directly by the version name, with no space between
        // them.
        versionView.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
    }
}
