/*
 * Tests the gold box, where keys are spent to smash eggs for prizes, against StandInServer. Every
 * test starts the server and logs in a new user, and most then reach GoldBoxActivityNew by routing
 * link (1, "1") from MainActivity. Results are checked in two places: the prize records from
 * BoxModel.getPrizeRecord and the purse from StandInServer.purse. The expected purse is the
 * starting balance minus keys times key price, plus the gold-coin prizes won. Auto-smash tests
 * send computation timers to a TestScheduler, and the service that smashes is built and run by the
 * test itself. Static state (the scheduler handler, OpenEgg3Service.running, the init levels) is
 * put back in finally blocks.
 */
package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.content.Intent;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.goldbox.GoldBoxActivity;
import com.priderex.duanhun.avroom.goldbox.GoldBoxActivityDiaLog;
import com.priderex.duanhun.avroom.goldbox.GoldBoxActivityNew;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_core.room.box.BoxModel;

import com.priderex.duanhun.service.OpenEgg1Service;
import com.priderex.duanhun.service.OpenEgg3Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smashing eggs in the gold box screen. */
@RunWith(RobolectricTestRunner.class)
public class GoldBoxTest {

    @Test
    public void smashingTenEggsDebitsTenKeysAndKeepsTheDrawnPrizes() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("secret1");
        long uid = AuthModel.get().getCurrentUid();
        // The balance is taken before any screen opens, so every later debit counts against it.
        BigDecimal before = StandInServer.purse(uid);

        MainActivity main = Screens.start(MainActivity.class);
        // a home banner of skip type 1 with uri "1" opens the gold box
        MessageRouter.routeLink(main, 1, "1");
        // The routed link only records the started intent. The gold box screen is launched from
        // that intent by hand.
        Intent intent = Screens.nextStarted();
        GoldBoxActivityNew box = Screens.start(GoldBoxActivityNew.class, intent);
        // The screen's texts are the failure message. The key price shown here (20) is the figure
        // used in the purse check below.
        assertTrue(Screens.texts(box).toString(), Screens.texts(box).contains("钥匙单价：20 金币"));

        box.findViewById(R.id.rb_ten).performClick();
        box.findViewById(R.id.iv_open).performClick();
        // Idling lets the ten draws reach the server and its answer reach the screen before the
        // records are read.
        Screens.idle();

