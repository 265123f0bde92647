package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.certification.CertificationModel;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.RoomSettingModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomGatesTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** A room with a password refuses a wrong one and lets the visitor in with the right one. */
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

    /**
     * With forced real-name certification (CertificationModel type 2; nothing in the program sets it)
     * a room that isn't certified is refused with a tip, and its OK closes the room screen.
     */
    @Test
    public void realNameGate() throws Exception {
        long owner = RoomActs.openRoom("实名房主");
        long me = RoomTests.logIn("没实名的人");
        CertificationModel.get().setCertificationType(CertificationModel.CER_TYPE_FORCE);
        try {
            AVRoomActivity room = RoomTests.enter(owner);
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing());
            assertEquals("你还没有实名认证", ((TextView) tip.findViewById(R.id.message)).getText().toString());
            tip.findViewById(R.id.btn_ok).performClick();
            Screens.idle();
            assertTrue(room.isFinishing());
        } finally {
            CertificationModel.get().setCertificationType(CertificationModel.CER_TYPE_NONE);
        }
        assertNull(AvRoomModel.get().getUserRoom(me).blockingGet().getData());
    }
}
