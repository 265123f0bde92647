/*
 * Hosts the friend list by placing a friend fragment into fragment_container under the "我的好友"
 * title bar.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.os.Bundle;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.im.friend.FriendFragmentFactory;
import com.priderex.duanhun.ui.relation.RelationFragmentFactory;

/**
* 好友列表
*/

public class FriendListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar("我的好友");
        // After a recreation the fragment manager restores the fragment it already holds, so
        // adding it again would stack a duplicate; commitAllowingStateLoss lets the commit run
        // even after state has been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, FriendFragmentFactory.newInstance(false,
                    0), RelationFragmentFactory.class.getSimpleName()).commitAllowingStateLoss();
        }
    }
}
