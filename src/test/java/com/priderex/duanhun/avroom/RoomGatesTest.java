package com.priderex.duanhun.avroom;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.RoomSettingModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RoomGatesTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** D1: a room with a password refuses a wrong one and lets the visitor in with the right one. */
    @Test
    public void roomPassword() throws Exception {
        long owner = RoomActs.openRoom("加密房主");
        // the settings screen's call: confirmPassword is the room's password, tagId the owner's uid
        new RoomSettingModel().updateRoomInfo("加密的房间", "", "", "8888", "", 0, owner, "", false, 0).blockingGet();
        long me = RoomTests.logIn("猜密码的人");
        AVRoomActivity room = RoomTests.enter(owner);
        DialogFragment pwd = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("pwdDialog");
        EditText input = pwd.getDialog().findViewById(R.id.et_pwd);

        input.setText("1234");
        pwd.getDialog().findViewById(R.id.tv_pwd_ok).performClick();
        Screens.idle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AvRoomModel.get().getUserRoom(me).blockingGet().getData());

        input.setText("8888");
        pwd.getDialog().findViewById(R.id.tv_pwd_ok).performClick();
        Screens.idle();
        assertEquals(owner, AvRoomModel.get().getUserRoom(me).blockingGet().getData().getUid());
    }
}
