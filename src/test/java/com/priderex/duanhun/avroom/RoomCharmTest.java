/*
 * Tests charm values in a room the test user owns. RoomTests.start runs before each test. A member
 * joins and takes mic position 0, then the owner logs back in, turns charm on from the more sheet,
 * sends a gift, and clears the value from the seat's menu. The helper charm reads each value back
 * from the server.
 */
package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.room.bean.CharmValueInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomCharmTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /**
     * Asks the server for the room's charm values for this one uid and returns that uid's value.
     * It returns -1 when the uid has no entry, so a missing entry is never read as zero.
     */
    private static long charm(long room, long uid) {
        for (CharmValueInfo info : AvRoomModel.get().getRoomCharmValues(room, Collections.singletonList(String.valueOf(uid)))
                .blockingGet().getData().getGiftValues()) {
            if (info.getUid() == uid) {
                return info.getGiftValue();
            }
        }
        return -1;
    }

    /** The owner turns charm values on, a rose (10) to the member on seat 1 counts 10, and the owner clears it. */
    @Test
    public void openAndClearCharm() throws Exception {
        long owner = RoomActs.openRoom("魅力房主");
        long member = RoomActs.account("有魅力的人");
        // RoomActs.account leaves the member logged in, so the join and the mic call act as the
        // member.
        AvRoomModel.get().userRoomIn(String.valueOf(member), owner).blockingGet();
        assertTrue(AvRoomModel.get().upMicroPhoneApi(0, owner, null).blockingFirst().isSuccess());
        // Logs back in as the owner before entering, so the room's menus are the owner's.
        RoomActs.logInAgain(owner);
        AVRoomActivity room = RoomTests.enter(owner);

        room.findViewById(R.id.icon_more).performClick();
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_charm).performClick();
        Screens.idle();
        assertTrue(AvRoomModel.get().requestRoomInfo(String.valueOf(owner)).blockingGet().isShowGiftValue());

        room.findViewById(R.id.icon_room_send_gift).performClick();
        Screens.idle();
        Dialog gifts = ShadowDialog.getLatestDialog();
        ((RecyclerView) gifts.findViewById(R.id.avatar_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        gifts.findViewById(R.id.btn_send).performClick();
        Screens.idle();
        assertEquals(10, charm(owner, member));

        RecyclerView seats = RoomTests.seats(room);
        // The avatar at seat-list adapter position 1 is the one the test treats as the member's.
        // Tapping it opens a menu where "清除魅力值" is picked, and the server value must then be 0.
        seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.avatar).performClick();
        Screens.idle();
        RoomActs.pick("清除魅力值");
        assertEquals(0, charm(owner, member));
    }
}
