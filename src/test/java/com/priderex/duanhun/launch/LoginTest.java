/*
 * Checks the login screen: phone-and-password login with its validation toasts, the form when no
 * one-key login is offered, cancelled social sign-ins, a kick-out by another client and a ban
 * notice. fill opens a new LoginActivity and types into it, and click taps a view and idles so the
 * answer arrives before any assertion. Dialog texts are gathered by walking each dialog's view
 * tree through texts and collect.
 */
package com.priderex.duanhun.launch;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.login.LoginActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.netease.nimlib.sdk.NimServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The login screen, its sign-in ways and the kick-out and ban notices. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * Each call opens a new LoginActivity and types into both fields; the privacy check is tapped
     * only when agreed is true.
     */
    private static LoginActivity fill(String phone, String password, boolean agreed) {
        LoginActivity login = Screens.start(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        if (agreed) {
            login.findViewById(R.id.iv_privacy_check).performClick();
        }
        return login;
    }

    /**
     * Idles after the tap so the request's toast or dialog is in place before the caller asserts.
     */
    private static void click(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        Screens.idle();
    }

    @Test
    public void aPhoneAndPasswordLogIn_aWrongPasswordShowsTheServersMessage() throws Exception {
        String phone = StandInServer.signUpAndLogIn("abc12345");
        long uid = AuthModel.get().getCurrentUid();
        // Logs out so that the login screen below must create a new session.
        AuthModel.get().logout().blockingGet();

        // An empty phone must be refused before any request is sent.
        LoginActivity login = fill("", "abc12345", true);
        click(login, R.id.stv_login);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        // A wrong password must keep the screen open with no session, showing the message the
        // server returned.
        login = fill(phone, "abc99999", true);
        click(login, R.id.stv_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(0, AuthModel.get().getCurrentUid());

        // Without agreeing to the terms, login is refused even with correct details.
        login = fill(phone, "abc12345", false);
        click(login, R.id.stv_login);
        assertEquals("请同意相关协议", ShadowToast.getTextOfLatestToast());

        // Tapping the check on this same screen agrees to the terms; the next login must close the
        // screen and restore the original uid.
        login.findViewById(R.id.iv_privacy_check).performClick();
        click(login, R.id.stv_login);
        assertTrue(login.isFinishing());
        assertEquals(uid, AuthModel.get().getCurrentUid());
        // the password and the client secret go in the body, not into the URL that is logged
        String request = StandInServer.requestLine("/oauth/token");
        assertFalse(request, request.contains("password") || request.contains("client_secret"));
    }

    @Test
    public void withoutMobileDataTheOneKeyLoginStaysClosedAndTheFormIsUsed() {
        // Nothing is clicked: the screen must stay open with the login button visible and no toast
        // shown.
        LoginActivity login = Screens.start(LoginActivity.class);
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.stv_login).getVisibility());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledWeChatAndQqSignInsLeaveTheUserOnTheLoginScreen() throws Exception {
        AuthModel.get().logout().blockingGet();
        LoginActivity login = fill("", "", false);
        click(login, R.id.iv_wechat_login);
        assertEquals("请同意相关协议", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.iv_privacy_check).performClick();
        click(login, R.id.iv_wechat_login);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast so the next assertion cannot pass on the toast from the
        // previous sign-in.
        ShadowToast.reset();
        click(login, R.id.iv_qq_login);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void aKickOutByAnotherClientLogsOutAndTheLoginScreenSaysWhere() throws Exception {
        StandInServer.signUpAndLogIn("abc12345");
        MainActivity main = Screens.start(MainActivity.class);
        // Discards one intent started by Main, so the nextStarted call below returns the screen
        // opened by the kick-out.
        Screens.nextStarted();

        // After idling, the session must be cleared, this toast shown and LoginActivity started.
        NimServer.get().kickByOtherClient(4);
        Screens.idle();
        assertEquals("您已被踢下线，若非正常行为，请及时修改密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AuthModel.get().getCurrentUid());
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Opening the login screen with the KICK_OUT extra must show a dialog explaining the
        // kick-out.
        Intent kicked = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("KICK_OUT", true);
        Screens.start(LoginActivity.class, kicked);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(texts(dialog).contains("你的帐号在电脑端登录，被踢出下线，请确定帐号信息安全"));
    }

    @Test
    public void aBannedAccountIsToldWhyAndUntilWhen() {
        // The assertions expect a login with this number to be answered with a ban notice, not a
        // session.
        LoginActivity login = fill("13800009999", "abc12345", true);
        click(login, R.id.stv_login);
        // The request answers at once here (no IO thread), so the loading dialog comes after the answer.
        List<String> texts = new ArrayList<>();
        // All shown dialogs are searched, because the latest one may be the loading dialog rather
        // than the notice.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts.addAll(texts(dialog));
        }
        assertTrue(texts.toString(), texts.contains("您被封号了"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("您的账号因发布违规内容被封禁\n解封时间：2030年")));
        assertFalse(login.isFinishing());
    }

    /**
     * Returns every non-empty text in the dialog's window, read from its decor view down.
     */
    static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first walk that records a view's own text before its children's, so the order follows
     * the view tree; empty TextViews are skipped.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
