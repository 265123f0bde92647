/*
 * Runs family and family-group flows end to end, switching between a patriarch account and a
 * member account with FamilyTest.logIn and logInAgain. Each test first builds state through
 * FamilyModel, TeamModel and the FamilyTest helpers, then drives the screens with clicks and
 * dialog taps. It finally checks the result through the models or NimServer rather than only the
 * UI. Lists are measured and laid out by hand before their rows are read. Queued screen starts are
 * drained before a click whose started screen is then taken.
 */
package com.priderex.duanhun.family;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.family.view.activity.FamilyMemberListActivity;
import com.priderex.duanhun.family.view.activity.FamilyLeaveListActivity;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.family.view.activity.FamilyInfoActivity;
import com.priderex.duanhun.family.view.activity.FamilyTextInputActivity;
import com.priderex.duanhun.luckymoney.view.LuckyMoneyDetailActivity;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.duanhun.team.view.CreateTeamMessageActivity;
import com.priderex.duanhun.team.view.NimTeamManagementActivity;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;
import com.priderex.duanhun.team.view.TeamMemberListActivity;
import com.priderex.duanhun.team.view.TeamWeeklyBillActivity;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.family.model.FamilyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing and removing family members, leaving a group and renaming it, a group red packet, creating a family group, and a group's weekly bill. */
@RunWith(RobolectricTestRunner.class)
public class FamilyGroupTest {

    @Test
    public void thePatriarchRemovesAMemberFromTheList() throws Exception {
        // logIn returns a value that logInAgain later takes to switch back to the same account.
        String patriarch = FamilyTest.logIn("族长庚");
        // The creator's uid in the name gives each family created this way a distinct name.
        String familyId = FamilyTest.createFamily("庚家族" + AuthModel.get().getCurrentUid());
        FamilyTest.logIn("成员辛");
        // The member joins while logged in as itself, and blockingGet completes the join before
        // the switch back.
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();
        FamilyTest.logInAgain(patriarch);

        FamilyHomeActivity home = FamilyTest.openHome(familyId);
        home.findViewById(R.id.tv_all_member).performClick();
        FamilyMemberListActivity members = Screens.start(FamilyMemberListActivity.class, Screens.nextStarted());
        RecyclerView list = members.findViewById(R.id.rv_member);
        // RecyclerView creates view holders only on layout, so it must be measured and given a
        // fixed 1080×3000 layout before findViewHolderForAdapterPosition can return a row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        // The two rows are the patriarch and the member who joined.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_member_remove).performClick();
        Screens.idle();
        // Taps the confirm text in the removal dialog, after which the family must count one
        // member.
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
        // The team has two members: the owner and the member who opened the home.
        assertEquals(2, TeamModel.get().getTeamInfo(tid).blockingGet().getMemberCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NimTeamManagementActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", tid);
        NimTeamManagementActivity manage = Screens.start(NimTeamManagementActivity.class, intent);
        manage.findViewById(R.id.btn_operation).performClick();
        Screens.idle();
        // On their own management screen, the member requests to leave. The request shows as
        // isApplyQuit, and the member count drops only after the owner approves below.
        FamilyTest.tapInLatestDialog(manage.getString(R.string.ok));
        assertTrue(TeamModel.get().getTeamInfo(tid).blockingGet().isApplyQuit());

        FamilyTest.logInAgain(patriarch);
        // The same intent opens the screen again, now as the owner.
        NimTeamManagementActivity owner = Screens.start(NimTeamManagementActivity.class, intent);
        // Drains queued starts so that nextStarted after the click below returns the leave list's
        // intent.
        while (Screens.nextStarted() != null) {
            // screens started before this one
        }
        owner.findViewById(R.id.rl_leave_group_manage).performClick();
        FamilyLeaveListActivity leaves = Screens.start(FamilyLeaveListActivity.class, Screens.nextStarted());
        RecyclerView list = leaves.findViewById(R.id.rv_member);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        // The only pending request is at position 0, and approving it drops the team to one
        // member.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_member_remove).performClick();
        Screens.idle();
        FamilyTest.tapInLatestDialog("确定");
        assertEquals(1, TeamModel.get().getTeamInfo(tid).blockingGet().getMemberCount());
        NimTeamMessageActivity.start(owner, tid);   // the group's IM team lost the member too
        NimTeamMessageActivity chat = Screens.start(NimTeamMessageActivity.class, Screens.started(NimTeamMessageActivity.class));
        // The chat screen's texts must include one ending in "(1人)", the member count after the
        // approval.
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).stream().anyMatch(t -> t.endsWith("(1人)")));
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

