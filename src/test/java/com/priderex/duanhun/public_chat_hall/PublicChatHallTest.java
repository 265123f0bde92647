/*
 * Two end-to-end tests of PublicChatHallHomeActivity over NimServer. Each one first inits as the
 * splash does to learn the hall id and has another account speak in the hall. It then logs in and
 * clears the RxJava IO and main-thread scheduler handlers, so the screen runs on the default
 * schedulers. Waits go through await, which pumps the main looper and sleeps. Hall messages are
 * checked both in the adapter, through contents, and in the SDK's history, through lastInHall. The
 * first test chats, @s another user, gives him a gift and checks the gold spent. The second @s a
 * user, then logs in as that user and follows the notice in a private chat back to the hall.
 */
package com.priderex.duanhun.public_chat_hall;

import android.support.v7.app.AlertDialog;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.public_chat_hall.msg.ChatRoomMsgAdapter;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.priderex.duanhun.avroom.gift.GiftDialog;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** In the public chat hall, chat, @ someone and give a gift; the @-me notice in IM. */
@RunWith(RobolectricTestRunner.class)
public class PublicChatHallTest {

    /**
     * Runs after each test even when it fails, so the next one starts with the send countdown over
     * and the server started again.
     */
    @After
    public void schedulersBack() throws Exception {
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS); // also past the hall's 12 s between messages
        StandInServer.start();
    }

    @Test
    public void chatAtSomeoneAndGiveAGift() throws Exception {
        // There is no @Before here, so each test starts the server itself before init.
        StandInServer.start();
        InitialModel.get().init(true).blockingGet(); // as SplashActivity does
        // The hall id is read only after init, which is where the manager gets it.
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        // nanoTime makes the greeting unique, so a message left from an earlier run cannot satisfy
        // the wait below.
        String hello = "阿木来了 " + System.nanoTime();
        // Account 1002 enters the hall and speaks in it, which gives the test someone to @ and a
        // message to wait for.
        NimServer.get().enterChatRoomAs(hall, "1002", "阿木", "", null);
        NimServer.get().deliverChatRoomMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(hall, hello), "1002");
        StandInServer.signUpAndLogIn("hall123456");
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        UserInfo profile = new UserInfo(); // a filled-in profile, as after FillUserInfoActivity
        profile.setUid(AuthModel.get().getCurrentUid());
        profile.setGender(1);
        UserModel.get().requestUpdateUserInfo(profile).blockingGet();
        // Loading the gift list here lets findGiftInfoById find the gift sent later.
        GiftModel.get().requestGiftInfos().blockingGet();
        // The balance is parsed as a double and cut to a long, so "120.0" becomes 120.
        long goldBefore = (long) Double.parseDouble(PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).blockingGet().getGoldNum());

        // The handlers are cleared only after the blocking setup calls, just before the screen
        // starts.
        RxJavaPlugins.setIoSchedulerHandler(null);
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
        PublicChatHallHomeActivity activity = Screens.start(PublicChatHallHomeActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> contents(list).contains(hello));

        // chat
        String said = "大家好 " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.et_input)).setText(said);
        activity.findViewById(R.id.btn_send).performClick();
        await(() -> contents(list).contains(said));
        ChatRoomMessage last = lastInHall(hall);
        assertEquals(said, last.getContent());
        assertEquals(me, last.getFromAccount());
        // Right after sending, the button shows a countdown ending in "s" in place of its send
        // label.
        assertTrue(((TextView) activity.findViewById(R.id.btn_send)).getText().toString().endsWith("s"));

        // @ 阿木, once the 12 s between messages are over
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        // After 13 seconds of idling the countdown is over and the button reads its send label
        // again.
        assertEquals("发送", ((TextView) activity.findViewById(R.id.btn_send)).getText().toString());
        activity.findViewById(R.id.tv_ait).performClick();
        // The first entry of the picker is expected to be 阿木, as the input check below confirms.
        pickFirst();
        EditText input = activity.findViewById(R.id.et_input);
        // Picking writes "@name " with a trailing space into the input, and the typed text is
        // appended after it.
        assertEquals("@阿木 ", input.getText().toString());
        input.append("一起玩");
        activity.findViewById(R.id.btn_send).performClick();
        await(() -> lastInHall(hall).getAttachment() instanceof AitFriendsAttachment);
        AitFriendsAttachment ait = (AitFriendsAttachment) lastInHall(hall).getAttachment();
        // The @ list holds exactly one uid, so its toString is "[1002]".
        assertEquals("[1002]", ait.getAitFriendsInfo().getAtUids().toString());
        assertEquals("@阿木 一起玩", ait.getAitFriendsInfo().getContent());

        // a gift to 阿木: the dialog opens for him; its send comes back to the hall
        activity.findViewById(R.id.tv_gift).performClick();
        pickFirst();
        Screens.idle();
        // Picking a person for the gift opens GiftDialog for him, and its send button is pressed
        // without changing the selection.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        await(() -> lastInHall(hall).getAttachment() instanceof GiftAttachment);
        GiftReceiveInfo gift = ((GiftAttachment) lastInHall(hall).getAttachment()).getGiftReceiveInfo();
        assertEquals(1002, gift.getTargetUid());
        StandInServer.start();
        GiftInfo given = GiftModel.get().findGiftInfoById(gift.getGiftId());
        // Worked example: with 1000 gold before, a price of 10 and a count of 1, the wallet must
        // read 990.
        assertEquals(goldBefore - (long) given.getGoldPrice() * gift.getGiftNum(),
                (long) Double.parseDouble(PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).blockingGet().getGoldNum()));
    }

    /** B @s A in the hall; A gets the @-me notice (28/284) in a private chat, and it leads to the hall. */
    @Test
    public void atInTheHallReachesThatUserAsANoticeLeadingToTheHall() throws Exception {
        StandInServer.start();
        InitialModel.get().init(true).blockingGet(); // as SplashActivity does
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        // The returned phone is kept so that A can log in again later with the same password.
        String phone = StandInServer.signUpAndLogIn("aitme123456");
        String a = String.valueOf(AuthModel.get().getCurrentUid());
        String hello = "小A来了 " + System.nanoTime();
        NimServer.get().enterChatRoomAs(hall, a, "小A", "", null); // A talks in the hall from another phone
        NimServer.get().deliverChatRoomMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(hall, hello), a);
        // The second sign-up makes the current user the sender of the @, the B of the description
        // above.
        StandInServer.signUpAndLogIn("aitme123456");
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true).blockingGet();

        RxJavaPlugins.setIoSchedulerHandler(null);
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
        PublicChatHallHomeActivity activity = Screens.start(PublicChatHallHomeActivity.class);
        await(() -> contents((RecyclerView) activity.findViewById(R.id.recycler_view)).contains(hello));
        activity.findViewById(R.id.tv_ait).performClick();
        // The first entry of the picker is expected to be 小A, who spoke in the hall above.
        pickFirst();
        ((EditText) activity.findViewById(R.id.et_input)).append("来聊天");
        activity.findViewById(R.id.btn_send).performClick();
        await(() -> lastInHall(hall).getAttachment() instanceof AitFriendsAttachment);

        StandInServer.start();
        // Logging in as A with the phone kept above lets the notice be read from A's side.
        AuthModel.get().login(phone, "aitme123456").blockingGet();
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_msg_tab).performClick();
        Screens.idle();
        ((RecyclerView) main.findViewById(R.id.recent_contacts_list)).getChildAt(0).performClick();
        NimP2PMessageActivity chat = Screens.start(NimP2PMessageActivity.class, Screens.started(NimP2PMessageActivity.class));
        // The notice text joins a fixed prefix with the content of the @ message, "@小A 来聊天".
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("有人在公聊大厅@了你：@小A 来聊天"));
        chat.findViewById(R.id.message_item_content).performClick();
        // The click on the notice must lead to the hall; started is called only to find that
        // start.
        Screens.started(PublicChatHallHomeActivity.class);
    }

    /** Picks the first person of the list dialog the hall shows. */
    private static void pickFirst() {
        // The cast assumes the latest dialog is the hall's AlertDialog list.
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 is clicked with a null view and an id of 0.
        pick.getListView().performItemClick(null, 0, 0);
        Screens.idle();
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 20 ms each time (about 6 s in
     * all), then asserts once more so that a timeout fails the test.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> contents(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's data rather than the visible rows, so messages scrolled out of view
        // still count.
        for (Object o : ((ChatRoomMsgAdapter) list.getAdapter()).getData()) {
            texts.add(((ChatRoomMessage) o).getContent());
        }
        return texts;
    }

    /** The newest message of the hall, as the IM SDK gives its history. */
    private static ChatRoomMessage lastInHall(String hall) {
        List<ChatRoomMessage> found = new ArrayList<>();
        // Asks for one message of type text or custom in direction QUERY_OLD; the callback only
        // fills found.
        NIMChatRoomSDK.getChatRoomService()
                .pullMessageHistoryExType(hall, 0, 1, QueryDirectionEnum.QUERY_OLD,
                        new MsgTypeEnum[]{MsgTypeEnum.text, MsgTypeEnum.custom})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable e) {
                        found.addAll(result);
                    }
                });
        ShadowLooper.idleMainLooper(); // the SDK answers on the main thread
        // An empty result becomes null, so the assertion fails before get(0) can throw.
        assertNotNull(found.isEmpty() ? null : found.get(0));
        return found.get(0);
    }
}
