package com.priderex.duanhun.avroom;

import android.content.Intent;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.model.AvRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomLeaveTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** "最小化" closes the room screen but keeps the room; Main's floating avatar opens it again. */
    @Test
    public void minimiseAndReturn() throws Exception {
        long host = RoomActs.openRoom("最小化房主");
        long me = RoomTests.logIn("最小化的人");
        AVRoomActivity room = RoomTests.enter(host);
        room.findViewById(R.id.room_more).performClick();
        RoomActs.pick("最小化");
        assertTrue(room.isFinishing());
        assertEquals(host, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        assertEquals(host, AvRoomModel.get().getUserRoom(me).blockingGet().getData().getUid());

        MainActivity main = Screens.start(MainActivity.class);
        while (Screens.nextStarted() != null) {
            // the screens Main opened by itself
        }
        main.findViewById(R.id.avatar_image_layout).performClick();
        Intent back = Screens.nextStarted();
        assertEquals(AVRoomActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(host, back.getLongExtra("ROOM_UID", 0));
    }

    /** "退出房间" leaves the chat room and the server no longer has me in the room. */
    @Test
    public void leaveRoom() throws Exception {
        long host = RoomActs.openRoom("退房房主");
        long me = RoomTests.logIn("退房的人");
        AVRoomActivity room = RoomTests.enter(host);
        assertEquals(host, AvRoomModel.get().getUserRoom(me).blockingGet().getData().getUid());
        room.findViewById(R.id.room_more).performClick();
        RoomActs.pick("退出房间");
        assertTrue(room.isFinishing());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        assertNull(AvRoomModel.get().getUserRoom(me).blockingGet().getData());
    }

    /** The owner leaves while pairing; after the pause is confirmed the room is left as well. */
    @Test
    public void leaveRoomWhilePairing() throws Exception {
        long owner = RoomActs.openRoom("配对退房房主");
        AVRoomActivity room = RoomTests.enter(owner);
        // the button ignores taps within 500 ms of the last tap anywhere
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        room.findViewById(R.id.show_dragon).performClick();
        Screens.idle();
        assertTrue(AvRoomDataManager.get().haveStartDragon);
        room.findViewById(R.id.room_more).performClick();
        RoomActs.pick("退出房间");
        RoomActs.pick("确定");
        assertTrue(room.isFinishing());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        assertNull(AvRoomModel.get().getUserRoom(owner).blockingGet().getData());
    }
}
