/*
 * Tests the owner's per-seat menu: a tap on a seat's up icon opens a menu, an item is picked by
 * its label, and the seat flags are then read by position from AvRoomDataManager's seat map.
 * Afterwards a second account joins the room and asks for the locked seat straight through the
 * API, so the lock is also checked on the server and not only on screen.
 */
package com.priderex.duanhun.avroom;

import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomSeatControlTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    private static RoomQueueInfo seat(int position) {
        // Gives the local RoomQueueInfo at a seat position, from the same map that
        // RoomTests.holder reads.
        return AvRoomDataManager.get().getmMicQueueMemberMap().get(position);
    }

    /** Taps a seat's up icon; the seat list holds the owner's seat first, then positions 0..7. */
    private static void tapSeat(AVRoomActivity room, int position, int view) {
        RecyclerView seats = RoomTests.seats(room);
        // The +1 skips the owner's seat at adapter position 0; seat position 2 is adapter position
        // 3.
        seats.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(view).performClick();
        Screens.idle();
    }

    /** The owner locks seat 3 and forbids seat 4 from the seat menu; a visitor can't sit on the locked seat. */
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
        // Seat 4 is checked as well, to show the lock reached only the seat that was tapped.
        assertFalse(seat(4).mRoomMicInfo.isMicLock());

        long visitor = RoomTests.logIn("想上锁麦的人");
        AvRoomModel.get().userRoomIn(String.valueOf(visitor), owner).blockingGet();
        // The visitor enters the room first, so a false isSuccess is the server refusing locked
        // position 2.
        assertFalse(AvRoomModel.get().upMicroPhoneApi(2, owner, null).blockingFirst().isSuccess());
    }
}
