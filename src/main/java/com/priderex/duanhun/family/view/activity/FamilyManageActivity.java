/*
 * Entry screen for family management, with a title and two handlers that open the leave-request
 * list and the team-leader list. Each handler has the public void (View) form that android:onClick
 * handlers in a layout require.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.family.contract.FamilyNoticeView;
import com.priderex.duanhun.family.presenter.FamilyManagePresenter;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;

@PresenterBinding(presenterClass = FamilyManagePresenter.class)
public class FamilyManageActivity extends BaseMvpActivity<FamilyNoticeView, FamilyManagePresenter>
        implements FamilyNoticeView {

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manage_activty);
        initTitleBar(getString(R.string.family_manage_title));
    }

    public void entryLeaveFamily(View view) {
        // Starts the leave list without a groupId, so it opens in family-wide mode.
        FamilyLeaveListActivity.start(this);
    }

    public void entryTeamLeaderList(View view) {
        FamilyTeamLeaderListActivity.start(this);
    }
}
