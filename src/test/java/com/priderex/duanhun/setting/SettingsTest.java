/*
 * Checks the settings screen of a freshly signed-up user, opened from the Me tab. click taps a
 * row, idles and returns the next started intent, or null when nothing started. page also asserts
 * that the intent targets CommonWebViewActivity, fetches its URL over HTTP expecting a 200 answer
 * holding "<html", and builds the web screen. The tests cover the row labels and scrolling to
 * logout, the Bugly update check, the web pages, the about screen, feedback, the binding screens
 * and the lab's environment switch.
 */
package com.priderex.duanhun.setting;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.user.Clicks;
import com.priderex.duanhun.user.MeTest;
import com.priderex.duanhun.ui.setting.FeedbackActivity;
import com.priderex.duanhun.ui.setting.LabActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.setting.SettingActivity;
import com.priderex.duanhun.ui.user.AboutActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.withdraw.AddBankCardActivity;
import com.priderex.duanhun.ui.withdraw.BinderAlipayActivity;
import com.priderex.duanhun.ui.setting.VerifyPhoneActivity;
import com.priderex.xchat_android_core.Env;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.tencent.bugly.beta.Beta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The settings screen, opened from Me as RoomNavigator.openSetting does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("abc12345");
        // The settings row lives on the Me tab, so the tab is opened first and its row clicked.
        MeTest.openMeTab().findViewById(R.id.me_item_setting).performClick();
        settings = Screens.start(SettingActivity.class, Screens.nextStarted());
        // Empties the starts made while opening, so click afterwards sees only what the tapped row
        // started.
        drain();
    }

    private static void drain() {
        // The empty loop discards queued intents until nextStarted returns null.
        while (Screens.nextStarted() != null) {
        }
    }

    private Intent click(int id) {
        settings.findViewById(id).performClick();
        Screens.idle();
        // A null result means the tapped row started no screen.
        return Screens.nextStarted();
    }

    /** The page a web entry opens; the stand-in H5 host must answer it. */
    private String page(int id) throws Exception {
        Intent next = click(id);
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        // The page is fetched over a real HTTP connection, and the URL is used as the failure
        // message.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertTrue(url, new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<html"));
        }
        Screens.start(CommonWebViewActivity.class, next);
        return url;
    }

    /** Each row says what it opens; the page scrolls to the rows below the screen. */
    @Test
    public void rowsSayWhatTheyOpenAndLoggingOutIsScrolledTo() {
        assertTrue(Screens.texts(settings).toString(), Screens.texts(settings).containsAll(Arrays.asList("手机号", "支付宝账号",
                "银行卡", "登录密码", "支付密码", "注销账号", "帮助", "意见反馈", "用户协议", "隐私政策", "联系我们", "检查更新", "实验室")));
        View logOut = settings.findViewById(R.id.btn_login_out);
        // Before scrolling, the logout button lies below the visible area, so it has no visible
        // rect.
        assertFalse(logOut.getGlobalVisibleRect(new Rect()));
        // Asks the scrolling parents to bring the whole button into view at once, with immediate
        // set to true.
        logOut.requestRectangleOnScreen(new Rect(0, 0, logOut.getWidth(), logOut.getHeight()), true);
        Screens.idle();
        assertTrue(logOut.getGlobalVisibleRect(new Rect()));
    }

    /** Bugly asks its server on its own thread; here the server can't be reached, and Bugly says so as it does offline. */
    @Test
    public void checkingForAnUpdateStaysOnTheSettings() throws Exception {
        // Checking for an update starts no screen, so click returns null.
        assertEquals(null, click(R.id.rly_check));
        assertTrue(!settings.isFinishing());
        // Either Bugly toast passes, since the answer depends on whether its server is reached.
        List<String> answers = Arrays.asList(Beta.strToastYourAreTheLatestVersion, Beta.strToastCheckUpgradeError);
        // Polls up to 100 times at 100 ms, about 10 s, for one of the two toasts.
        for (int i = 0; i < 100 && !answers.contains(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            Screens.idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), answers.contains(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpAndContactPagesOpen() throws Exception {
        assertTrue(page(R.id.rly_help).endsWith("/qm/modules/rules/help.html"));
        // Two different rows lead to the same help page.
        assertTrue(page(R.id.v_question).endsWith("/qm/modules/rules/help.html"));
        assertTrue(page(R.id.rly_contact_us).endsWith("/qm/modules/rules/contact-us.html"));
    }

    @Test
    public void aboutShowsTheVersion() {
        // The version appears on a settings row as well as on the about screen.
        assertTrue(Screens.texts(settings).toString(), Screens.texts(settings).contains("V1.0.0"));
        Intent next = click(R.id.rly_update);
        AboutActivity about = Screens.start(AboutActivity.class, next);
        assertTrue(Screens.texts(about).toString(), Screens.texts(about).contains("关于我们"));
        // contentEquals compares with the CharSequence directly, without toString.
        assertTrue(Screens.texts(about).toString(), "V1.0.0".contentEquals(((TextView) about.findViewById(R.id.tv_version)).getText()));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        FeedbackActivity feedback = Screens.start(FeedbackActivity.class, click(R.id.rly_content));
        ((TextView) feedback.findViewById(R.id.edt_content)).setText("the mic echoes " + AuthModel.get().getCurrentUid());
        // Submitting with content but no contact must leave the screen open.
        Clicks.onText(feedback, "提交");
        Screens.idle();
        assertTrue(!feedback.isFinishing());
        ((TextView) feedback.findViewById(R.id.edt_contact)).setText("qq 12345");
        // With both fields filled, the submit reaches the server, shows the success toast and
        // finishes the screen.
        Clicks.onText(feedback, "提交");
        Screens.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void agreementsAndNormsOpen() throws Exception {
        assertTrue(page(R.id.rly_agreement1).endsWith("/qm/modules/rules/userRule.html"));
        assertTrue(page(R.id.rly_agreement2).endsWith("/qm/modules/rules/privacy-policy.html"));
        assertTrue(page(R.id.rly_community_norms).endsWith("/qm/modules/rules/community-norms.html"));
    }

    @Test
    public void accountCancellationPageOpens() throws Exception {
        assertTrue(page(R.id.rly_account_cancellation).endsWith("/qm/modules/rules/logout.html"));
    }

    @Test
    public void bindingEntriesOpenTheirScreens() {
        assertEquals(BinderAlipayActivity.class.getName(), click(R.id.rly_alipay_binder).getComponent().getClassName());
        assertEquals(AddBankCardActivity.class.getName(), click(R.id.rly_card).getComponent().getClassName());
        // the account signed up with its phone, so the phone is verified rather than bound
        assertEquals(VerifyPhoneActivity.class.getName(), click(R.id.rly_binder).getComponent().getClassName());
        assertEquals(ModifyPwdActivity.class.getName(), click(R.id.rly_login_pwd).getComponent().getClassName());
    }

    @Test
    public void switchingTheEnvironmentLogsOut() {
        LabActivity lab = Screens.start(LabActivity.class, click(R.id.rly_lab));
        Env.EnvType before = Env.getCurrentEnv();
        // Chooses whichever environment is not current: test when on Release, otherwise product.
        int other = before == Env.EnvType.Release ? R.id.test : R.id.product;
        ((RadioButton) lab.findViewById(other)).setChecked(true);
        Screens.idle();
        // Switching asks for a restart with a toast, finishes the lab screen and logs out, leaving
        // a uid of 0.
        assertEquals("请杀死应用，然后重启", ShadowToast.getTextOfLatestToast());
        assertTrue(lab.isFinishing());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }
}
