/*
 * Checks the first-run privacy panel of SplashActivity and both ways it hands over to
 * MainActivity. Accepting the policy stores isAllowedPolicy as true, finishes the splash and
 * starts Main. Main, with no logged-in user, then starts LoginActivity after a request that has no
 * component. With the flag already stored, the panel is hidden and idling alone lets the splash
 * move on to Main.
 */
package com.priderex.duanhun.launch;

import android.content.Intent;
import android.view.View;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.other.activity.SplashActivity;
import com.priderex.duanhun.ui.login.LoginActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The privacy panel of the splash, and the way on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The logged-out session is what makes Main send the user on to login in the first test.
     */
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AuthModel.get().logout().blockingGet();
    }

    @Test
    public void acceptingThePolicyOpensMainWhichAsksALoggedOutUserToLogIn() {
        SplashActivity splash = Screens.start(SplashActivity.class);
        // The panel is recognised by its policy tip text among all the texts on screen.
        assertTrue(Screens.texts(splash).contains(splash.getString(R.string.str_privacy_policy_tip)));

        splash.findViewById(R.id.btn_ok).performClick();
        // Idling runs the work the click posted, which stores the flag and starts Main.
        Screens.idle();

        assertEquals(true, SharedPreferenceUtils.get("isAllowedPolicy", false));
        assertTrue(splash.isFinishing());
        Intent main = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Main is built from the intent the splash queued, just as the device would start it.
        Screens.start(MainActivity.class, main);
        Intent next = Screens.nextStarted();
        // Intents without a component are skipped; the loop expects a component intent to follow
        // them.
        while (next.getComponent() == null) {   // the permission request
            next = Screens.nextStarted();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onceAcceptedTheSplashCountsDownToMainByItself() {
        SharedPreferenceUtils.put("isAllowedPolicy", true);
        SplashActivity splash = Screens.start(SplashActivity.class);
        assertEquals(View.GONE, splash.findViewById(R.id.layout_privacy).getVisibility());
        // With the policy already accepted, no click is needed; idling runs the delayed countdown
        // that finishes the splash.
        Screens.idle();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