        List<PrizeInfo> prizes = BoxModel.get().getPrizeRecord(1, 50, "1", uid, 1).blockingGet().getData();
        // One prize record is expected per key, so ten.
        assertEquals(10, prizes.size());
        // Adds up the amounts of gold-coin prizes, which flow back into the purse.
        int goldWon = 0;
        for (PrizeInfo prize : prizes) {
            if ("金币".equals(prize.getPrizeTypeDesc())) {
                goldWon += prize.getPrizeNum();
            }
        }
        // BigDecimal is compared with compareTo, so the scale of the values does not matter. For
        // example, ten keys at 20 cost 200. If 50 gold is won, the purse must have fallen by
        // exactly 150.
        assertEquals(0, before.subtract(BigDecimal.valueOf(10 * 20 - goldWon)).compareTo(StandInServer.purse(uid)));
    }

    /** Auto-smash draws every 2 s in the background service until the purse runs out. */
    @Test
    public void autoSmashStopsWhenThePurseRunsOut() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("secret1");
        long uid = AuthModel.get().getCurrentUid();
        BigDecimal before = StandInServer.purse(uid);
        TestScheduler clock = new TestScheduler();
        // Every auto-smash timer now runs on this clock and fires only when the loop below
        // advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            MainActivity main = Screens.start(MainActivity.class);
            MessageRouter.routeLink(main, 1, "1");
            GoldBoxActivityNew box = Screens.start(GoldBoxActivityNew.class, Screens.nextStarted());
            box.findViewById(R.id.rb_auto).performClick();
            box.findViewById(R.id.iv_open).performClick();
            // Starting the service is only recorded. The test builds the service from that intent
            // and runs onCreate and onStartCommand itself, which sets the static running flag.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(OpenEgg1Service.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(OpenEgg1Service.class, service).create().startCommand(0, 1);
            assertTrue(OpenEgg1Service.running);

            // Each tick moves virtual time 2 s and idles, so one auto draw can run per tick. The
            // cap of 1000 ticks ends the loop if the service never stops.
            for (int tick = 0; tick < 1000 && OpenEgg1Service.running; tick++) {
                clock.advanceTimeBy(2, TimeUnit.SECONDS);
                Screens.idle();
            }

            assertFalse(OpenEgg1Service.running);
            // When the purse runs out, the box screen shows the fragment tagged "charge".
            assertNotNull(box.getFragmentManager().findFragmentByTag("charge"));
            List<PrizeInfo> prizes = BoxModel.get().getPrizeRecord(1, 1000, "1", uid, 1).blockingGet().getData();
            int goldWon = 0;
            for (PrizeInfo prize : prizes) {
                if ("金币".equals(prize.getPrizeTypeDesc())) {
                    goldWon += prize.getPrizeNum();
                }
            }
            BigDecimal left = StandInServer.purse(uid);
            // Less than 20 is left, not enough for one more key.
            assertTrue(left.intValue() < 20);
            // Every record cost one key at 20. For example, 40 records with 100 gold won means 800
            // − 100 = 700 less than at the start.
            assertEquals(0, before.subtract(BigDecimal.valueOf(20L * prizes.size() - goldWon)).compareTo(left));
        } finally {
            // Restores the default computation scheduler even when an assertion fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    /** A user (level 1) past every box's level opens the gold box on the super box, the highest tier reached. */
    @Test
    public void userPastTheSuperLevelOpensOnTheSuperBox() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("secret1");
        MainActivity main = Screens.start(MainActivity.class);
        // Fetches the init info as the splash screen does. The three level thresholds are then set
        // to 0, so the level-1 user is past every box. The screen then opens on the super box,
        // shown by its 200-per-key price.
        InitInfo init = InitialModel.get().init(true).blockingGet(); // as SplashActivity does
        init.setOpenBoxSwitchNormalLevelNo(0);
        init.setOpenBoxSwitchDiamondLevelNo(0);
        init.setOpenBoxSwitchSuperLevelNo(0);
        try {
            MessageRouter.routeLink(main, 1, "1");
            GoldBoxActivityNew box = Screens.start(GoldBoxActivityNew.class, Screens.nextStarted());
            assertTrue(Screens.texts(box).toString(), Screens.texts(box).contains("钥匙单价：200 金币"));
        } finally {
            // Fetching the init info again after the test puts back the server's levels, so later
            // tests see the normal thresholds.
            InitialModel.get().init(true).blockingGet(); // the server's levels again for the next case
        }
    }

    /** Auto-smash of the normal box starts while the super box's auto-smash runs. */
    @Test
    public void autoSmashOfTheNormalBoxStartsWhileTheSuperBoxRuns() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("secret1");
        // Each request gets a new TestScheduler that is never advanced. Auto-smash timers
        // therefore never fire, and the test only checks which services are started.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        try {
            MainActivity main = Screens.start(MainActivity.class);
            MessageRouter.routeLink(main, 1, "1");
            GoldBoxActivityNew box = Screens.start(GoldBoxActivityNew.class, Screens.nextStarted());
            box.findViewById(R.id.iv_super_box).performClick();
            Screens.idle();
            box.findViewById(R.id.rb_auto).performClick();
            box.findViewById(R.id.iv_open).performClick();
            Intent superService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Running the super box service sets OpenEgg3Service.running, the state in which the
            // normal box's auto-smash is then tried.
            Robolectric.buildService(OpenEgg3Service.class, superService).create().startCommand(0, 1);
            assertTrue(OpenEgg3Service.running);

            box.findViewById(R.id.iv_normal_box).performClick();
            Screens.idle();
            box.findViewById(R.id.rb_auto).performClick();
            box.findViewById(R.id.iv_open).performClick();
            // A second service must have been started after switching to the normal box, and it
            // must be OpenEgg1Service.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(service);
            assertEquals(OpenEgg1Service.class.getName(), service.getComponent().getClassName());
        } finally {
            // The flag is static, so it is cleared here so later tests do not see the super box
            // service as still running.
            OpenEgg3Service.running = false;
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    /** The prize pool, my prize records (from the more sheet) and the rules. */
    @Test
    public void prizePoolRecordsAndRules() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("secret1");
        MainActivity main = Screens.start(MainActivity.class);
        MessageRouter.routeLink(main, 1, "1");
        GoldBoxActivityNew box = Screens.start(GoldBoxActivityNew.class, Screens.nextStarted());
        box.findViewById(R.id.iv_open).performClick();
        Screens.idle();
        // The first record fetched with "time" is taken as the prize from the single smash just
        // made. Its name must appear in the records screen below.
        PrizeInfo won = BoxModel.get().getPrizeRecord(1, 10, "time", AuthModel.get().getCurrentUid(), 1)
                .blockingGet().getData().get(0);

        assertTrue(Screens.texts(box).toString(), Screens.texts(box).containsAll(Arrays.asList("活动奖品", "排行榜", "更多")));
        box.findViewById(R.id.iv_switch).performClick();
        // The switch button starts GoldBoxActivityDiaLog, which shows the prize pool.
        GoldBoxActivityDiaLog pool = Screens.start(GoldBoxActivityDiaLog.class, Screens.nextStarted());
        System.out.println("POOL " + Screens.texts(pool));
        assertTrue(Screens.texts(pool).containsAll(Arrays.asList("10金币", "玫瑰", "小黄鸭")));

        box.findViewById(R.id.iv_more).performClick();
        Screens.idle();
        // The more sheet is the latest dialog. The same sheet reference is used for both of its
        // rows, records and help, and each row starts another GoldBoxActivityDiaLog.
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.rl_BoxPrizeRecord).performClick();
        GoldBoxActivityDiaLog records = Screens.start(GoldBoxActivityDiaLog.class, Screens.nextStarted());
        System.out.println("RECORDS " + Screens.texts(records));
        assertTrue(Screens.texts(records).contains(won.getPrizeName()));

        more.findViewById(R.id.rl_Help).performClick();
        GoldBoxActivityDiaLog help = Screens.start(GoldBoxActivityDiaLog.class, Screens.nextStarted());
        System.out.println("HELP " + Screens.texts(help));
        assertTrue(Screens.texts(help).contains("活动帮助"));
    }

    /** The rank button opens the egg ranking page of the box type shown. */
    @Test
    public void rankingsFollowTheBoxType() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("secret1");
        MainActivity main = Screens.start(MainActivity.class);
        MessageRouter.routeLink(main, 1, "1");
        GoldBoxActivityNew box = Screens.start(GoldBoxActivityNew.class, Screens.nextStarted());

        // Each rank tap starts a web page. The URL's last part follows the box type currently
        // shown: normal, diamond, then super.
        box.findViewById(R.id.iv_rank).performClick();
        assertTrue(Screens.nextStarted().getStringExtra("url").endsWith("/qm/activity/box-rank/index.html"));
        box.findViewById(R.id.iv_diamond_box).performClick();
        Screens.idle();
        box.findViewById(R.id.iv_rank).performClick();
        assertTrue(Screens.nextStarted().getStringExtra("url").endsWith("/qm/activity/box-rank/diamond.html"));
        box.findViewById(R.id.iv_super_box).performClick();
        Screens.idle();
        // The 200-per-key price confirms that the super box is now the one shown, before its rank
        // page is checked.
        assertTrue(Screens.texts(box).contains("钥匙单价：200 金币"));
        box.findViewById(R.id.iv_rank).performClick();
        assertTrue(Screens.nextStarted().getStringExtra("url").endsWith("/qm/activity/box-rank/super.html"));
    }

    /** The old egg screen, opened by its manifest entry, smashes ten diamond eggs. */
    @Test
    public void oldScreenSmashesDiamondEggs() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("secret1");
        long uid = AuthModel.get().getCurrentUid();
        BigDecimal before = StandInServer.purse(uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoldBoxActivity.class);
        // The old screen is launched from its own intent with isDiamondEgg set to 2. Records for
        // the same type are read back below.
        intent.putExtra("isDiamondEgg", 2);
        GoldBoxActivity box = Screens.start(GoldBoxActivity.class, intent);
        assertTrue(Screens.texts(box).contains("银矿"));

        box.findViewById(R.id.rb_open_ten).performClick();
        box.findViewById(R.id.iv_open).performClick();
        Screens.idle();

        // All ten diamond draws must be recorded.
        List<PrizeInfo> prizes = BoxModel.get().getPrizeRecord(1, 50, "time", uid, 2).blockingGet().getData();
        assertEquals(10, prizes.size());
        int goldWon = 0;
        for (PrizeInfo prize : prizes) {
            if ("金币".equals(prize.getPrizeTypeDesc())) {
                goldWon += prize.getPrizeNum();
            }
        }
        // Ten keys at 100 cost 1000, minus the gold won. For example, winning 200 gold leaves the
        // purse 800 below the start.
        assertEquals(0, before.subtract(BigDecimal.valueOf(10 * 100 - goldWon)).compareTo(StandInServer.purse(uid)));
    }
}
