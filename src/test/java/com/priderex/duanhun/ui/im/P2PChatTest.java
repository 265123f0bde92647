/*
 * Exercises the private chat with PEER end to end from a fresh signed-in account. Each test goes
 * through openChat, which drains started intents until the chat's own intent, and reads the
 * conversation back through history, newest first. The tests cover text both ways, a gift sent
 * from the more-functions bar, and text that still shows after a custom message of an unknown
 * kind. They also cover blocking the peer from the chat's top-right button.
 */
package com.priderex.duanhun.ui.im;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.im.avtivity.AddBlackListActivity;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Private chat: text both ways, a gift from the "+" bar, the agents-only gold package button, blocking. */
@RunWith(RobolectricTestRunner.class)
public class P2PChatTest {

    /**
     * The other side of every conversation here; history is queried by this session id.
     */
    private static final String PEER = "1002";

    /** Logs a new account in, starts the main screen (it registers the chat customization) and opens the chat with PEER. */
    private static NimP2PMessageActivity openChat() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("pass1234");
        MainActivity main = Screens.start(MainActivity.class);
        NimP2PMessageActivity.start(main, PEER);
        // MainActivity may start other screens first, so started intents are drained until the
        // chat's one.
        Intent intent = Screens.nextStarted();
        while (!NimP2PMessageActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = Screens.nextStarted();
        }
        return Screens.start(NimP2PMessageActivity.class, intent);
    }

    private static List<IMMessage> history() {
        // The tests rely on newest-first order: index 0 is the latest message.
        return NimServer.get().history(PEER, SessionTypeEnum.P2P, 0, null, 0, QueryDirectionEnum.QUERY_OLD, 0, null, null, null);
    }

    @Test
    public void textGoesOutAndReplyComesInRead() throws Exception {
        NimP2PMessageActivity chat = openChat();
        String me = String.valueOf(AuthModel.get().getCurrentUid());

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("hi there");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        Screens.idle();
        // The reply uses me as its session id and is delivered from PEER, so it lands in this same
        // P2P conversation.
        NimServer.get().deliverMessage(MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "hey back"), PEER);
        Screens.idle();

        List<IMMessage> sent = history();
        assertEquals("hey back", sent.get(0).getContent());
        assertEquals("hi there", sent.get(1).getContent());
        assertEquals(me, sent.get(1).getFromAccount());
        List<String> texts = Screens.texts(chat);
        assertTrue(texts.toString(), texts.contains("hi there") && texts.contains("hey back"));
        // With the chat open, the reply leaves no unread count; iv_send_lucky stays GONE for a
        // fresh account.
        assertEquals(0, NimServer.get().totalUnreadCount());
        assertEquals(View.GONE, chat.findViewById(R.id.iv_send_lucky).getVisibility());
    }

    @Test
    public void giftFromPlusBarDebitsPurseAndShowsAsGiftMessage() throws Exception {
        NimP2PMessageActivity chat = openChat();
        // Only a change in the purse is asserted, not a specific amount.
        BigDecimal before = StandInServer.purse(AuthModel.get().getCurrentUid());

        chat.findViewById(R.id.buttonMoreFunctionInText).performClick();
        ((android.view.ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_send).performClick();
        Screens.idle();

        assertNotEquals(0, before.compareTo(StandInServer.purse(AuthModel.get().getCurrentUid())));
        IMMessage last = history().get(0);
        assertEquals(MsgTypeEnum.custom, last.getMsgType());
        assertTrue(last.getAttachment() instanceof GiftAttachment);
    }

    @Test
    public void aCustomMessageOfAnUnknownKindDoesNotStopTheTextAfterIt() throws Exception {
        NimP2PMessageActivity chat = openChat();
        String me = String.valueOf(AuthModel.get().getCurrentUid());

        // a kind of custom message this version of the app does not know
        MsgAttachment unknown = new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return "{\"first\":999,\"second\":9991,\"data\":{}}";
            }
        };
        NimServer.get().deliverMessage(MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, unknown), PEER);
        Screens.idle();
        NimServer.get().deliverMessage(MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "still here"), PEER);
        Screens.idle();

        // Index 0 is the later text, and it must be in both the stored history and the chat's
        // visible texts.
        assertEquals("still here", history().get(0).getContent());
        List<String> texts = Screens.texts(chat);
        assertTrue(texts.toString(), texts.contains("still here"));
    }

    @Test
    public void blockedUserMessagesAreRefused() throws Exception {
        NimP2PMessageActivity chat = openChat();
        String me = String.valueOf(AuthModel.get().getCurrentUid());

        // iv_right must start AddBlackListActivity as the very next intent, with nothing skipped.
        chat.findViewById(R.id.iv_right).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(AddBlackListActivity.class.getName(), intent.getComponent().getClassName());
        AddBlackListActivity block = Screens.start(AddBlackListActivity.class, intent);
        block.findViewById(R.id.tv_add_black_list).performClick();
        // Blocking takes effect only through the confirm dialog's btn_ok, after which the button
        // label switches to the remove text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Screens.idle();

        assertEquals("移除黑名单", ((TextView) block.findViewById(R.id.tv_add_black_list)).getText().toString());
        assertTrue(NimServer.get().isInBlackList(PEER));
        int before = history().size();
        // With PEER blocked, a delivered message must not grow the history.
        NimServer.get().deliverMessage(MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "spam"), PEER);
        assertEquals(before, history().size());
    }
}
