/*
 * Drives the room's menu item by item and checks each outcome: a flag on the server's room, the
 * effect setting held in AvRoomDataManager, or the intent the menu starts. The menu helper opens
 * the menu and picks an item by its label, idling after each step so the menu exists before the
 * pick and the pick's requests and screen starts have finished before any assertion runs.
 */
package com.priderex.duanhun.avroom;

import android.content.Intent;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.activity.RoomSettingActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.model.AvRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomMenuTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    private static void menu(AVRoomActivity room, String item) {
        room.findViewById(R.id.room_more).performClick();
        Screens.idle();
        RoomActs.pick(item);
        Screens.idle();
    }

    /** The owner closes the public screen from the room menu; the server's room now has it closed. */
    @Test
    public void closePublicScreen() throws Exception {
        long owner = RoomActs.openRoom("关公屏房主");
        AVRoomActivity room = RoomTests.enter(owner);
        menu(room, "关闭房间公屏");
        // requestRoomInfo reads the room back from the server, so the check fails if the flag only
        // changed on screen.
        assertTrue(AvRoomModel.get().requestRoomInfo(String.valueOf(owner)).blockingGet().isCloseScreen());
    }

    /** A visitor turns their own gift effects off from the room menu. */
    @Test
    public void giftEffectOff() throws Exception {
        RoomTests.logIn("关特效的人");
        AVRoomActivity room = RoomTests.enter(1001);
        // Checked before the tap, so the test proves a change rather than a value that was already
        // false.
        assertTrue(AvRoomDataManager.get().mIsNeedGiftEffect);
        menu(room, "关闭我的礼物特效");
        assertFalse(AvRoomDataManager.get().mIsNeedGiftEffect);
    }

    /** Reporting the room opens the report page for the room's owner. */
    @Test
    public void reportRoom() throws Exception {
        RoomTests.logIn("举报的人");
        AVRoomActivity room = RoomTests.enter(1001);
        menu(room, "举报房间");
        // nextStarted hands back the intent the menu item started, which the test inspects instead
        // of starting the page.
        Intent web = Screens.nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extras are matched as one string, so the report URL may sit under any key; the whole
        // dump is the failure message.
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("report/index.html?reportUid=1001"));
    }

    /** "房间设置" opens the settings screen for the owner. */
    @Test
    public void openSettings() throws Exception {
        long owner = RoomActs.openRoom("设置房主");
        AVRoomActivity room = RoomTests.enter(owner);
        menu(room, "房间设置");
        Intent next = Screens.nextStarted();
        assertEquals(RoomSettingActivity.class.getName(), next.getComponent().getClassName());
        // The settings screen is started with the captured intent, so it gets exactly the extras
        // the menu passed.
        RoomSettingActivity settings = Screens.start(RoomSettingActivity.class, next);
        assertTrue(Screens.texts(settings).toString(), Screens.texts(settings).toString().contains("设置房主的房间"));
    }
}
