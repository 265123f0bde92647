/*
 * Checks seating across two accounts: the first account is put on position 1 straight through the
 * API, then a second account enters through the screen, sees the taken seat both on screen and in
 * AvRoomDataManager's seat map, and taps an empty seat in the seat RecyclerView. RoomTests.holder
 * reads the chat-room account at a position from that map.
 */
package com.priderex.duanhun.avroom;

import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.model.AvRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomMicTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** One user sits on seat 2 (position 1); another enters, sees it taken, and takes seat 4 by tapping it. */
    @Test
    public void takeSeat() throws Exception {
        long other = RoomTests.logIn("麦上乙");
        // The user enters the room before asking for a seat; upMicroPhoneApi takes the seat
        // position first, and blockingFirst waits for its first answer.
        AvRoomModel.get().userRoomIn(String.valueOf(other), 1002).blockingGet();
        assertTrue(AvRoomModel.get().upMicroPhoneApi(1, 1002, null).blockingFirst().isSuccess());

        long me = RoomTests.logIn("麦下甲");
        AVRoomActivity room = RoomTests.enter(1002);
        assertEquals(String.valueOf(other), RoomTests.holder(1));
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("麦上乙"));
        // The entering user holds no seat before the tap, so the later holder(3) check can only
        // come from the tap.
        assertNull(AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(me)));

        // the seat list: the owner's seat first, then positions 0..7
        RecyclerView seats = RoomTests.seats(room);
        // Adapter position 4 is seat position 3, because adapter position 0 is the owner's seat: 4
        // − 1 = 3.
        seats.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.up_image).performClick();
        Screens.idle();
        assertEquals(String.valueOf(me), RoomTests.holder(3));
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("麦下甲"));
    }
}
