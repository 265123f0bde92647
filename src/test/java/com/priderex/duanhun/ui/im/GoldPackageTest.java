/*
 * Walks an agent account through sending a gold package from a private chat, then checks both
 * purses and the chat message. The login is set up through the reset-password flow. A pay password
 * is then set and the cached user refreshed, so the chat screen sees the updated account. The
 * amount and the pay password are entered by clicking keys found by their label text through tap.
 */
package com.priderex.duanhun.ui.im;

import android.view.View;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.im.avtivity.GoldPackageCreationActivity;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.im.custom.bean.LuckyAttachment;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An agent sends a gold package to a friend from the private chat. */
@RunWith(RobolectricTestRunner.class)
public class GoldPackageTest {

    private static final String AGENT_PHONE = "13800001001"; // seed user 1001, the agent of the seed
    /**
     * FRIEND is both the chat peer and uid 1002, whose purse is checked below.
     */
    private static final String FRIEND = "1002";

    @Test
    public void agentSendsAGoldPackageThatTheFriendReceives() throws Exception {
        StandInServer.start();
        // the agent sets a login password as ForgetPswActivity does, then logs in with it
        CodeModel.get().sendCode(AGENT_PHONE, 3).blockingGet();
        AuthModel.get().requestResetPsw(AGENT_PHONE, StandInServer.smsCode(AGENT_PHONE, 3), "agent123").blockingGet();
        AuthModel.get().login(AGENT_PHONE, "agent123").blockingGet();
        UserModel.get().setPayPwd("135790").blockingGet();
        // Refreshes the cached current user after the pay password change, before any screen reads
        // it.
        UserModel.get().updateCurrentUserInfo().blockingGet();
        // Both purses are read before sending; the later checks compare BigDecimal values with
        // compareTo, so a difference in scale alone does not fail them.
        BigDecimal agentBefore = StandInServer.purse(1001);
        BigDecimal friendBefore = StandInServer.purse(1002);

        NimP2PMessageActivity chat = ImScreens.openChat(Screens.start(MainActivity.class), FRIEND);
        View lucky = chat.findViewById(R.id.iv_send_lucky);
        // For this account the lucky button must be visible, whereas P2PChatTest expects it hidden
        // for a fresh account.
        assertEquals(View.VISIBLE, lucky.getVisibility());
        lucky.performClick();
        GoldPackageCreationActivity pack = Screens.start(GoldPackageCreationActivity.class,
                ImScreens.nextStarted(GoldPackageCreationActivity.class));
        // Keys 3, 0, 0 and confirm enter 300; confirming opens the pay-password dialog, whose
        // decor view holds the next keys, and those six digits match the pay password set above.
        tap(pack.findViewById(R.id.keyboard_view), "3", "0", "0", "确定");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1", "3", "5", "7", "9", "0");

        // After payment the creation screen finishes, 300 moves from 1001's purse to 1002's, and
        // the newest history entry (index 0) carries a LuckyAttachment worth 300.
        assertTrue(pack.isFinishing());
        assertEquals(0, agentBefore.subtract(BigDecimal.valueOf(300)).compareTo(StandInServer.purse(1001)));
        assertEquals(0, friendBefore.add(BigDecimal.valueOf(300)).compareTo(StandInServer.purse(1002)));
        IMMessage sent = NimServer.get().history(FRIEND, SessionTypeEnum.P2P, 0, null, 0, QueryDirectionEnum.QUERY_OLD,
                0, null, null, null).get(0);
        assertEquals(FRIEND, sent.getSessionId());
        assertEquals(300, ((LuckyAttachment) sent.getAttachment()).getGlodNum());
    }

    /** Taps the keys with these labels, in turn. */
    private static void tap(View keys, String... labels) {
        // Each label is looked up under keys and clicked in order; idle runs once at the end, so
        // any dialog a key opened is showing when tap returns.
        for (String label : labels) {
            Screens.findText(keys, label).performClick();
        }
        Screens.idle();
    }
}
