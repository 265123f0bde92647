/*
 * Shows the current user's fans list under the title 我的粉丝, in this screen's fragment container,
 * built in its plain form (not send mode, mode 0).
 */
package com.priderex.duanhun.ui.relation;

import android.os.Bundle;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;

/**
 * 我的粉丝: hosts the fans list of the current user.
 */
public class FansListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar("我的粉丝");
        // The fragment is added only on first creation. After a re-creation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, RelationFragmentFactory.create(false, 0), RelationFragmentFactory.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
