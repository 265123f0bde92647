/*
 * Tests of charging gold and of wallet changes, each logging in through Wallets.logIn first. Gold
 * is read two ways: gold() from the wallet the server returns, and shownGold() from the charge
 * screen's balance text. Payment tests go from the buy button to the channel dialog, start the
 * PaymentActivity the charge screen asked a result of, hand its result back, and check the toast
 * and that gold stayed. Other tests deliver server messages through NimServer, redeem a CD key
 * twice, and read the first-charge tips.
 */
package com.priderex.duanhun.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.rookieic.RookieicModel;
import com.priderex.duanhun.ui.pay.CDKEYChargeActivity;
import com.priderex.duanhun.ui.pay.ChargeSuccessDialog;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.priderex.xchat_android_core.pay.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging gold (the pay stand-in answers unpaid), first-charge rewards, CD-key redeem, and the live wallet update. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    /**
     * Strips thousands separators before parsing, e.g. "1,234" gives 1234.0.
     */
    static double gold() {
        return Double.parseDouble(Wallets.wallet().getGoldNum().replace(",", ""));
    }

    /**
     * Parses the charge screen's balance text as it stands, for comparison with gold().
     */
    static double shownGold(ChargeActivity charge) {
        return Double.parseDouble(((TextView) charge.findViewById(R.id.tv_gold)).getText().toString());
    }

    @Test
    public void alipayChargeEndsUnpaidAndThePurseStays() throws Exception {
        Wallets.logIn("secret1");
        InitialModel.get().init(true).blockingGet(); // the start-up configuration, as SplashActivity keeps it
        double before = gold();

        ChargeActivity charge = Screens.start(ChargeActivity.class);
        RecyclerView products = charge.findViewById(R.id.recyclerView);
        // The screen lists four products and first shows the balance the server holds.
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals(before, shownGold(charge), 0);
        charge.findViewById(R.id.btn_buy).performClick();
        Screens.idle();
        // The channel choice is the latest dialog; the Alipay entry is found by its resource
        // string.
        Dialog channels = ShadowDialog.getLatestDialog();
        TextView alipay = Screens.findText(channels.getWindow().getDecorView(), charge.getString(R.string.charge_alipay));
        assertTrue(alipay.getWidth() > 0); // shown below WeChat pay, not squeezed out beside it
        alipay.performClick();
        Screens.idle();

        // The payment screen was started for a result and finishes at once; its code and data are
        // handed back with receiveResult, as the framework would on return.
        Intent pay = shadowOf(charge).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        PaymentActivity payment = Screens.start(PaymentActivity.class, pay);
        assertTrue(payment.isFinishing());
        shadowOf(charge).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        Screens.idle();
        // no payment app answers here: the charge screen says so
        assertEquals("手机当前未安装支付宝，请使用其它支付方式。", ShadowToast.getTextOfLatestToast());
        // The charge is unpaid, so neither the server's balance nor the shown one moves.
        assertEquals(before, gold(), 0);
        assertEquals(before, shownGold(charge), 0);
    }

    @Test
    public void wechatChargeWithoutWechatSaysWechatIsNotInstalled() throws Exception {
        Wallets.logIn("secret1");
        InitialModel.get().init(true).blockingGet(); // the start-up configuration: WeChat pay takes the "wx" channel
        double before = gold();

        ChargeActivity charge = Screens.start(ChargeActivity.class);
        charge.findViewById(R.id.btn_buy).performClick();
        Screens.idle();
        Dialog channels = ShadowDialog.getLatestDialog();
        Screens.findText(channels.getWindow().getDecorView(), charge.getString(R.string.charge_webchat)).performClick();
        Screens.idle();

        Intent pay = shadowOf(charge).getNextStartedActivityForResult().intent;
        // The channel extra carries "wx", the start-up configuration's name for WeChat pay.
        assertEquals("wx", pay.getStringExtra(PaymentActivity.KEY_CHANNEL));
        PaymentActivity payment = Screens.start(PaymentActivity.class, pay);
        assertTrue(payment.isFinishing());
        shadowOf(charge).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        Screens.idle();
        // no WeChat answers here: the charge screen names WeChat, not Alipay
        assertEquals("手机当前未安装微信，请使用其它支付方式。", ShadowToast.getTextOfLatestToast());
        assertEquals(before, gold(), 0);
    }

    @Test
    public void firstChargeRewardMessageShowsWhichRewardsFailed() throws Exception {
        Wallets.logIn("secret1");
        ChargeActivity charge = Screens.start(ChargeActivity.class);

        // the app's server announces the first-charge rewards: one granted, one failed
        final String payload = "{\"first\":110,\"second\":1101,\"data\":{\"code\":200,\"data\":{\"rechargeType\":1,"
                + "\"firstRechargeActivityList\":[{\"name\":\"座驾\",\"isSuccess\":true},{\"name\":\"勋章\",\"isSuccess\":false}]}}}";
        MsgAttachment attachment = new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return payload;
            }
        };
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        // Delivered as a peer-to-peer custom message addressed to me from account "1004".
        NimServer.get().deliverMessage(MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, attachment), "1004");
        Screens.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title and message both report the failed reward.
        assertEquals("发送异常", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        assertEquals("十分抱歉，勋章发放异常,请您联系客服", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void firstChargeTipsListTheRewardsOfBothTiers() throws Exception {
        Wallets.logIn("secret1");
        RookieicModel.get().loadFirstRecharge().blockingGet(); // as MainActivity loads it on login
        ChargeActivity charge = Screens.start(ChargeActivity.class);
        // The two tiers' tips are joined by a newline, each naming its amount and its gift.
        assertEquals("8元档：首充8元即可获赠:玫瑰\n48元档：首充48元即可获赠:棒棒糖",
                ((TextView) charge.findViewById(R.id.tv_tips_first_charge)).getText().toString());
    }

    @Test
    public void aCdKeyCreditsItsGoldOnce() throws Exception {
        Wallets.logIn("secret1");
        double before = gold();
        CDKEYChargeActivity redeem = Screens.start(CDKEYChargeActivity.class);
        ((EditText) redeem.findViewById(R.id.cd_key_edit)).setText("GOLD-1000-A");
        redeem.findViewById(R.id.btn_charge).performClick();
        Screens.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChargeSuccessDialog);
        assertEquals(before + 1000, gold(), 0);

        ((EditText) redeem.findViewById(R.id.cd_key_edit)).setText("GOLD-1000-A");
        redeem.findViewById(R.id.btn_charge).performClick();
        Screens.idle();
        assertEquals("兑换码无效或已使用", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1000, gold(), 0);
    }

    @Test
    public void theWalletNotificationUpdatesTheShownBalance() throws Exception {
        Wallets.logIn("secret1");
        ChargeActivity charge = Screens.start(ChargeActivity.class);
        // The starting balance is read from the screen, the value the push must replace.
        double before = shownGold(charge);
        // a gift of 3 x 10 gold spent elsewhere; the app's server then pushes the new wallet to the client
        GiftModel.get().sendPersonalGift(1, 1001, 3, "", false).blockingGet();
        JSONObject wallet = new JSONObject();
        wallet.put("uid", AuthModel.get().getCurrentUid());
        // The pushed balance is the old one less the 30 spent, as whole gold text; e.g. 500.0
        // gives "470".
        wallet.put("goldNum", String.valueOf((long) before - 30));
        wallet.put("diamondNum", 0);
        JSONObject push = new JSONObject();
        // first 5 and second 51 mark the push as a wallet update; data carries the new wallet.
        push.put("first", 5);
        push.put("second", 51);
        push.put("data", wallet);
        CustomNotification notification = new CustomNotification();
        notification.setContent(push.toJSONString());
        NimServer.get().deliverCustomNotification(notification);
        Screens.idle();
        // The screen takes the pushed balance, and the server agrees since the gift took the same
        // 30.
        assertEquals(before - 30, shownGold(charge), 0);
        assertEquals(before - 30, gold(), 0);
    }
}
