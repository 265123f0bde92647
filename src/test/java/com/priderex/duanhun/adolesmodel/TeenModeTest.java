/*
 * Tests teen mode by driving the app's screens against StandInServer and then checking the account
 * on the server. Before each test, setUp logs in a new user and keeps its uid, so juvenileOnServer
 * can read the server's flag after each password step. Each test starts Main and opens the
 * teen-mode screen from the prompt that Main starts. Screens reached by clicks are launched by
 * hand from the started intents, which startedName and startedNames consume. The daily-limit test
 * routes every computation timer to one TestScheduler, and tearDown clears that handler after
 * every test.
 */
package com.priderex.duanhun.adolesmodel;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.adolesmodel.AdolesModelOpenDialog;
import com.priderex.duanhun.ui.adolesmodel.AdolesModelPromptDialog;
import com.priderex.duanhun.ui.adolesmodel.AdolesModelWarningDialog;
import com.priderex.duanhun.ui.adolesmodel.AdolesMoelsOpenActivity;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.search.SearchActivity;
import com.priderex.duanhun.user.Clicks;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Teen mode: the prompt on Main, turning it on and off with a password, its limits. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {

    /**
     * The uid of the user that setUp logs in. juvenileOnServer looks this user up on the server.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the sign-up call, and the user info is completed only
        // after login, so these three calls must stay in this order.
        StandInServer.start();
        StandInServer.signUpAndLogIn("abc12345");
        UserModel.get().requestCompleteUserInfo("1", null, null).blockingGet();
        // The uid is read only after the login, so it belongs to the new account.
        uid = AuthModel.get().getCurrentUid();
    }

    @After
    public void tearDown() {
        // Passing null restores RxJava's default computation scheduler, so the TestScheduler from
        // theDailyLimitPromptsThenWarns does not stay in place for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * Takes started intents one by one until one has a component whose class name does not end in
     * "Service". Intents with no component and service intents are consumed and dropped. Returns
     * null once no started intents are left.
     */
    private static String startedName() {
        Intent next;
        while ((next = Screens.nextStarted()) != null) {
            if (next.getComponent() != null && !next.getComponent().getClassName().endsWith("Service")) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    /**
     * Drains every remaining started intent and keeps the activity class names in start order.
     * After this call the queue is empty, so a later check sees only new starts.
     */
    private static java.util.List<String> startedNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        String name;
        while ((name = startedName()) != null) {
            names.add(name);
        }
        return names;
    }

    /** Main as the program starts it: its auto-login answers through the main looper, after Main has subscribed. */
    private static MainActivity startMain() {
        return Clicks.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Each call enters one password and presses next. Screens.idle lets the server's answer reach
     * the screen before the next step, so the second call acts as the confirmation step.
     */
    private static void type(AdolesMoelsOpenActivity screen, String password) {
        ((TextView) screen.findViewById(R.id.input_password)).setText(password);
        screen.findViewById(R.id.btn_next).performClick();
        Screens.idle();
    }

    /**
     * Fetches the user again from the server with requestUserInfo and blocks for the answer. This
     * way the assertions check the stored flag and not only what the screen shows.
     */
    private boolean juvenileOnServer() {
        return UserModel.get().requestUserInfo(uid).blockingGet().isJuvenileStatus();
    }

    @Test
    public void mainPromptsAndTheSamePasswordTurnsTeenModeOnAndOff() {
        MainActivity main = startMain();
        // Main's prompt dialog is found among the started intents and launched by hand. Tapping
        // its open item then starts the teen-mode screen, which is launched the same way on the
        // next line.
        AdolesModelOpenDialog prompt = Screens.start(AdolesModelOpenDialog.class, Screens.started(AdolesModelOpenDialog.class));
        prompt.findViewById(R.id.tv_open_adoles_model).performClick();
        AdolesMoelsOpenActivity screen = Screens.start(AdolesMoelsOpenActivity.class, Screens.started(AdolesMoelsOpenActivity.class));
        assertEquals(screen.getString(R.string.adoles_not_open), ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(screen.getString(R.string.adoles_switch_open), ((TextView) screen.findViewById(R.id.btn_switch)).getText().toString());
        // While teen mode is off and nothing has been tapped, the password area stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_password).getVisibility());

        // The switch shows the password area. The first type call sets "1234" and the second
        // confirms it, after which the server reports teen mode on.
        screen.findViewById(R.id.btn_switch).performClick();
        type(screen, "1234");
        type(screen, "1234");
        assertTrue(juvenileOnServer());
        assertEquals(screen.getString(R.string.adoles_is_open), ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());

        // search and charge are refused now
        main.findViewById(R.id.iv_search).performClick();
        Screens.idle();
        assertEquals(main.getString(R.string.adoles_model_toast), ShadowToast.getTextOfLatestToast());
        // Drains every start so far. The search screen must not be among them, since the tap only
        // shows the toast.
        assertFalse(startedNames().contains(SearchActivity.class.getName()));
        // The charge screen is started directly. Its buy button must show the same refusal toast.
        ChargeActivity charge = Screens.start(ChargeActivity.class);
        charge.findViewById(R.id.btn_buy).performClick();
        assertEquals(main.getString(R.string.adoles_model_toast), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_switch).performClick();
        // A different password ("9999") must leave teen mode on. Only the password that turned it
        // on ("1234") turns it off.
        type(screen, "9999");
        assertTrue(juvenileOnServer());
        type(screen, "1234");
        assertFalse(juvenileOnServer());
        assertEquals(screen.getString(R.string.adoles_not_open), ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());

        main.findViewById(R.id.iv_search).performClick();
        Screens.idle();
        // With teen mode off, the same search tap starts SearchActivity again.
        assertTrue(startedNames().contains(SearchActivity.class.getName()));
    }

    @Test
    public void theDailyLimitPromptsThenWarns() {
        // a time zone in which it is now midday, outside the night hours
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Derives a zone where the local hour is 12. For example, at 20:00 UTC, 12 − 20 = −8 gives
        // "GMT-8", which is 12:00 there. At 03:00 UTC the result is "GMT+9". The old default zone
        // is saved and restored in the finally block.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (12 - hour >= 0 ? "+" : "-") + Math.abs(12 - hour)));
        TestScheduler clock = new TestScheduler();
        // Every request for a computation scheduler gets this same TestScheduler. It is installed
        // before Main starts, so any timer the app creates from here on advances only through
        // clock.advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            UserModel.get().getCacheLoginUserInfo();
            MainActivity main = startMain();
            AdolesModelOpenDialog prompt = Screens.start(AdolesModelOpenDialog.class, Screens.started(AdolesModelOpenDialog.class));
            prompt.findViewById(R.id.tv_open_adoles_model).performClick();
            AdolesMoelsOpenActivity screen = Screens.start(AdolesMoelsOpenActivity.class, Screens.started(AdolesMoelsOpenActivity.class));
            screen.findViewById(R.id.btn_switch).performClick();
            type(screen, "4321");
            type(screen, "4321");
            assertTrue(juvenileOnServer());

            // After 34 minutes of virtual time nothing is started. The assertNull also drains the
            // queue, so the next check sees only new starts.
            clock.advanceTimeBy(34, TimeUnit.MINUTES);
            Screens.idle();
            assertNull(startedName());
            clock.advanceTimeBy(1, TimeUnit.MINUTES);
            Screens.idle();
            // At 35 minutes the prompt dialog is started. Five minutes later, at 40 minutes, the
            // warning dialog is started, and Main is still not finishing.
            assertEquals(AdolesModelPromptDialog.class.getName(), startedName());
            clock.advanceTimeBy(5, TimeUnit.MINUTES);
            Screens.idle();
            assertEquals(AdolesModelWarningDialog.class.getName(), startedName());
            assertFalse(main.isFinishing());
        } finally {
            // Only the time zone is restored here. The scheduler handler is cleared in tearDown.
            TimeZone.setDefault(zone);
        }
    }
}
