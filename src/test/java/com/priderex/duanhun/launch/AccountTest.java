/*
 * Exercises account screens end to end: resetting a forgotten password, Main logging a saved
 * account back in and opening its tabs, binding a phone, leaving the binding screen, logging out
 * from settings, and changing the login and payment passwords. Each test starts StandInServer in
 * setUp, creates an account through loggedIn and clicks through real activities. When a click
 * launches another screen, the test takes that intent from Screens.nextStarted and starts the
 * screen with it. Results are checked through toasts, isFinishing, and blocking AuthModel and
 * UserModel calls, which rethrow any error. started drains the queue of launched intents, and
 * several tests call it only to empty that queue.
 */
package com.priderex.duanhun.launch;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.widget.PasswordInputView;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.login.ForgetPswActivity;
import com.priderex.duanhun.ui.login.LoginActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.setting.SettingActivity;
import com.priderex.duanhun.ui.setting.VerifyPhoneActivity;
import com.priderex.duanhun.ui.widget.MainTabLayout;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Password reset, auto-login into Main, binding a phone, logging out, changing passwords. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins from its own StandInServer.start call.
        StandInServer.start();
    }

    /** A signed-up account whose first-login profile (gender) is complete. */
    private static String loggedIn() throws Exception {
        // Signs up with password abc12345, which later steps type as the current password. It then
        // completes the profile with gender "1" so no screen asks for it, and returns the phone
        // number for SMS and login steps.
        String phone = StandInServer.signUpAndLogIn("abc12345");
        UserModel.get().requestCompleteUserInfo("1", null, null).blockingGet();
        return phone;
    }

    /**
     * Takes every pending started intent until nextStarted returns null, so the queue is empty
     * afterwards; intents without a component are left out of the returned names.
     */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = Screens.nextStarted()) != null) {
            if (next.getComponent() != null) {
                names.add(next.getComponent().getClassName());
            }
        }
        return names;
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        String phone = loggedIn();
        // Logging out first makes the login screen open with no session, as it would for a user
        // who has forgotten the password.
        AuthModel.get().logout().blockingGet();
        LoginActivity login = Screens.start(LoginActivity.class);
        login.findViewById(R.id.tv_forgetPwd).performClick();
        // The forgot-password screen is started from the intent that the click produced.
        ForgetPswActivity forget = Screens.start(ForgetPswActivity.class, Screens.nextStarted());

        ((TextView) forget.findViewById(R.id.et_phone)).setText(phone);
        // Requests the SMS code; idling lets that request finish before StandInServer.smsCode is
        // read for this phone.
        forget.findViewById(R.id.btn_get_code).performClick();
        Screens.idle();
        ((TextView) forget.findViewById(R.id.et_code)).setText(StandInServer.smsCode(phone));
        ((TextView) forget.findViewById(R.id.et_password)).setText("abcdefgh");
        forget.findViewById(R.id.btn_modify).performClick();
        // A letters-only password is expected to be refused with this toast; the next attempt
        // mixes letters and digits and must succeed.
        assertEquals("请核对密码要求！", ShadowToast.getTextOfLatestToast());

        ((TextView) forget.findViewById(R.id.et_password)).setText("new12345");
        forget.findViewById(R.id.btn_modify).performClick();
        Screens.idle();
        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
        // On success the form closes, and the new password is then checked by a blocking login,
        // which throws if it is rejected.
        assertTrue(forget.isFinishing());
        AuthModel.get().login(phone, "new12345").blockingGet();
        assertTrue(AuthModel.get().getCurrentUid() != 0);
    }

    @Test
    public void aLoggedInUserIsLoggedInAgainByMainAndEveryTabOpens() throws Exception {
        loggedIn();
        long uid = AuthModel.get().getCurrentUid();
        String nick = UserModel.get().requestUserInfo(uid).blockingGet().getNick();
        MainActivity main = Screens.start(MainActivity.class);
        // Main must not send a saved session to LoginActivity, and the uid must be unchanged;
        // started also empties the queue.
        assertFalse(started().contains(LoginActivity.class.getName()));
        assertEquals(uid, AuthModel.get().getCurrentUid());

        MainTabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Tabs are selected by index in this order, with an idle after each so its content loads
        // before the next switch. Afterwards the nickname read from UserModel must appear among
        // Main's texts.
        for (int tab : new int[]{1, 4, 2, 3}) {
            tabs.selectTab(tab);
            Screens.idle();
        }
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains(nick));
        assertFalse(main.isFinishing());
    }

    @Test
    public void anotherPhoneIsBoundWithItsSmsCode() throws Exception {
        loggedIn();
        long uid = AuthModel.get().getCurrentUid();
        BinderPhoneActivity bind = Screens.start(BinderPhoneActivity.class);
        // The number to bind comes from StandInServer.newPhone, and its code is read only after
        // the request has been idled through.
        String phone = StandInServer.newPhone();
        ((TextView) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.btn_get_code).performClick();
        Screens.idle();
        ((TextView) bind.findViewById(R.id.et_smscode)).setText(StandInServer.smsCode(phone));
        bind.findViewById(R.id.btn_binder).performClick();
        Screens.idle();

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // The bound number is read back from the server profile, not from the screen.
        assertEquals(phone, UserModel.get().requestUserInfo(uid).blockingGet().getPhone());
    }

    @Test
    public void leavingThePhoneBindingWithoutBindingLogsOut() throws Exception {
        loggedIn();
        BinderPhoneActivity bind = Screens.start(BinderPhoneActivity.class);
        // Back is delivered straight to onKeyDown; leaving without binding must finish the screen
        // and clear the session, leaving uid 0.
        bind.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.idle();
        assertTrue(bind.isFinishing());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void loggingOutInTheSettingsReturnsToTheLoginScreen() throws Exception {
        loggedIn();
        Screens.start(MainActivity.class);
        // Clears the intents Main started, so the final check sees only what logging out launched.
        started();
        SettingActivity settings = Screens.start(SettingActivity.class);
        settings.findViewById(R.id.btn_login_out).performClick();
        Screens.idle();

        assertEquals(0, AuthModel.get().getCurrentUid());
        assertTrue(settings.isFinishing());
        assertTrue(started().contains(LoginActivity.class.getName()));
    }

    @Test
    public void theLoginPasswordIsChangedAndAPaymentPasswordSet() throws Exception {
        String phone = loggedIn();
        long uid = AuthModel.get().getCurrentUid();
        // Built through an ActivityController rather than Screens.start, so this same screen can
        // be paused and resumed further down.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = screen.get();
        Screens.idle();
        // Empties the intent queue so the next nextStarted returns the screen opened by the click
        // below.
        started();
        settings.findViewById(R.id.rly_login_pwd).performClick();
        ModifyPwdActivity modify = Screens.start(ModifyPwdActivity.class, Screens.nextStarted());
        ((PasswordInputView) modify.findViewById(R.id.old_pwd_input)).getEditText().setText("abc12345");
        ((PasswordInputView) modify.findViewById(R.id.new_pwd_input)).getEditText().setText("xyz98765");
        ((PasswordInputView) modify.findViewById(R.id.confirm_pwd_input)).getEditText().setText("xyz98766");
        modify.findViewById(R.id.btn_commit).performClick();
        // The confirmation differs from the new password by one character, which must be refused
        // with this toast.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((PasswordInputView) modify.findViewById(R.id.confirm_pwd_input)).getEditText().setText("xyz98765");
        modify.findViewById(R.id.btn_commit).performClick();
        Screens.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        // Logging in with the new password throws if the change did not take effect.
        AuthModel.get().login(phone, "xyz98765").blockingGet();

        // Before any payment password exists the profile reports none, and the same
        // ModifyPwdActivity is opened with only the new and confirm fields filled.
        assertFalse(UserModel.get().requestUserInfo(uid).blockingGet().isBindPaymentPwd());
        settings.findViewById(R.id.rly_pay_pwd).performClick();
        ModifyPwdActivity pay = Screens.start(ModifyPwdActivity.class, Screens.nextStarted());
        ((PasswordInputView) pay.findViewById(R.id.new_pwd_input)).getEditText().setText("123456");
        ((PasswordInputView) pay.findViewById(R.id.confirm_pwd_input)).getEditText().setText("123456");
        pay.findViewById(R.id.btn_commit).performClick();
        Screens.idle();
        assertTrue(pay.isFinishing());
        assertTrue(UserModel.get().requestUserInfo(uid).blockingGet().isBindPaymentPwd());
        // back on the settings, the row offers to change the password it had offered to set
        screen.pause().resume();
        Screens.idle();
        assertEquals("修改", ((TextView) settings.findViewById(R.id.tv_pay_modify)).getText().toString());
    }

    @Test
    public void aForgottenPaymentPasswordIsSetAgainAfterTheBoundPhoneIsVerified() throws Exception {
        String phone = loggedIn();
        // The payment password is set and the current user's info refreshed before SettingActivity
        // starts, so the settings screen opens on an account that already has one.
        UserModel.get().setPayPwd("123456").blockingGet();
        UserModel.get().updateCurrentUserInfo().blockingGet();
        SettingActivity settings = Screens.start(SettingActivity.class);
        started();
        settings.findViewById(R.id.rly_pay_pwd).performClick();
        ModifyPwdActivity change = Screens.start(ModifyPwdActivity.class, Screens.nextStarted());
        change.findViewById(R.id.btn_forget).performClick();
        VerifyPhoneActivity verify = Screens.start(VerifyPhoneActivity.class, Screens.nextStarted());

        // No number is typed here; the code entered is the one sent to the phone the account
        // signed up with.
        verify.findViewById(R.id.btn_get_code).performClick();
        Screens.idle();
        ((TextView) verify.findViewById(R.id.et_code)).setText(StandInServer.smsCode(phone));
        verify.findViewById(R.id.btn_regist).performClick();
        Screens.idle();
        // A successful verification starts another ModifyPwdActivity, where the new payment
        // password is set.
        ModifyPwdActivity set = Screens.start(ModifyPwdActivity.class, Screens.nextStarted());
        ((PasswordInputView) set.findViewById(R.id.new_pwd_input)).getEditText().setText("654321");
        ((PasswordInputView) set.findViewById(R.id.confirm_pwd_input)).getEditText().setText("654321");
        set.findViewById(R.id.btn_commit).performClick();
        Screens.idle();

        assertTrue(set.isFinishing());
        // Passes 654321, the password just set, as the first argument; any error from the call is
        // rethrown by blockingGet and fails the test.
        UserModel.get().resetPayPwd("654321", "111111").blockingGet();
    }
}
