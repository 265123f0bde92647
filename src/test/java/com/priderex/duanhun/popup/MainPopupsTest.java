/*
 * Checks the popups MainActivity raises when the IM delivers a P2P custom message whose JSON holds
 * first, second and data. setUp logs in a new user, stops older MainActivity instances from
 * hearing EventBus, starts a fresh Main and empties its queue of starts, so anything started later
 * comes from the message. receive builds and delivers the message, then idles. Each test then
 * finds what the message led to: a dialog activity, a ShadowDialog, or a started web or
 * lucky-money screen. The pairs covered are 24/241, 24/242, 11/111, 13/131 and 50/502.
 */
package com.priderex.duanhun.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.luckymoney.dialog.LuckyMoneyDialogActivityV2;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.LevelUpDialog;
import com.priderex.duanhun.ui.widget.LotteryDialog;
import com.priderex.duanhun.ui.widget.RedPacketDialog;
import com.priderex.duanhun.utils.ActivityStackManager;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.user.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The popups Main shows when the IM delivers system messages. */
@RunWith(RobolectricTestRunner.class)
public class MainPopupsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("abc12345");
        UserModel.get().requestCompleteUserInfo("1", null, null).blockingGet();
        // earlier tests in this JVM leave their main screens alive; a device holds only one, so they stop listening
        for (Activity stale : new ArrayList<>(ActivityStackManager.getInstance().getActivityStack())) {
            if (stale instanceof MainActivity && EventBus.getDefault().isRegistered(stale)) {
                EventBus.getDefault().unregister(stale);
            }
        }
        main = Screens.start(MainActivity.class);
        // Discards every start Main made on launch until nextStarted returns null, so the tests
        // see only starts caused by the message.
        while (Screens.nextStarted() != null) {
        }
    }

    /** The system account sends the logged-in user a custom message with this first/second/data. */
    private static void receive(int first, int second, JSONObject data) {
        deliver(first, second, data);
        // Idling after delivery lets the main thread run the message handlers before the test
        // looks for a popup.
        Screens.idle();
    }

    private static void deliver(int first, int second, JSONObject data) {
        // For receive(24, 241, data) the wire text reads {"first":24,"second":241,"data":{...}}
        // with data nested as an object.
        JSONObject json = new JSONObject();
        json.put("first", first);
        json.put("second", second);
        json.put("data", data);
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        // the IM server hands the app the message JSON as the API server wrote it
        String wire = json.toJSONString();
        // The attachment returns the same wire string whatever its argument, so the message
        // carries that JSON unchanged.
        MsgAttachment attachment = send -> wire;
        NimServer.get().deliverMessage(MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, attachment), "90000");
    }

    /**
     * Searches depth-first for a TextView whose text equals text exactly. It returns
     * performClick's result, so a match with no click listener gives false and the search goes on
     * to later children.
     */
    private static boolean click(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void levelAndCharmLevelUpShowTheNewLevel() {
        JSONObject data = new JSONObject();
        data.put("levelSeq", "12");
        data.put("levelName", "骑士");
        receive(24, 241, data);
        // The level-up popup is an activity, so it is built from the intent
        // started(LevelUpDialog.class) returns.
        LevelUpDialog user = Screens.start(LevelUpDialog.class, Screens.started(LevelUpDialog.class));
        // The list of all texts is the failure message; "最新用户等级 " is matched with its trailing
        // space.
        assertTrue(Screens.texts(user).toString(), Screens.texts(user).contains("最新用户等级 ")
                && Screens.texts(user).contains("骑士") && Screens.texts(user).contains("12"));

        // The same data is reused: levelSeq stays "12" and only the name and the second code
        // change, 242 giving the charm popup.
        data.put("levelName", "魅力之星");
        receive(24, 242, data);
        LevelUpDialog charm = Screens.start(LevelUpDialog.class, Screens.started(LevelUpDialog.class));
        assertTrue(Screens.texts(charm).toString(), Screens.texts(charm).contains("最新魅力等级 ")
                && Screens.texts(charm).contains("魅力之星"));
    }

    @Test
    public void aNewRedPacketAlertsAndLeadsToItsRecord() {
        JSONObject data = new JSONObject();
        data.put("packetName", "新人");
        data.put("packetNum", 8.8);
        data.put("needAlert", true);
        receive(11, 111, data);
        RedPacketDialog dialog = Screens.start(RedPacketDialog.class, Screens.started(RedPacketDialog.class));
        assertEquals("收到新人红包", ((TextView) dialog.findViewById(R.id.source)).getText().toString());
        // The number 8.8 from the JSON is shown as the text "8.8".
        assertEquals("8.8", ((TextView) dialog.findViewById(R.id.tv_red_money)).getText().toString());
        dialog.findViewById(R.id.tv_look).performClick();
        // The look button opens the web screen on the red-bag record URL and finishes the popup.
        assertEquals(UriProvider.getRedBagRecordUrl(), Screens.started(CommonWebViewActivity.class).getStringExtra("url"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aLotteryChanceOpensTheDrawPage() {
        receive(13, 131, new JSONObject());
        // The lottery popup is a plain Dialog, not an activity, so it is taken from ShadowDialog
        // instead of from the started intents.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof LotteryDialog && dialog.isShowing());
        // The button is found by its label through click, and the boolean it returns is not
        // checked.
        click(dialog.getWindow().getDecorView(), "去抽奖");
        Screens.idle();
        assertEquals(UriProvider.getLotteryActivityPage(), Screens.started(CommonWebViewActivity.class).getStringExtra("url"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aFullServiceLuckyMoneyTipOpensTheLuckyMoney() {
        JSONObject data = new JSONObject();
        data.put("redPacketId", 77);
        data.put("roomUid", 1001);
        data.put("nick", "星河");
        // A current timestamp keeps the tip fresh, so the lucky-money screen opens with the tip
        // passed as a serializable extra.
        data.put("timestamp", System.currentTimeMillis());
        receive(50, 502, data);
        Intent next = Screens.started(LuckyMoneyDialogActivityV2.class);
        RedLuckyMoneyAttachment tip = (RedLuckyMoneyAttachment) next.getSerializableExtra("redLuckyMoneyAttachment");
        assertEquals(77, tip.getRedPacketId());
        assertEquals(1001L, tip.getRoomUid());

        // a tip older than half an hour is dropped
        data.put("timestamp", System.currentTimeMillis() - 31 * 60 * 1000L);
        // 31 minutes is 1,860,000 ms, just over half an hour, so this time nextStarted finds
        // nothing started.
        receive(50, 502, data);
        assertEquals(null, Screens.nextStarted());
    }
}
