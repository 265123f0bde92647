/*
 * Checks entering a seeded room. After RoomTests.start, a new user logs in and enters the room of
 * owner uid 1001. The test then checks the room id, the nine mic entries and the room's name on
 * screen.
 */
package com.priderex.duanhun.avroom;

import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomEnterTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** Entering a seeded room takes the room and its seats from the chat room the app's server keeps. */
    @Test
    public void enterRoom() throws Exception {
        RoomTests.logIn("进房的人");
        AVRoomActivity room = RoomTests.enter(1001);
        // The uid passed to enter is the owner's, while the room id read back differs (510001).
        assertEquals(510001, AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        assertEquals(9, AvRoomDataManager.get().getmMicQueueMemberMap().size());
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("星河的歌房"));
    }
}
