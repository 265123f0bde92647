/*
 * Full-screen, title-less activity laid out as a dialog. It offers to open the adolescent mode,
 * has a close button, and has a toggle whose selected state is written to shared preferences under
 * "adoles_no_loger_prompt". The window feature and flags are set before super.onCreate and
 * setContentView, because requestWindowFeature must come before content is added. Choosing to open
 * the mode starts AdolesMoelsOpenActivity and then closes this dialog.
 */
package com.priderex.duanhun.ui.adolesmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;

public class AdolesModelOpenDialog extends BaseActivity implements View.OnClickListener {

    private TextView noLongerPromptView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AdolesModelOpenDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adoles_model);
        findViewById(R.id.tv_open_adoles_model).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        noLongerPromptView = findViewById(R.id.tv_no_longer_prompt);
        noLongerPromptView.setOnClickListener(this);
        // The toggle starts unselected every time; the stored preference is not read here.
        noLongerPromptView.setSelected(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_adoles_model:
                AdolesMoelsOpenActivity.start(context);
                finish();
                break;
            case R.id.iv_close: {
                finish();
            }
            break;
            case R.id.tv_no_longer_prompt:
                // Flips the view's selection and writes the new state, so the selected flag and
                // the stored boolean change together.
                if (noLongerPromptView.isSelected()) {
                    noLongerPromptView.setSelected(false);
                    SharedPreferenceUtils.put("adoles_no_loger_prompt", false);
                } else {
                    noLongerPromptView.setSelected(true);
                    SharedPreferenceUtils.put("adoles_no_loger_prompt", true);
                }
                break;
        }
    }
}
