/*
 * Lets the user switch between the release and debug environments. The radio buttons are set from
 * Env's current environment first, and only then is the change listener attached, so the initial
 * setChecked does not itself switch environments. A change stores the new environment, logs out,
 * closes the screen and asks for a manual restart.
 */
package com.priderex.duanhun.ui.setting;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.Env;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.prefs.PreferenceStore;

public class LabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);
        PreferenceStore.getInstance(BasicConfig.INSTANCE.getAppContext()).read("enviroment");//获取现有环境
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        RadioButton productRb = findViewById(R.id.product);
        RadioButton testRb = findViewById(R.id.test);
        Env.EnvType envType = Env.getCurrentEnv();
        // With no current environment the method returns before attaching the listener, so no
        // switch can be made from this screen.
        if (envType == null) {
            toast("发生了一个错误，请找开发");
            return;
        }
        if (envType.code == Env.EnvType.Release.code) {
            productRb.setChecked(true);
        } else {
            testRb.setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the test button maps to Debug; any other checked id falls back to Release.
                if (checkedId == R.id.test) {
                    Env.changeEnv(Env.EnvType.Debug);
                } else {
                    Env.changeEnv(Env.EnvType.Release);
                }
                // The logout follows the environment change, so the session in use does not carry
                // over to the new environment.
                AuthModel.get().logout();
                finish();
                toast("请杀死应用，然后重启");
            }
        });
    }
}
