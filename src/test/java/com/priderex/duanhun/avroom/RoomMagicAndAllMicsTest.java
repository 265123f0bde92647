/*
 * Robolectric tests that buy through the room's gift dialog with the "all mics" toggle on, once
 * for a gift and once for a magic, and check the sender's purse on the test server. Each test
 * builds its room, logs in a fresh sender, reads the purse before entering, drives the dialog,
 * idles the main looper so the requests finish, and compares whole-number balances.
 */
package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RoomMagicAndAllMicsTest {

    @Before
    public void setUp() throws Exception {
        // RoomTests.start runs again before every test: it starts the server and routes the io and
        // computation schedulers to the main looper, so Screens.idle finishes the purchase
        // requests.
        RoomTests.start();
    }

    /** A rose (10) sent with "all mics" goes to the two users on the mic and the owner (always listed): 30. */
    @Test
    public void giftToAllMics() throws Exception {
        long owner = RoomActs.roomWithTwoOnMic("全麦房主");
        long me = RoomTests.logIn("全麦送礼的人");
        BigDecimal before = StandInServer.purse(me);
        AVRoomActivity room = RoomTests.enter(owner);
        Dialog gifts = RoomActs.giftDialog(room);
        gifts.findViewById(R.id.gift_dialog_btn_all_merber).performClick();
        gifts.findViewById(R.id.btn_send).performClick();
        Screens.idle();
        // intValue drops any fraction on both sides, so only whole gold is compared; a purse of
        // 500 must end at 470.
        assertEquals(before.subtract(BigDecimal.valueOf(30)).intValue(), StandInServer.purse(me).intValue());
    }

    /** The first magic (泡泡, 30) cast on all mics (two users and the always-listed owner) debits 90. */
    @Test
    public void magicOnAllMics() throws Exception {
        long owner = RoomActs.roomWithTwoOnMic("全麦房主");
        long me = RoomTests.logIn("施魔法的人");
        BigDecimal before = StandInServer.purse(me);
        AVRoomActivity room = RoomTests.enter(owner);
        Dialog gifts = RoomActs.giftDialog(room);
        gifts.findViewById(R.id.tv_magic).performClick();
        // Idling after the tab switch lets the magic list fill, so the RecyclerView has a holder
        // at position 0 and the next line does not get null.
        Screens.idle();
        ((RecyclerView) gifts.findViewById(R.id.rv_magic)).findViewHolderForAdapterPosition(0).itemView.performClick();
        gifts.findViewById(R.id.gift_dialog_btn_all_merber).performClick();
        gifts.findViewById(R.id.btn_send).performClick();
        Screens.idle();
        // Three receivers, the two on the mic and the owner, at 30 each: 3 × 30 = 90.
        assertEquals(before.subtract(BigDecimal.valueOf(90)).intValue(), StandInServer.purse(me).intValue());
    }
}