        // The two groups are the family group that comes with the family and the one just created.
        assertEquals(2, FamilyTest.family(familyId).getGroups().size());
        assertTrue(FamilyTest.family(familyId).getGroups().stream().anyMatch(g -> "壬家族二群".equals(g.getName())));
    }

    @Test
    public void theOwnerRenamesTheGroupAndAMemberSeesTheNewName() throws Exception {
        String patriarch = FamilyTest.logIn("族长丑");
        String familyId = FamilyTest.createFamily("丑家族" + AuthModel.get().getCurrentUid());
        String member = FamilyTest.logIn("成员寅");
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();
        FamilyTest.logInAgain(patriarch);
        FamilyTest.openHome(familyId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NimTeamManagementActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", FamilyTest.family(familyId).getFamilyGroup().getTid());
        NimTeamManagementActivity manage = Screens.start(NimTeamManagementActivity.class, intent);
        // Drains earlier starts so that nextStarted after the click yields FamilyInfoActivity's
        // intent.
        while (Screens.nextStarted() != null) {
            // screens started before this one
        }
        manage.findViewById(R.id.rl_group_info_update).performClick();
        FamilyInfoActivity info = Screens.start(FamilyInfoActivity.class, Screens.nextStarted());
        info.findViewById(R.id.ll_family_name).performClick();
        FamilyTextInputActivity input = Screens.start(FamilyTextInputActivity.class, Screens.nextStarted());
        ((EditText) input.findViewById(R.id.et_input)).setText("丑家族新名");
        // The save button is found by its text, and the new name must then show on
        // FamilyInfoActivity.
        Screens.findText(input.getWindow().getDecorView(), "保存").performClick();
        Screens.idle();
        assertEquals("丑家族新名", ((TextView) info.findViewById(R.id.tv_family_name)).getText().toString());
        // The team info that FamilyInfoActivity was started with supplies the id passed to
        // updateFamilyInfo.
        TeamInfo team = (TeamInfo) info.getIntent().getSerializableExtra("teamInfo");
        info.updateFamilyInfo(team.getId(), "http://127.0.0.1:" + System.getProperty("server.port") + "/img/icon.png");   // as the icon upload does
        Screens.idle();

        FamilyTest.logInAgain(member);
        FamilyHomeActivity home = FamilyTest.openHome(familyId);
        RecyclerView groups = home.findViewById(R.id.rv_family_group_list);
        // Lays the group list out so that its rows, which hold the name, are in the view tree that
        // Screens.texts reads.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 3000);
        assertTrue(Screens.texts(home).toString(), Screens.texts(home).contains("丑家族新名"));
    }

    @Test
    public void theWeeklyBillOfAGroupShowsTheCurrencyItsMembersGot() throws Exception {
        String patriarch = FamilyTest.logIn("族长卯");
        String familyId = FamilyTest.createFamily("卯家族" + AuthModel.get().getCurrentUid());
        FamilyTest.logIn("成员酉");
        long memberUid = AuthModel.get().getCurrentUid();
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();
        FamilyTest.openHome(familyId);   // joins the family group chat
        FamilyTest.logInAgain(patriarch);
        FamilyTest.openHome(familyId);
        // As patriarch, moves 120 family coins to the member. The bill must show 120 as the group
        // balance and beside the member's name.
        FamilyModel.Instance().transferCurrency(String.valueOf(memberUid), 120).blockingGet();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamWeeklyBillActivity.class);
        intent.putExtra("EXTRA_ID", FamilyTest.family(familyId).getFamilyGroup().getTid());
        TeamWeeklyBillActivity bill;
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());   // the screen loads on it
        try {
            bill = Screens.start(TeamWeeklyBillActivity.class, intent);
        } finally {
            // Reset in finally so the trampoline handler never outlives the start, even if the
            // start throws. Setting null puts RxJava's default computation scheduler back.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        RecyclerView list = bill.findViewById(R.id.rv_family_currency);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        assertEquals("120", ((TextView) bill.findViewById(R.id.tv_team_currency_balance)).getText().toString());
        // Both the member's nickname and the amount with its 家族币 unit must be among the texts.
        assertTrue(Screens.texts(bill).toString(), Screens.texts(bill).contains("成员酉") && Screens.texts(bill).contains("120家族币"));
    }

    @Test
    public void aMemberGrabsARedPacketSentToTheGroup() throws Exception {
        String patriarch = FamilyTest.logIn("族长辰");
        String patriarchUid = String.valueOf(AuthModel.get().getCurrentUid());
        String familyId = FamilyTest.createFamily("辰家族" + patriarchUid);
        String member = FamilyTest.logIn("成员巳");
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();
        FamilyTest.openHome(familyId);
        String tid = FamilyTest.family(familyId).getFamilyGroup().getTid();

        // the patriarch sends a packet of 60 in 2 parts (LuckyMoneyCreationActivity's call); the server posts it to the group
        FamilyTest.logInAgain(patriarch);
        // Gives the patriarch 60 coins, exactly what the packet below spends.
        FamilyModel.Instance().transferCurrency(patriarchUid, 60).blockingGet();
        TeamModel.get().sendLuckyMoney(tid, 60, 2, "大吉大利").blockingGet();
        FamilyTest.logInAgain(member);
        MainActivity main = Screens.start(MainActivity.class);
        // Drains the starts made by MainActivity so that the next nextStarted returns the chat
        // that route opens.
        while (Screens.nextStarted() != null) {
            // screens started before this one
        }
        // route with type 11 and the team id must start NimTeamMessageActivity, which is taken as
        // the next start.
        MessageRouter.route(main, 11, tid);
        NimTeamMessageActivity chat = Screens.start(NimTeamMessageActivity.class, Screens.nextStarted());
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 3000);
        // Clicking the packet message shows a dialog. iv_open in that dialog grabs a share, and
        // the same dialog then shows the amount.
        chat.findViewById(R.id.rl_lucky_money_msg_view_holder).performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_open).performClick();
        Screens.idle();

        // A share of the 60 packet must lie strictly between 0 and 60. The dialog text must equal
        // "" + got, which is Double's string form: a share of 25.5 reads "25.5" and one of 30
        // reads "30.0".
        double got = FamilyModel.Instance().loadFamilyBillSummary().blockingGet().getTotalAmount();
        assertTrue(got > 0 && got < 60);
        assertEquals("" + got, ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString());
        dialog.findViewById(R.id.tv_other_operation).performClick();
        // tv_other_operation opens the packet details, which must report one share taken.
        LuckyMoneyDetailActivity detail = Screens.start(LuckyMoneyDetailActivity.class, Screens.nextStarted());
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("已领取1个"));
        // the claim tip is in the group's chat, once, and no one-to-one chat bears the team's id
        assertEquals(1, NimServer.get().history(tid, SessionTypeEnum.Team, 0, null, 0, QueryDirectionEnum.QUERY_OLD, 0, null,
                null, null).stream().filter(m -> m.getAttachment() instanceof LuckyMoneyTipsAttachment).count());
        assertTrue(NimServer.get().recentContacts().stream()
                .noneMatch(c -> tid.equals(c.getContactId()) && c.getSessionType() == SessionTypeEnum.P2P));

        // the group's member list (management, 群组成员) lists both, the member's coins now having cents
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), NimTeamManagementActivity.class);
        manage.putExtra("EXTRA_TEAM_ID", tid);
        // Opens the member list from the management screen, and Screens.started finds that list's
        // intent by class.
        Screens.start(NimTeamManagementActivity.class, manage).findViewById(R.id.rl_team_member_count).performClick();
        TeamMemberListActivity list = Screens.start(TeamMemberListActivity.class, Screens.started(TeamMemberListActivity.class));
        // Both the patriarch and the member must be listed. The count is read from the adapter's
        // data, so no layout is needed here.
        assertEquals(2, ((BaseQuickAdapter) ((RecyclerView) list.findViewById(R.id.rv_member)).getAdapter()).getData().size());
    }
}
