/*
 * Drives the family screens end to end under Robolectric against StandInServer: each test signs up
 * accounts with logIn, creates a family through the web bridge, opens screens as a message link
 * would, taps through views and dialogs, then checks both the screen and the data read back from
 * FamilyModel. The class has no fields, so the only shared state is the current login in
 * AuthModel, and the order of logIn and logInAgain calls decides which account each step acts as.
 * Screens.nextStarted hands out started intents one at a time, which is why the routing helpers
 * drain it before routing.
 */
package com.priderex.duanhun.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.MainActivity;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.priderex.duanhun.R;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.family.view.activity.FamilyAddLeaderActivity;
import com.priderex.duanhun.family.view.activity.FamilyAddLeaderSearchActivity;
import com.priderex.duanhun.family.view.activity.FamilyCurrencyActivity;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.family.view.activity.FamilyLeaveListActivity;
import com.priderex.duanhun.family.view.activity.FamilyManageActivity;
import com.priderex.duanhun.family.view.activity.FamilySearchActivity;
import com.priderex.duanhun.family.view.activity.FamilyTeamLeaderListActivity;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.duanhun.ui.webview.WebHttpApi;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A family's home, joining and leaving, the family group chat, inviting a friend, approving a leave request and group leaders, currency, and search. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /** A new account, logged in, its profile completed; returns its phone. */
    static String logIn(String nick) throws Exception {
        // Called before every sign-up. Every account gets the same password, so logInAgain can
        // return to any account made here by its phone alone.
        StandInServer.start();
        String phone = StandInServer.signUpAndLogIn("secret1");
        UserInfo profile = new UserInfo();
        // Only uid, nick and gender are set. The update is waited for so the profile exists before
        // MainActivity opens.
        profile.setUid(AuthModel.get().getCurrentUid());
        profile.setNick(nick);
        profile.setGender(1);
        UserModel.get().requestUpdateUserInfo(profile).blockingGet();
        Screens.start(MainActivity.class);
        return phone;
    }

    /**
     * Switches the session back to an account made by logIn, using the shared password, and
     * reopens the main screen as a first login does.
     */
    static void logInAgain(String phone) throws Exception {
        AuthModel.get().login(phone, "secret1").blockingGet();
        Screens.start(MainActivity.class);
    }

    /** What the family creation web page submits through the web view's HTTP bridge; returns the family id. */
    static String createFamily(String name) {
        // Posts the name through the WebHttpApi bridge and blocks. The response data is read as a
        // string and used as the family id that later calls pass to openHome and FamilyModel.
        return RxNet.create(WebHttpApi.class)
                .postRequest("/family/create", Collections.singletonMap("familyName", name))
                .blockingGet().getData().getAsString();
    }

    /** The family home as a message link of type 26 opens it (MessageRouter.route). */
    static FamilyHomeActivity openHome(String familyId) {
        return Screens.start(FamilyHomeActivity.class, homeIntent(familyId));
    }

    /** The intent that a message link of type 26 starts the family home with. */
    static Intent homeIntent(String familyId) {
        // MainActivity is started only to have an activity to route from.
        MainActivity main = Screens.start(MainActivity.class);
        // Empties the queue of intents started so far, so the intent taken after routing is the
        // one routing produced and not some screen MainActivity opened on start.
        while (Screens.nextStarted() != null) {
            // screens started before this one
        }
        // Type 26 with the id queues the family home. The intent is returned rather than started,
        // so callers can start it themselves or hand it to newIntent.
        MessageRouter.route(main, 26, familyId);
        return Screens.nextStarted();
    }

    /**
     * Clicks the view showing exactly this text in the newest dialog's window. It then idles so
     * the click's work, and any dialog it opens, finish before the next step.
     */
    static void tapInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.findText(dialog.getWindow().getDecorView(), text).performClick();
        Screens.idle();
    }

    /** The title bar's last action (the "more" menu of a member). */
    static void tapLastTitleAction(Activity activity) {
        // Walks the bar's views breadth first and keeps the last clickable ImageView it meets, so
        // deeper and later children win. The bar must hold at least one such view, or last stays
        // null.
        ViewGroup bar = activity.findViewById(R.id.title_bar);
        View last = null;
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(bar);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                last = v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        last.performClick();
        Screens.idle();
    }

    /**
     * Blocking read of the family's home info from FamilyModel, used to check server state apart
     * from what a screen shows.
     */
    static FamilyInfo family(String id) {
        return FamilyModel.Instance().loadFamilyHomeInfo(id).blockingGet();
    }

    @Test
    public void joiningAFamilyShowsMeAmongItsMembersAndInItsGroupChat() throws Exception {
        // One account founds the family, then a second account opens its home by link and joins
        // it.
        logIn("族长甲");
        // The uid suffix makes the name unique per account, so text and search checks match only
        // this family.
        String name = "甲家族" + AuthModel.get().getCurrentUid();
        String familyId = createFamily(name);
        logIn("新人乙");

        FamilyHomeActivity home = openHome(familyId);
        // On failure the message lists the screen's texts and the latest toast, which shows
        // whether loading failed.
        assertTrue(Screens.texts(home) + " " + ShadowToast.getTextOfLatestToast(), Screens.texts(home).contains(name));
        // Before anyone joins only the founder is counted, so the expected text is the count
        // string formatted with 1.
        assertEquals(home.getString(R.string.family_member_count, "1"), ((TextView) home.findViewById(R.id.tv_member_count)).getText().toString());
        home.findViewById(R.id.btn_entry).performClick();
        Screens.idle();
        // Joining asks for confirmation, and the dialog's confirm button sends the request.
        tapInLatestDialog("确定");

        // The count on the same screen becomes 2 without reopening it, and the server read below
        // agrees.
        assertEquals(home.getString(R.string.family_member_count, "2"), ((TextView) home.findViewById(R.id.tv_member_count)).getText().toString());
        FamilyInfo joined = family(familyId);
        assertEquals(2, joined.getMemberCount());
        assertTrue(joined.getFamilyGroup().isExists());

        // Once the account is a member, the same entry button opens the group chat instead of
        // joining.
        home.findViewById(R.id.btn_entry).performClick();
        Intent chat = Screens.nextStarted();
        assertEquals(NimTeamMessageActivity.class.getName(), chat.getComponent().getClassName());
        // the home opened again: the row of the group I am in offers to enter it
        RecyclerView groups = openHome(familyId).findViewById(R.id.rv_family_group_list);
        // The list must be measured and laid out before view holders exist; without this
        // findViewHolderForAdapterPosition returns null.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 3000);
        assertEquals("进群组", ((TextView) groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_join_group)).getText().toString());
    }

    @Test
    public void theHomeShowsTheFamilyOfANewLinkAndKeepsItOnAnError() throws Exception {
        // Two founders each create a family. The home is first opened on the first family and then
        // handed a link to the second.
        logIn("族长庚");
        String firstId = createFamily("庚家族" + AuthModel.get().getCurrentUid());
        logIn("族长辛");
        String second = "辛家族" + AuthModel.get().getCurrentUid();
        String secondId = createFamily(second);

        // buildActivity with setup gives a controller, so newIntent delivers the second link to
        // the same live activity rather than starting a new one.
        ActivityController<FamilyHomeActivity> home = Robolectric.buildActivity(FamilyHomeActivity.class, homeIntent(firstId)).setup();
        Screens.idle();
        home.newIntent(homeIntent(secondId));
        Screens.idle();
        // The second family's name appearing shows the screen reloaded from the new intent.
        assertTrue(Screens.texts(home.get()).toString(), Screens.texts(home.get()).contains(second));

        // A reported error only raises a toast; the activity must stay open.
        home.get().showError("网络异常");
        Screens.idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void aLeaveRequestCanBeCancelledOrApprovedByThePatriarch() throws Exception {
        // The patriarch's phone is kept so the test can log back in later and approve the leave.
        String patriarch = logIn("族长丙");
        String familyId = createFamily("丙家族" + AuthModel.get().getCurrentUid());
        logIn("成员丁");
        long member = AuthModel.get().getCurrentUid();
        // The member joins directly through the model, so the test starts from membership.
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();

        FamilyHomeActivity home = openHome(familyId);
        // The member's menu is the title bar's last action. Its exit entry opens a confirm dialog.
        tapLastTitleAction(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_exit).performClick();
        Screens.idle();
        tapInLatestDialog(home.getString(R.string.ok));
        // Confirming records a pending quit request; it does not remove the member.
        assertTrue(family(familyId).isApplyQuit());

        // With a request pending, the same menu path offers a cancel button instead of OK.
        tapLastTitleAction(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_exit).performClick();
        Screens.idle();
        tapInLatestDialog(home.getString(R.string.family_cancel_exit));
        assertFalse(family(familyId).isApplyQuit());
        // Cancelling withdraws the request, and the member's profile still names this family.
        assertEquals(familyId, UserModel.get().getUserInfo(member, false).blockingGet().getBelongFamilyId()); // still in the family

        // A second request is made and left pending for the patriarch.
        tapLastTitleAction(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_exit).performClick();
        Screens.idle();
        tapInLatestDialog(home.getString(R.string.ok));

        logInAgain(patriarch);
        FamilyHomeActivity mine = openHome(familyId);
        mine.findViewById(R.id.iv_family_manage).performClick();
        // Each manage step starts the next screen from the intent its click queued, since clicks
        // here only record the started intents.
        FamilyManageActivity manage = Screens.start(FamilyManageActivity.class, Screens.nextStarted());
        manage.findViewById(R.id.tv_family_leave_manager).performClick();
        FamilyLeaveListActivity leaves = Screens.start(FamilyLeaveListActivity.class, Screens.nextStarted());
        RecyclerView list = leaves.findViewById(R.id.rv_member);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        // The leave list holds just the one pending member.
        assertEquals(1, list.getAdapter().getItemCount());
        // Removing the row from the leave list and confirming approves the quit.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_member_remove).performClick();
        Screens.idle();
        tapInLatestDialog("确定");

        FamilyInfo after = family(familyId);
        // The count falls back to 1, the patriarch, and the member list no longer holds the
        // member's uid.
        assertEquals(1, after.getMemberCount());
        assertFalse(FamilyModel.Instance().loadFamilyMemberList(familyId, "1", "50", null, null).blockingGet().getMembers()
                .stream().anyMatch(m -> m.getUid() == member));
    }

    @Test
    public void invitingAFriendSendsThemTheFamilyCard() throws Exception {
        // The family is shared twice: to one account by id as a private chat, and to the family
        // group's team id as a group chat.
        logIn("族长寅");
        String familyId = createFamily("寅家族" + AuthModel.get().getCurrentUid());
        String tid = family(familyId).getFamilyGroup().getTid();
        FamilyHomeActivity home = openHome(familyId);
        // Each share must leave a card for this family in that chat's history.
        assertTrue(sharedFamily(shareFamily(home, "1001", false), familyId));
        assertTrue(sharedFamily(shareFamily(home, tid, true), familyId));
    }

    /**
     * Shares the family from its home through the friend picker (the share dialog's friend entry; its dialog is never
     * shown from the home in the tree), picking the target as a friend's or a group's row does; what its chat holds.
     */
    private static List<IMMessage> shareFamily(FamilyHomeActivity home, String target, boolean group) {
        // The home starts the picker for a result, so its intent is read from the activity's
        // shadow rather than from Screens.
        home.openFriendPicker();
        Intent pickerIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SelectFriendActivity.class.getName(), pickerIntent.getComponent().getClassName());
        SelectFriendActivity picker = Screens.start(SelectFriendActivity.class, pickerIntent);
        // Group targets and friend targets go through different dialog methods on the picker, as
        // their rows do.
        if (group) {
            picker.showShareDialog(target, "", "群组");
        } else {
            picker.showGiftOrInviteDialog(target, "", "好友");
        }
        // The dialog's OK button sets the picker's result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The picker's result is fed back to the home as an activity result. The history check
        // below depends on the home handling it.
        shadowOf(home).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Screens.idle();
        // History is read from NimServer for the target's session: Team for a group, P2P
        // otherwise.
        return NimServer.get().history(target, group ? SessionTypeEnum.Team : SessionTypeEnum.P2P, 0, null, 0,
                QueryDirectionEnum.QUERY_OLD, 0, null, null, null);
    }

    private static boolean sharedFamily(List<IMMessage> chat, String familyId) {
        // A message counts only if its attachment is a family sharing attachment whose router
        // value equals the family id.
        return chat.stream().anyMatch(m -> m.getAttachment() instanceof InAppSharingFamilyAttachment
                && familyId.equals(((InAppSharingFamilyAttachment) m.getAttachment()).getInfo().getRouterValue()));
    }

    @Test
    public void contributingMoreCurrencyThanIHaveIsRefused() throws Exception {
        // A new founder holds no family currency, so the balance reads 0.
        logIn("族长戊");
        String familyId = createFamily("戊家族" + AuthModel.get().getCurrentUid());
        openHome(familyId);
        MainActivity main = Screens.start(MainActivity.class);
        while (Screens.nextStarted() != null) {
            // screens started before this one
        }
        // Routing type 9 with an empty value queues the intent that the currency screen is started
        // from.
        MessageRouter.route(main, 9, "");
        FamilyCurrencyActivity currency = Screens.start(FamilyCurrencyActivity.class, Screens.nextStarted());
        assertEquals("0 家族币", ((TextView) currency.findViewById(R.id.tv_currency_balance)).getText().toString());
        currency.findViewById(R.id.btn_contribute).performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("10");
        dialog.findViewById(R.id.tv_ok).performClick();
        Screens.idle();
        assertEquals("家族币不足", ShadowToast.getTextOfLatestToast());
        // Asking to contribute 10 with 0 held is refused with a toast. The family's money stays at
        // the 10000 a new family starts with.
        assertEquals(10000, family(familyId).getFamilyMoney(), 0);
    }

    @Test
    public void aMemberContributesTheCurrencyThePatriarchTransferredToThem() throws Exception {
        // Worked numbers: the family starts at 10000 and the patriarch transfers 100 to the
        // member, leaving 9900. The member then contributes 30 of their 100, so their balance is
        // 70 and the family's is 9930.
        String patriarch = logIn("族长卯");
        String familyId = createFamily("卯家族" + AuthModel.get().getCurrentUid());
        String member = logIn("成员辰");
        long memberUid = AuthModel.get().getCurrentUid();
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();
        logInAgain(patriarch);
        // The transfer is taken from the family's money, so the family total drops by the amount.
        FamilyModel.Instance().transferCurrency(String.valueOf(memberUid), 100).blockingGet();
        assertEquals(9900, family(familyId).getFamilyMoney(), 0);

        logInAgain(member);
        MainActivity main = Screens.start(MainActivity.class);
        while (Screens.nextStarted() != null) {
            // screens started before this one
        }
        MessageRouter.route(main, 9, "");   // the notice of the transfer
        FamilyCurrencyActivity currency = Screens.start(FamilyCurrencyActivity.class, Screens.nextStarted());
        TextView balance = currency.findViewById(R.id.tv_currency_balance);
        assertEquals("100 家族币", balance.getText().toString());
        currency.findViewById(R.id.btn_contribute).performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("30");
        dialog.findViewById(R.id.tv_ok).performClick();
        Screens.idle();

        // The member's balance on screen and the family total both move by 30.
        assertEquals("70 家族币", balance.getText().toString());
        assertEquals(9930, family(familyId).getFamilyMoney(), 0);
        // Laid out so the bill rows exist as views that Screens.texts can read.
        RecyclerView bills = currency.findViewById(R.id.rv_family_currency);
        bills.measure(0, 0);
        bills.layout(0, 0, 1080, 3000);
        List<String> texts = Screens.texts(currency);
        // The bills show the contribution as -30 and the received transfer as 100.
        assertTrue(texts.toString(), texts.contains("贡献家族") && texts.contains("-30家族币") && texts.contains("100家族币"));
    }

    @Test
    public void aMemberPagesThroughEveryTransferInTheirBills() throws Exception {
        String patriarch = logIn("族长亥");
        String familyId = createFamily("亥家族" + AuthModel.get().getCurrentUid());
        String member = logIn("成员戌");
        long memberUid = AuthModel.get().getCurrentUid();
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();
        logInAgain(patriarch);
        // 31 transfers of 1 each. At 15 per page that is 15, 15 and 1, so three loads are needed
        // to reach them all.
        for (int i = 0; i < 31; i++) {   // more than two pages of 15
            FamilyModel.Instance().transferCurrency(String.valueOf(memberUid), 1).blockingGet();
        }

        logInAgain(member);
        MainActivity main = Screens.start(MainActivity.class);
        while (Screens.nextStarted() != null) {
            // screens started before this one
        }
        MessageRouter.route(main, 9, "");
        FamilyCurrencyActivity currency = Screens.start(FamilyCurrencyActivity.class, Screens.nextStarted());
        RecyclerView bills = currency.findViewById(R.id.rv_family_currency);
        // The 100000 height lays out every loaded row. With idling after each pass, four passes
        // cover the three pages with one to spare.
        for (int page = 1; page <= 4; page++) {   // scrolled to the end each time a page arrives
            bills.measure(0, 0);
            bills.layout(0, 0, 1080, 100000);
            Screens.idle();
        }
        bills.measure(0, 0);
        bills.layout(0, 0, 1080, 100000);
        // Each transfer must appear exactly once, so no page is missing or loaded twice.
        assertEquals(31, Collections.frequency(Screens.texts(currency), "家族转让"));
    }

    @Test
    public void thePatriarchAppointsAGroupLeaderAndRemovesThem() throws Exception {
        // The member joins first so there is a candidate to appoint.
        String patriarch = logIn("族长巳");
        String familyId = createFamily("巳家族" + AuthModel.get().getCurrentUid());
        logIn("成员午");
        long memberUid = AuthModel.get().getCurrentUid();
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();
        logInAgain(patriarch);

        openHome(familyId).findViewById(R.id.iv_family_manage).performClick();
        FamilyManageActivity manage = Screens.start(FamilyManageActivity.class, Screens.nextStarted());
        manage.findViewById(R.id.tv_family_team_leader_manager).performClick();
        FamilyTeamLeaderListActivity leaders = Screens.start(FamilyTeamLeaderListActivity.class, Screens.nextStarted());
        // The leader list's last title action opens the screen for adding leaders.
        tapLastTitleAction(leaders);
        FamilyAddLeaderActivity add = Screens.start(FamilyAddLeaderActivity.class, Screens.nextStarted());
        RecyclerView candidates = add.findViewById(R.id.rv_member);
        candidates.measure(0, 0);
        candidates.layout(0, 0, 1080, 3000);
        // The only candidate is the member.
        assertEquals(1, candidates.getAdapter().getItemCount());
        ((CompoundButton) candidates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_check)).setChecked(true);
        // Checking the row, pressing the entry button and confirming appoints the checked member.
        add.findViewById(R.id.btn_entry).performClick();
        Screens.idle();
        tapInLatestDialog("确定");
        assertTrue(FamilyModel.Instance().loadFamilyMemberList(familyId, "1", "50", null, FamilyModel.GET_ALL_TEAM_LEADER)
                .blockingGet().getMembers().stream().anyMatch(m -> m.getUid() == memberUid));
        assertEquals(2, family(familyId).getGroups().size());   // a new leader's group chat

        // A fresh leader list, started from a copy of the first one's intent, loads again from the
        // server and shows the new leader.
        leaders = Screens.start(FamilyTeamLeaderListActivity.class, new Intent(leaders.getIntent()));
        RecyclerView list = leaders.findViewById(R.id.rv_member);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        assertEquals(1, list.getAdapter().getItemCount());
        // Removing the only leader and confirming leaves the team-leader query empty.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_member_remove).performClick();
        Screens.idle();
        tapInLatestDialog("确定");
        assertEquals(0, FamilyModel.Instance().loadFamilyMemberList(familyId, "1", "50", null, FamilyModel.GET_ALL_TEAM_LEADER)
                .blockingGet().getCount());
    }

    @Test
    public void thePatriarchFindsAMemberByNameAndMakesThemAGroupLeader() throws Exception {
        String patriarch = logIn("族长未");
        String familyId = createFamily("未家族" + AuthModel.get().getCurrentUid());
        logIn("成员申");
        long memberUid = AuthModel.get().getCurrentUid();
        FamilyModel.Instance().applyJoinFamily(familyId).blockingGet();
        logInAgain(patriarch);
        openHome(familyId);

        // The add-leader screen is started directly, without extras. Its last title action leads
        // to member search.
        FamilyAddLeaderActivity add = Screens.start(FamilyAddLeaderActivity.class);
        tapLastTitleAction(add);
        FamilyAddLeaderSearchActivity search = Screens.start(FamilyAddLeaderSearchActivity.class, Screens.nextStarted());
        ((EditText) search.findViewById(R.id.search_edit)).setText("成员申");
        Screens.idle();
        RecyclerView found = search.findViewById(R.id.recycler_view);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 3000);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.idle();
        tapInLatestDialog("确定");
        assertTrue(FamilyModel.Instance().loadFamilyMemberList(familyId, "1", "50", null, FamilyModel.GET_ALL_TEAM_LEADER)
                .blockingGet().getMembers().stream().anyMatch(m -> m.getUid() == memberUid));
    }

    @Test
    public void searchingFamiliesByNameFindsIt() throws Exception {
        logIn("族长己");
        String name = "己家族" + AuthModel.get().getCurrentUid();
        String familyId = createFamily(name);
        // The family search screen is started directly and searches by the typed name once the
        // looper idles.
        FamilySearchActivity search = Screens.start(FamilySearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText(name);
        Screens.idle();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains(name));
        // Tapping the first result starts the family home with the family id under the KEY_EXTRA_1
        // extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Screens.nextStarted();
        assertEquals(FamilyHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(familyId, opened.getStringExtra("KEY_EXTRA_1"));
    }
}
