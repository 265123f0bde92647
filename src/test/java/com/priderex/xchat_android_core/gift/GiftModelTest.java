/*
 * Checks that sending a gift lowers the sender's gold balance by exactly the gift's price times
 * the count. StandInServer is started before each test, and a freshly signed-up user is logged in
 * before the purse is read.
 */
package com.priderex.xchat_android_core.gift;

import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.pay.PayModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GiftModelTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    private static BigDecimal purse(long uid) {
        // The gold number arrives as a string that may hold thousands separators, so commas are
        // stripped before parsing; "1,200.50" becomes 1200.50.
        return new BigDecimal(PayModel.get().getWalletInfo(uid).blockingGet().getGoldNum().replace(",", ""));
    }

    @Test
    public void aGiftDebitsItsPriceTimesTheCountFromThePurse() throws Exception {
        StandInServer.signUpAndLogIn("pw123456");
        long uid = AuthModel.get().getCurrentUid();
        // Index 1 is the second gift, so the gift list must hold at least two entries.
        GiftInfo gift = GiftModel.get().requestGiftInfos().blockingGet().getGift().get(1);
        BigDecimal before = purse(uid);

        // blockingGet waits for the send to finish before the purse is read again.
        GiftModel.get().sendPersonalGift(gift.getGiftId(), 1001, 3, "hi", false).blockingGet();

        // compareTo ignores scale where equals would not, so 440 and 440.00 match; a price of 20
        // taken from a purse of 500 must leave 440.
        assertEquals(0, before.subtract(BigDecimal.valueOf(gift.getGoldPrice() * 3L)).compareTo(purse(uid)));
    }
}
