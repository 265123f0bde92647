/*
 * Drives phone registration through the screens against StandInServer. It starts from the login
 * screen's register link, then checks in turn that a short phone is refused before a code is sent,
 * that a digits-only password is refused, that a wrong SMS code leaves nobody logged in, and that
 * the right code finishes the screen with a logged-in user. That user's profile carries the phone,
 * and the user holds a non-empty ticket. Every check reuses the same RegisterActivity and the
 * fields typed before it, so the steps must keep this order.
 */
package com.priderex.duanhun.launch;

import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.login.LoginActivity;
import com.priderex.duanhun.ui.login.RegisterActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registering a new phone with its SMS code, reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Each run starts from a fresh server and a logged-out session, so the uid of 0 checked after
     * the wrong code cannot come from an earlier login.
     */
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AuthModel.get().logout().blockingGet();
    }

    @Test
    public void aNewPhoneGetsACodeRegistersAndIsLoggedIn() throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        // The register link only queues a start, so the screen is built from the intent that
        // nextStarted hands back.
        RegisterActivity register = Screens.start(RegisterActivity.class, Screens.nextStarted());

        String phone = StandInServer.newPhone();
        ((TextView) register.findViewById(R.id.et_phone)).setText(phone.substring(1));
        register.findViewById(R.id.btn_get_code).performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

        ((TextView) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.btn_get_code).performClick();
        // Idling lets the code request reach the server, so smsCode can read the code it issued
        // for this phone.
        Screens.idle();
        ((TextView) register.findViewById(R.id.et_code)).setText(StandInServer.smsCode(phone));
        ((TextView) register.findViewById(R.id.et_password)).setText("12345678");
        // The privacy box is ticked only here, and the later register clicks rely on it staying
        // ticked.
        register.findViewById(R.id.iv_privacy_check).performClick();
        register.findViewById(R.id.btn_regist).performClick();
        // "12345678" has digits only, so the digits-and-letters rule refuses it before any code is
        // checked.
        assertEquals("密码需同时包括数字和字母，至少8位！", ShadowToast.getTextOfLatestToast());

        ((TextView) register.findViewById(R.id.et_password)).setText("abc12345");
        String code = StandInServer.smsCode(phone);
        ((TextView) register.findViewById(R.id.et_code)).setText("000000".equals(code) ? "111111" : "000000");
        register.findViewById(R.id.btn_regist).performClick();
        Screens.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AuthModel.get().getCurrentUid());

        ((TextView) register.findViewById(R.id.et_code)).setText(code);
        register.findViewById(R.id.btn_regist).performClick();
        Screens.idle();
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        // A successful registration both finishes the screen and leaves a non-zero uid whose
        // profile phone matches the one typed.
        assertTrue(register.isFinishing());
        long uid = AuthModel.get().getCurrentUid();
        assertTrue(uid != 0);
        assertEquals(phone, UserModel.get().requestUserInfo(uid).blockingGet().getPhone());
        assertFalse(AuthModel.get().getTicket().isEmpty());
    }
}
