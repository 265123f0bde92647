package com.priderex.duanhun.family;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.family.view.activity.FamilyMemberListActivity;
import com.priderex.duanhun.family.view.activity.FamilyLeaveListActivity;
import com.priderex.duanhun.team.view.CreateTeamMessageActivity;
import com.priderex.duanhun.team.view.NimTeamManagementActivity;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.family.model.FamilyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** K6 browsing and removing family members, K7 leaving a group (request, approval), K11 creating a family group. */
@RunWith(RobolectricTestRunner.class)
public class FamilyGroupTest {

    @Test
    public void thePatriarchRemovesAMemberFromTheList() throws Exception {
        String patriarch = FamilyTest.logIn("族长庚");
        String familyId = FamilyTest.createFamily("庚家族" + AuthModel.get().getCurrentUid());
        FamilyTest.logIn("成员辛");
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();
        FamilyTest.logInAgain(patriarch);

        FamilyHomeActivity home = FamilyTest.openHome(familyId);
        home.findViewById(R.id.tv_all_member).performClick();
        FamilyMemberListActivity members = Screens.start(FamilyMemberListActivity.class, Screens.nextStarted());
        RecyclerView list = members.findViewById(R.id.rv_member);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_member_remove).performClick();
        Screens.idle();
        FamilyTest.tapInLatestDialog("确定");

        assertEquals(1, FamilyTest.family(familyId).getMemberCount());
    }

    @Test
    public void aMemberAsksToLeaveTheGroupAndTheOwnerApproves() throws Exception {
        String patriarch = FamilyTest.logIn("族长癸");
        String familyId = FamilyTest.createFamily("癸家族" + AuthModel.get().getCurrentUid());
        FamilyTest.logIn("成员子");
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();
        FamilyTest.openHome(familyId);   // a member's home joins the family group chat
        String tid = FamilyTest.family(familyId).getFamilyGroup().getTid();
        assertEquals(2, TeamModel.get().getTeamInfo(tid).blockingGet().getMemberCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NimTeamManagementActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", tid);
        NimTeamManagementActivity manage = Screens.start(NimTeamManagementActivity.class, intent);
        manage.findViewById(R.id.btn_operation).performClick();
        Screens.idle();
        FamilyTest.tapInLatestDialog(manage.getString(R.string.ok));
        assertTrue(TeamModel.get().getTeamInfo(tid).blockingGet().isApplyQuit());

        FamilyTest.logInAgain(patriarch);
        NimTeamManagementActivity owner = Screens.start(NimTeamManagementActivity.class, intent);
        while (Screens.nextStarted() != null) {
            // screens started before this one
        }
        owner.findViewById(R.id.rl_leave_group_manage).performClick();
        FamilyLeaveListActivity leaves = Screens.start(FamilyLeaveListActivity.class, Screens.nextStarted());
        RecyclerView list = leaves.findViewById(R.id.rv_member);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_member_remove).performClick();
        Screens.idle();
        FamilyTest.tapInLatestDialog("确定");
        assertEquals(1, TeamModel.get().getTeamInfo(tid).blockingGet().getMemberCount());
    }

    @Test
    public void aLeaderCreatesAGroupInTheFamily() throws Exception {
        FamilyTest.logIn("族长壬");
        String familyId = FamilyTest.createFamily("壬家族" + AuthModel.get().getCurrentUid());
        FamilyTest.openHome(familyId);
        CreateTeamMessageActivity create = Screens.start(CreateTeamMessageActivity.class);
        ((EditText) create.findViewById(R.id.team_name_input)).setText("壬家族二群");
        create.findViewById(R.id.btn_create_team).performClick();
        Screens.idle();

        assertEquals(2, FamilyTest.family(familyId).getGroups().size());
        assertTrue(FamilyTest.family(familyId).getGroups().stream().anyMatch(g -> "壬家族二群".equals(g.getName())));
    }
}
