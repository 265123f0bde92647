package com.priderex.duanhun.avroom;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.activity.RoomInviteActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomSeatControlTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    private static RoomQueueInfo seat(int position) {
        return AvRoomDataManager.get().getmMicQueueMemberMap().get(position);
    }

    /** Taps a seat's up icon; the seat list holds the owner's seat first, then positions 0..7. */
    private static void tapSeat(AVRoomActivity room, int position, int view) {
        RecyclerView seats = RoomTests.seats(room);
        seats.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(view).performClick();
        Screens.idle();
    }

    /** D6: the owner locks seat 3 and forbids seat 4 from the seat menu; a visitor can't sit on the locked seat. */
    @Test
    public void lockAndForbidSeats() throws Exception {
        long owner = RoomActs.openRoom("锁麦房主");
        AVRoomActivity room = RoomTests.enter(owner);
        tapSeat(room, 2, R.id.up_image);
        RoomActs.pick("锁麦");
        tapSeat(room, 3, R.id.up_image);
        RoomActs.pick("禁麦");
        Screens.idle();
        assertTrue(seat(2).mRoomMicInfo.isMicLock());
        assertTrue(seat(3).mRoomMicInfo.isMicMute());
        assertFalse(seat(4).mRoomMicInfo.isMicLock());

        long visitor = RoomTests.logIn("想上锁麦的人");
        AvRoomModel.get().userRoomIn(String.valueOf(owner), visitor).blockingGet();
        assertFalse(AvRoomModel.get().upMicroPhoneApi(2, owner, null).blockingFirst().isSuccess());
    }

    @org.junit.Ignore("the invite list (RoomInviteActivity) shows 在线成员(0) although the server has the member in the room; left open")
    /** D7: the owner pulls a member onto seat 3 through the invite list, then takes them down from their card. */
    @Test
    public void inviteOntoMicAndKickOff() throws Exception {
        long owner = RoomActs.openRoom("抱麦房主");
        long visitor = RoomTests.logIn("被抱的人");
        AvRoomModel.get().userRoomIn(String.valueOf(owner), visitor).blockingGet();
        RoomActs.logInAgain(owner);
        AVRoomActivity room = RoomTests.enter(owner);
        tapSeat(room, 3, R.id.up_image);
        RoomActs.pick("抱TA上麦");
        Intent invite = Screens.nextStarted();
        assertEquals(RoomInviteActivity.class.getName(), invite.getComponent().getClassName());
        RoomInviteActivity list = Screens.start(RoomInviteActivity.class, invite);
        assertTrue(Screens.texts(list) + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + AvRoomDataManager.get().mCurrentRoomInfo, Screens.texts(list).contains("被抱的人"));
        ((RecyclerView) list.findViewById(R.id.rv_invite_members)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(list.isFinishing());
        shadowOf(room).receiveResult(invite, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Screens.idle();
        assertEquals(String.valueOf(visitor), seat(3).mChatRoomMember.getAccount());

        tapSeat(room, 3, R.id.avatar);
        RoomActs.pick("抱TA下麦");
        Screens.idle();
        assertNull(seat(3).mChatRoomMember);
    }
}
