/*
 * Tests the H5 pages that Me-tab entries open in CommonWebViewActivity by calling the JS bridge
 * the activity registers as androidJsObj, as the page's script would. Each test starts with a
 * freshly signed-up, logged-in account. Answers come either as return values or as JavaScript the
 * activity evaluates back into the page, read with getLastEvaluatedJavascript. Server state such
 * as gold and certification is checked afterwards to confirm what a call did or did not change.
 */
package com.priderex.duanhun.webview;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.webview.WebViewJsBridge;
import com.priderex.duanhun.user.MeTest;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 pages: pages open in CommonWebViewActivity and call the app through its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Set in setUp for each test's new account.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("abc12345");
        uid = AuthModel.get().getCurrentUid();
    }

    /** The page a Me entry opens, with the bridge its JS sees as androidJsObj. */
    private static ShadowWebView open(int meItem) {
        // The Me item's tap only records a start; the page is launched by hand with the recorded
        // intent.
        MeTest.openMeTab().findViewById(meItem).performClick();
        Intent next = Screens.nextStarted();
        CommonWebViewActivity page = Screens.start(CommonWebViewActivity.class, next);
        WebView webView = page.findViewById(R.id.webview);
        // The page must load exactly the URL it was given in the "url" extra.
        assertEquals(next.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        return shadowOf(webView);
    }

    private static WebViewJsBridge bridge(ShadowWebView web) {
        return (WebViewJsBridge) web.getJavascriptInterface("androidJsObj");
    }

    @Test
    public void aPageReadsTheUserAndOpensAProfileThroughTheBridge() {
        ShadowWebView web = open(R.id.me_item_level);
        WebViewJsBridge js = bridge(web);
        // The bridge hands the uid to JS as a string.
        assertEquals(String.valueOf(uid), js.getUid());
        // The page gets the same login ticket the app holds.
        assertEquals(AuthModel.get().getTicket(), js.getTicket());
        // 0 for this new account.
        assertEquals(0, js.getTeenagers());
        // The user info is a string that must mention the uid.
        assertTrue(js.getUserInfo(), js.getUserInfo().contains(String.valueOf(uid)));

        js.openPersonPage(String.valueOf(uid));
        Screens.idle();
        Intent next = Screens.nextStarted();
        assertEquals(PersonalHomepageActivity.class.getName(), next.getComponent().getClassName());
        // The profile screen receives the uid as a long extra named USER_ID.
        assertEquals(uid, next.getLongExtra("USER_ID", 0));
    }

    @Test
    public void realNameCertificationIsNotVerifiedByTheStandIn() {
        // The camera permission is granted before the liveness call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowWebView web = open(R.id.me_item_certification);
        bridge(web).openFaceLiveness("certify-1");
        Screens.idle();
        // The page is told status -1, and the server profile stays uncertified.
        assertEquals("renderByStatus(-1)", web.getLastEvaluatedJavascript());
        assertFalse(UserModel.get().requestUserInfo(uid).blockingGet().isCertified());
    }

    @Test
    public void anH5PaymentGetsItsOrderButStaysUnpaid() {
        // Gold is kept as the server's string and compared as that string later.
        String gold = PayModel.get().getWalletInfo(uid).blockingGet().getGoldNum();
        ShadowWebView web = open(R.id.me_item_invite);
        // The path, method and params describe the server request; md5 is not sent on but echoed
        // back in the response.
        bridge(web).h5PayRequest("{\"path\":\"/charge/umspay/apply\",\"method\":2,\"md5\":\"m1\","
                + "\"params\":{\"chargeProdId\":\"6\",\"payChannel\":\"ums\"}}");
        Screens.idle();
        String response = web.getLastEvaluatedJavascript();
        // The answer is evaluated as h5PayResponse(...), carrying resCode 0, an order id beginning
        // "CO" and the echoed md5.
        assertTrue(response, response.startsWith("h5PayResponse(") && response.contains("\"resCode\":0")
                && response.contains("\"orderId\":\"CO") && response.contains("\"md5\":\"m1\""));
        // Creating the order charges nothing, so the gold must be unchanged.
        assertEquals(gold, PayModel.get().getWalletInfo(uid).blockingGet().getGoldNum());

        // An unknown product id, here with no md5, returns the server's "no such product" message
        // to the page.
        bridge(web).h5PayRequest("{\"path\":\"/charge/umspay/apply\",\"method\":2,\"params\":{\"chargeProdId\":\"404\"}}");
        Screens.idle();
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("充值档位不存在"));
    }

    @Test
    public void anH5PaymentWhoseOrderIsAPlainStringStillGetsItsResponse() {
        ShadowWebView web = open(R.id.me_item_invite);
        bridge(web).h5PayRequest("{\"path\":\"/charge/pay/apply\",\"method\":2,\"md5\":\"m2\","
                + "\"params\":{\"chargeProdId\":\"6\",\"payChannel\":\"alipay\"}}");
        Screens.idle();
        String response = web.getLastEvaluatedJavascript();
        // The null check keeps the condition from throwing; String.valueOf shows "null" in the
        // failure message.
        assertTrue(String.valueOf(response), response != null && response.startsWith("h5PayResponse(")
                && response.contains("\"resCode\":0") && response.contains("out_trade_no=CO")
                && response.contains("\"md5\":\"m2\""));
    }
}
