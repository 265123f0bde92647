/*
 * Lets the user pick a friend from a friend-list fragment. It returns that friend's uid and nick
 * as "UID" and "NICK" extras with RESULT_OK, then finishes.
 */
package com.priderex.duanhun.community.ui.release;

import android.content.Intent;
import android.os.Bundle;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.im.friend.FriendFragmentFactory;
import com.priderex.duanhun.ui.relation.RelationFragmentFactory;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public class SelectAtFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar("我的好友");
        // Looks for a fragment the manager already holds under this tag, so a recreated activity
        // reuses it instead of stacking a second one.
        FriendFragmentFactory fragment = (FriendFragmentFactory) getSupportFragmentManager()
                .findFragmentByTag(RelationFragmentFactory.class.getSimpleName());
        boolean isNew = fragment == null;
        if (isNew) {
            fragment = FriendFragmentFactory.create(false, 0);
        }
        // The listener is set on a found fragment too, since a fragment the manager recreates is a
        // new object without it.
        fragment.setSelectListener(new FriendFragmentFactory.FriendSelectListener() {
            @Override
            public void onFriendSelected(UserInfo userInfo) {
                setResult(RESULT_OK, new Intent()
                        .putExtra("UID", userInfo.getUid())
                        .putExtra("NICK", userInfo.getNick()));
                finish();
            }
        });
        // Only a newly created fragment is added; commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        if (isNew) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, RelationFragmentFactory.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

}
