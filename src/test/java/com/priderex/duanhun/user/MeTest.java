package com.priderex.duanhun.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.setting.SettingActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.MainTabLayout;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * The main screen opened in logIn; each test looks up the entry it taps on this instance.
     */
    private MainActivity main;

    /** The main screen with the Me tab chosen, as a logged-in user sees it. */
    public static MainActivity openMeTab() {
        MainActivity main = Screens.start(MainActivity.class);
        ((MainTabLayout) main.findViewById(R.id.main_tab_layout)).selectTab(3);
        // Lets the tab switch and the work it posts run, so callers find the Me views filled when
        // they get the activity back.
        Screens.idle();
        return main;
    }

    /**
     * The server must start before signUpAndLogIn, since the account is created on it; the tab
     * opens last, when a user is logged in.
     */
    @Before
    public void logIn() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("abc12345");
        main = openMeTab();
    }

    @Test
    public void tappingMyIdCopiesIt() {
        // The expected number is read from the server before the tap; the clipboard must hold it
        // as plain decimal text, e.g. 1000123 gives "1000123".
        long erbanNo = UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true).blockingGet().getErbanNo();
        main.findViewById(R.id.tv_user_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.valueOf(erbanNo), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void webEntriesOpenTheirPages() {
        // Only the level page carries a query, the logged-in uid, so it differs per run and is
        // built here.
        assertPage(R.id.me_item_level, "/qm/modules/level/index.html?uid=" + AuthModel.get().getCurrentUid());
        assertPage(R.id.me_item_certification, "/qm/modules/identity/new.html");
        assertPage(R.id.me_item_invite, "/qm/modules/inviteRebate/index.html");
        assertPage(R.id.me_item_guild, "/qm/modules/union/myUnion.html");
        assertPage(R.id.me_item_contact_us, "/qm/modules/rules/contact-us.html");
    }

    @Test
    public void settingsOpens() {
        main.findViewById(R.id.me_item_setting).performClick();
        assertEquals(SettingActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    /**
     * Taps the entry, takes the intent that tap started, and checks it targets the web screen with
     * a url ending in the path; the url is the failure message, so a mismatch shows the whole
     * address. The web screen is then started from that intent, so the test also fails if the
     * screen cannot be created with it.
     */
    private void assertPage(int item, String path) {
        main.findViewById(item).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith(path));
        Screens.start(CommonWebViewActivity.class, next);
    }
}
