package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.activity.RoomMsgActivity;
import com.priderex.duanhun.avroom.adapter.RoomRealLoveRankDiaLog;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomExtrasTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    private static View ownerSeat(AVRoomActivity room) {
        RecyclerView seats = RoomTests.seats(room);
        return seats.findViewHolderForAdapterPosition(0).itemView;
    }

    private static Fragment find(android.support.v4.app.FragmentManager fm, String tag) {
        Fragment found = fm.findFragmentByTag(tag);
        for (Fragment f : fm.getFragments()) {
            if (found == null && f.isAdded()) {
                found = find(f.getChildFragmentManager(), tag);
            }
        }
        return found;
    }

    /** D17: the owner throws the dragon ball; the game is on and the play/cancel buttons show. */
    @Test
    public void dragonBall() throws Exception {
        long owner = RoomActs.openRoom("龙珠房主");
        AVRoomActivity room = RoomTests.enter(owner);
        // the button ignores taps within 500 ms of the last tap anywhere
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        room.findViewById(R.id.show_dragon).performClick();
        Screens.idle();
        assertTrue(AvRoomDataManager.get().haveStartDragon);
        assertEquals(3, AvRoomDataManager.get().dragons.size());
        assertEquals(View.VISIBLE, room.findViewById(R.id.play_dragon).getVisibility());
        room.findViewById(R.id.cancel_dragon).performClick();
        Screens.idle();
        assertEquals(View.GONE, room.findViewById(R.id.play_dragon).getVisibility());
    }

    /** D18/D29: the owner on the mic opens the clock from the more sheet and starts a 5-minute countdown. */
    @Test
    public void micCountdown() throws Exception {
        long owner = RoomActs.openRoom("倒计时房主");
        AVRoomActivity room = RoomTests.enter(owner);
        room.findViewById(R.id.icon_more).performClick();
        Screens.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_time).getVisibility());
        sheet.findViewById(R.id.tv_time).performClick();
        Screens.idle();
        Dialog clock = ShadowDialog.getLatestDialog();
        ((EditText) clock.findViewById(R.id.edit_time)).setText("5");
        clock.findViewById(R.id.tv_ok).performClick();
        Screens.idle();
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()), clock.isShowing());
    }

    /** D21: sharing the room to WeChat; the share stand-in answers cancelled and the room says so. */
    @Test
    public void shareRoomCancelled() throws Exception {
        RoomTests.logIn("分享的人");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AVRoomActivity.class);
        intent.putExtra("ROOM_UID", 1001L);
        intent.putExtra("fromType", 0);
        intent.putExtra("workAuthor", "");
        // the share sheet opens only while the room has window focus
        AVRoomActivity room = org.robolectric.Robolectric.buildActivity(AVRoomActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        Screens.idle();
        room.findViewById(R.id.iv_share).performClick();
        Screens.idle();
        RoomActs.pick("微信");
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    /** D23: the contribution button on the owner's seat opens the room rank dialog. */
    @Test
    public void roomRanks() throws Exception {
        RoomTests.logIn("看榜的人");
        AVRoomActivity room = RoomTests.enter(1001);
        ownerSeat(room).findViewById(R.id.contribute_list).performClick();
        Screens.idle();
        assertNotNull(find(room.getSupportFragmentManager(), "dialog_fragment_room_rank"));
    }

    /** D24: the charm area of the owner's seat opens the owner's love rank. */
    @Test
    public void loveRank() throws Exception {
        RoomTests.logIn("看恩爱榜的人");
        AVRoomActivity room = RoomTests.enter(1001);
        ownerSeat(room).findViewById(R.id.ll_charm).performClick();
        Screens.idle();
        Intent next = Screens.nextStarted();
        assertEquals(RoomRealLoveRankDiaLog.class.getName(), next.getComponent().getClassName());
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("1001"));
    }

    /** D25: the owner turns KTV on from the more sheet; the room is in KTV mode. */
    @Test
    public void openKtv() throws Exception {
        long owner = RoomActs.openRoom("KTV房主");
        AVRoomActivity room = RoomTests.enter(owner);
        room.findViewById(R.id.icon_more).performClick();
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ktv).performClick();
        Screens.idle();
        RoomActs.pick("开启");
        assertTrue(AvRoomDataManager.get().isKTV);
        assertTrue(com.priderex.xchat_android_core.room.model.AvRoomModel.get()
                .requestRoomInfo(String.valueOf(owner)).blockingGet().isOpenKTV());
    }

    /** D25: the KTV room list (link 1/"3") lists a room whose owner turned KTV on. */
    @Test
    public void ktvRoomList() throws Exception {
        long owner = RoomActs.openRoom("KTV列表房主");
        RoomTests.enter(owner);
        com.priderex.xchat_android_core.room.ktv.KtvModel.get().openKtvMode(owner).blockingGet();
        com.priderex.duanhun.ui.im.MessageRouter.routeLink(org.robolectric.RuntimeEnvironment.getApplication(), 1, "3");
        Intent next = Screens.nextStarted();
        assertEquals(com.priderex.duanhun.avroom.ktv.KtvRoomListActivity.class.getName(), next.getComponent().getClassName());
        android.app.Activity list = Screens.start(com.priderex.duanhun.avroom.ktv.KtvRoomListActivity.class, next);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).toString().contains("KTV列表房主的房间"));
    }

    /** D27: the message button in the room opens the in-room message list. */
    @Test
    public void roomMessages() throws Exception {
        RoomTests.logIn("看私信的人");
        AVRoomActivity room = RoomTests.enter(1001);
        room.findViewById(R.id.iv_room_message).performClick();
        Screens.idle();
        Intent next = Screens.nextStarted();
        assertEquals(RoomMsgActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Screens.start(RoomMsgActivity.class, next));
    }

    /** D28: the server's activity banner shows in the room. */
    @Test
    public void actionBanner() throws Exception {
        RoomTests.logIn("看活动的人");
        AVRoomActivity room = RoomTests.enter(1001);
        Screens.idle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.roll_view).getVisibility());
    }
}
