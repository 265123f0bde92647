package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.netease.nimlib.sdk.NimServer;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.room.model.AvRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomUserCardTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** A new user who enters the room and sits on the seat at position. */
    private static long seated(String nick, long roomUid, int position) throws Exception {
        long uid = RoomActs.account(nick);
        AvRoomModel.get().userRoomIn(String.valueOf(uid), roomUid).blockingGet();
        assertTrue(AvRoomModel.get().upMicroPhoneApi(position, roomUid, null).blockingFirst().isSuccess());
        return uid;
    }

    /** Taps the avatar on the seat at position; the seat list holds the owner's seat first. */
    private static Dialog openCard(AVRoomActivity room, int position) {
        RecyclerView seats = RoomTests.seats(room);
        seats.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.avatar).performClick();
        Screens.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A visitor opens the card of the user on seat 2, follows them, opens a private chat and the report page. */
    @Test
    public void followChatReport() throws Exception {
        long host = RoomActs.openRoom("名片房主");
        long other = seated("名片上的人", host, 1);
        RoomTests.logIn("看名片的人");
        AVRoomActivity room = RoomTests.enter(host);
        Dialog card = openCard(room, 1);
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("名片上的人"));
        card.findViewById(R.id.attention_btn).performClick();
        Screens.idle();
        assertTrue(PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), other).blockingGet());

        while (Screens.nextStarted() != null) {
            // screens opened before
        }
        card.findViewById(R.id.user_info_sms).performClick();
        Intent chat = Screens.nextStarted();
        assertTrue(chat.toString(), chat.getComponent().getClassName().endsWith("NimP2PMessageActivity"));
        card.findViewById(R.id.tv_report).performClick();
        Intent report = Screens.nextStarted();
        assertTrue(String.valueOf(report.getExtras()), String.valueOf(report.getExtras()).contains("reportUid=" + other));
    }

    /** The owner makes the user on seat 1 an admin and kicks the one on seat 2 out of the room and blacklists the one on seat 3. */
    @Test
    public void adminKickBlacklist() throws Exception {
        long host = RoomActs.openRoom("管人的房主");
        long admin = seated("要当管理的人", host, 0);
        long kicked = seated("被踢的人", host, 1);
        long banned = seated("被拉黑的人", host, 2);
        RoomActs.logInAgain(host);
        AVRoomActivity room = RoomTests.enter(host);

        openCard(room, 0);
        RoomActs.pick("设为管理员");
        openCard(room, 1);
        RoomActs.pick("踢出房间");
        RoomActs.pick("确定");
        openCard(room, 2);
        RoomActs.pick("加入黑名单");
        RoomActs.pick("确定");
        Screens.idle();

        assertTrue(AvRoomDataManager.get().isRoomAdmin(String.valueOf(admin)));
        assertNull(AvRoomModel.get().getUserRoom(kicked).blockingGet().getData());
        RoomActs.logInAgain(banned);
        assertFalse(AvRoomModel.get().userRoomIn(String.valueOf(banned), host).blockingGet().isSuccess());
    }

    /** Of two admins the owner made on their cards, the one who leaves the room loses admin rights and the other keeps them. */
    @Test
    public void aLeavingAdminLosesAdminRightsButTheOthersKeepTheirs() throws Exception {
        long host = RoomActs.openRoom("两个管理的房主");
        long leaving = seated("要走的管理", host, 0);
        long staying = seated("留下的管理", host, 1);
        RoomActs.logInAgain(host);
        AVRoomActivity room = RoomTests.enter(host);
        openCard(room, 0);
        RoomActs.pick("设为管理员");
        openCard(room, 1);
        RoomActs.pick("设为管理员");
        room.findViewById(R.id.room_more).performClick();
        RoomActs.pick("退出房间");
        RoomTests.enter(host); // back in the room, whose member list now holds both admins

        NimServer.get().exitChatRoomAs(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), String.valueOf(leaving));
        assertFalse(AvRoomDataManager.get().isRoomAdmin(String.valueOf(leaving)));
        assertTrue(AvRoomDataManager.get().isRoomAdmin(String.valueOf(staying)));
    }
}
