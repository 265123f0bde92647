/*
 * Runs the mic queue flow as two accounts on one device: the owner opens a room and taps the queue
 * button in the queue dialog, then a second login enters the same room and taps the same button.
 * The server's queue list is read at the end, so the result does not depend on the screen.
 */
package com.priderex.duanhun.avroom;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.MicQueueModel;
import com.priderex.xchat_android_core.room.queue.bean.RespQueuingMicListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RoomMicQueueTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** The owner turns the mic queue on in the queue dialog; a visitor applies and is in the server's queue. */
    @Test
    public void ownerOpensQueueAndVisitorJoins() throws Exception {
        long owner = RoomTests.logIn("排麦房主");
        AvRoomModel.get().openRoom(owner, 3, "排麦的房间", "", "", "").blockingGet();
        AVRoomActivity room = RoomTests.enter(owner);
        room.findViewById(R.id.icon_mic_queue).performClick();
        Screens.idle();
        // The same R.id.tv_apply_mic_queue is tapped in both dialogs; which action it takes
        // depends on who is logged in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply_mic_queue).performClick();
        Screens.idle();

        long visitor = RoomTests.logIn("排麦的人");
        // A new room screen is started so the room loads under the visitor's login.
        room = RoomTests.enter(owner);
        room.findViewById(R.id.icon_mic_queue).performClick();
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply_mic_queue).performClick();
        Screens.idle();

        // Page 1 with up to 20 rows; a total of 1 means only the visitor is queued, not the owner.
        RespQueuingMicListInfo queue = MicQueueModel.get().loadMicQueueList(owner, 1, 20).blockingGet();
        assertEquals(1, queue.getTotal());
        assertEquals(visitor, queue.getRowList().get(0).getUid());
    }
}
