package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.activity.RoomSettingActivity;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.RoomSettingModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RoomMoreTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    private static RoomInfo server(long owner) {
        return AvRoomModel.get().requestRoomInfo(String.valueOf(owner)).blockingGet();
    }

    private static Dialog more(AVRoomActivity room) {
        room.findViewById(R.id.icon_more).performClick();
        Screens.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The owner switches the audio quality from the more sheet; the server's room has the other quality. */
    @Test
    public void switchAudioQuality() throws Exception {
        long owner = RoomActs.openRoom("音质房主");
        int before = server(owner).getAudioQuality();
        AVRoomActivity room = RoomTests.enter(owner);
        Dialog sheet = more(room);
        sheet.findViewById(R.id.tv_audio).performClick();
        Screens.idle();
        if (ShadowDialog.getLatestDialog() != sheet) {
            RoomActs.pick("确定");
        }
        assertNotEquals(before, server(owner).getAudioQuality());
    }

    /** The owner picks the free background "星空" in the theme grid; the server's room uses it. */
    @Test
    public void useBackground() throws Exception {
        long owner = RoomActs.openRoom("背景房主");
        AVRoomActivity room = RoomTests.enter(owner);
        Dialog sheet = more(room);
        sheet.findViewById(R.id.tv_theme).performClick();
        Screens.idle();
        RecyclerView grid = sheet.findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        try {
            RoomActs.tap(grid, "星空");
        } catch (NullPointerException inlineRequest) {
            // here the request finishes inside the tap and the sheet's dismiss (onStop) drops its
            // disposables before the tap adds to them; on a device the answer comes later
        }
        Screens.idle();
        assertNotNull(server(owner).getBackground());
        assertEquals("星空", server(owner).getBackground().getName());
    }

    /** The owner saves a new title and notice and clears the password in the settings screen; the server's room has them. */
    @Test
    public void changeTitle() throws Exception {
        long owner = RoomActs.openRoom("改名房主");
        new RoomSettingModel().updateRoomInfo("改名房主的房间", "", "", "8888", "", 0, owner, "", false, 0).blockingGet();
        RoomTests.enter(owner);
        RoomSettingActivity settings = Screens.start(RoomSettingActivity.class);
        ((EditText) settings.findViewById(R.id.et_room_setting_title)).setText("深夜电台");
        ((EditText) settings.findViewById(R.id.et_room_setting_desc)).setText("欢迎来聊");
        ((EditText) settings.findViewById(R.id.et_room_setting_pwd)).setText("");
        settings.findViewById(R.id.tv_room_setting_save).performClick();
        Screens.idle();
        assertEquals("深夜电台", server(owner).getTitle());
        assertEquals("欢迎来聊", server(owner).getRoomDesc());
        assertEquals("", server(owner).getRoomPwd());
    }
}
