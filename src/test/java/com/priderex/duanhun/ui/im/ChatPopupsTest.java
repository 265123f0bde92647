/*
 * Drives the chat screens from a signed-in main activity to check two things: how a pushed
 * broadcast becomes a gift popup, and how a conversation's history is cleared. Each broadcast test
 * wraps a JSON protocol string under a "body" key and hands it to NimServer as a BroadcastMessage.
 * It then idles the main looper and inspects the dialogs that Robolectric's ShadowDialog recorded.
 * The popup class depends on levelNum and on whether the user is in teen mode. The history test
 * reaches SessionPopupMenu's private static listener through reflection and confirms the clear
 * through the AlertDialog it opens.
 */
package com.priderex.duanhun.ui.im;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.adolesmodel.AdolesMoelsOpenActivity;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.session.SessionPopupMenu;
import com.priderex.duanhun.ui.widget.dialog.LevelOneGiftDialog;
import com.priderex.duanhun.ui.widget.dialog.LevelThreeGiftDialog;
import com.priderex.duanhun.ui.widget.dialog.LevelTwoGiftDialog;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The full-service gift popup while chatting, and clearing a conversation's history. */
@RunWith(RobolectricTestRunner.class)
public class ChatPopupsTest {

    /**
     * Every test opens a private chat with this account first, so each popup arrives while a chat
     * screen is in front.
     */
    private static final String PEER = "1003";

    @Test
    public void fullServiceGiftBroadcastPopsUpAndLeadsToTheRoom() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        NimP2PMessageActivity chat = ImScreens.openChat(main, PEER);

        // This broadcast carries levelNum "2", for which a LevelTwoGiftDialog is expected; roomUid
        // 1001 is the value the enter-room click must pass on.
        String protocol = "{\"first\":3,\"second\":32,\"data\":{\"nick\":\"星河\",\"targetNick\":\"阿木\",\"giftName\":\"城堡\","
                + "\"giftUrl\":\"http://127.0.0.1/img/gift_4.png\",\"giftNum\":1,\"levelNum\":\"2\",\"notifyStaySecond\":30,\"roomUid\":1001}}";
        JSONObject content = new JSONObject();
        content.put("body", protocol);
        // The protocol sits as a string inside an outer JSON object, so the app parses two layers;
        // the idle afterwards runs queued main-thread work so the dialog is showing before the
        // scan.
        NimServer.get().deliverBroadcastMessage(new BroadcastMessage(1, "sys", System.currentTimeMillis(), content.toJSONString()));
        Screens.idle();

        // Scans every shown dialog instead of taking the latest and keeps the last
        // LevelTwoGiftDialog still showing; if none matches, the assertion message lists all shown
        // dialogs.
        Dialog popup = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof LevelTwoGiftDialog && shown.isShowing()) {
                popup = shown;
            }
        }
        assertTrue(ShadowDialog.getShownDialogs().toString(), popup != null);
        // nextStarted passes over other screens until AVRoomActivity; if ROOM_UID were missing,
        // getLongExtra would return its default 0 and fail the 1001 check.
        popup.findViewById(R.id.enter_room_view).performClick();
        Intent room = ImScreens.nextStarted(AVRoomActivity.class);
        assertEquals(1001L, room.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void anUnderageUserStillSeesAGiftBroadcastThatHasNoLevel() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        // Turns teen mode on as a user would: the switch, then the same four-digit password
        // entered and confirmed twice, idling each round so the next input step is on screen.
        AdolesMoelsOpenActivity teenMode = Screens.start(AdolesMoelsOpenActivity.class);
        teenMode.findViewById(R.id.btn_switch).performClick();
        for (int entry = 0; entry < 2; entry++) {
            ((TextView) teenMode.findViewById(R.id.input_password)).setText("1234");
            teenMode.findViewById(R.id.btn_next).performClick();
            Screens.idle();
        }
        // Guards the premise: unless the cached login user is now juvenile, the popup check below
        // would not exercise the underage path.
        assertTrue(UserModel.get().getCacheLoginUserInfo().isJuvenileStatus());
        ImScreens.openChat(main, PEER);

        // levelNum is an empty string here, and the expectation is that an underage user still
        // gets a popup, of the LevelOneGiftDialog kind.
        String protocol = "{\"first\":3,\"second\":32,\"data\":{\"nick\":\"星河\",\"targetNick\":\"阿木\",\"giftName\":\"玫瑰\","
                + "\"giftUrl\":\"http://127.0.0.1/img/gift_1.png\",\"giftNum\":1,\"levelNum\":\"\",\"notifyStaySecond\":30,\"roomUid\":1001}}";
        JSONObject content = new JSONObject();
        content.put("body", protocol);
        NimServer.get().deliverBroadcastMessage(new BroadcastMessage(1, "sys", System.currentTimeMillis(), content.toJSONString()));
        Screens.idle();

        // Taking the latest dialog is enough here, since the popup is the last dialog shown after
        // idling.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(ShadowDialog.getShownDialogs().toString(), popup instanceof LevelOneGiftDialog && popup.isShowing());
    }

    @Test
    public void aLevelThreeGiftBroadcastWithoutAMessageShowsNoMessageBubble() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        ImScreens.openChat(main, PEER);

        // levelNum "3" with sendMsg true but no message field in the data; the
        // LevelThreeGiftDialog must then hide message_view (GONE) rather than show an empty
        // bubble.
        String protocol = "{\"first\":3,\"second\":32,\"data\":{\"nick\":\"星河\",\"targetNick\":\"阿木\",\"giftName\":\"跑车\","
                + "\"giftUrl\":\"http://127.0.0.1/img/gift_3.png\",\"giftNum\":1,\"levelNum\":\"3\",\"notifyStaySecond\":30,"
                + "\"roomUid\":1001,\"sendMsg\":true}}";
        JSONObject content = new JSONObject();
        content.put("body", protocol);
        NimServer.get().deliverBroadcastMessage(new BroadcastMessage(1, "sys", System.currentTimeMillis(), content.toJSONString()));
        Screens.idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(ShadowDialog.getShownDialogs().toString(), popup instanceof LevelThreeGiftDialog && popup.isShowing());
        assertEquals(View.GONE, popup.findViewById(R.id.message_view).getVisibility());
    }

    @Test
    public void clearHistoryEmptiesTheConversation() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        // The old text is delivered from PEER before the chat opens, so it is already part of the
        // history the chat loads.
        ImScreens.receive(MessageBuilder.createTextMessage(ImScreens.me(), SessionTypeEnum.P2P, "旧消息"), PEER);
        NimP2PMessageActivity chat = ImScreens.openChat(main, PEER);
        assertTrue(Screens.texts(chat).contains("旧消息"));

        // clearMenuListener is static, so it is read with field.get(null) and invoked directly
        // with a menu item for PEER's P2P session, skipping the popup menu itself.
        Field field = SessionPopupMenu.class.getDeclaredField("clearMenuListener");
        field.setAccessible(true);
        ((NIMPopupMenu.MenuItemClickListener) field.get(null))
                .onItemClick(new PopupMenuItem(chat, 2, "清空聊天记录", PEER, SessionTypeEnum.P2P));
        // The listener shows a confirmation first; idling lets it appear, and only its positive
        // button performs the clear.
        Screens.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        // Both the server history for PEER and the on-screen texts must lose the message, proving
        // the clear reaches storage as well as the list.
        assertTrue(NimServer.get().history(PEER, SessionTypeEnum.P2P, 0, null, 0, QueryDirectionEnum.QUERY_OLD, 0, null, null, null).isEmpty());
        assertFalse(Screens.texts(chat).contains("旧消息"));
    }
}
