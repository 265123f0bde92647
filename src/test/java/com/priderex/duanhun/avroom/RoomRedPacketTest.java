package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.luckymoney.dialog.LuckyMoneyDialogActivityV2;
import com.priderex.duanhun.luckymoney.view.LuckMoneySendActivity;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AccountDataCache;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.auth.entity.TicketInfo;
import com.priderex.xchat_android_core.luckymoney.model.LuckyMoneyModel;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomRedPacketTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** A room red packet of 1000 gold in 2 parts, paid with the payment password (after a wrong one), debits the sender by 1000. */
    @Test
    public void sendRoomRedPacket() throws Exception {
        long host = RoomActs.openRoom("红包房主");
        long me = RoomTests.logIn("发红包的人");
        UserModel.get().setPayPwd("123456").blockingGet();
        UserModel.get().updateCurrentUserInfo().blockingGet();
        BigDecimal before = StandInServer.purse(me);
        AVRoomActivity room = RoomTests.enter(host);
        while (Screens.nextStarted() != null) {
            // screens opened before
        }
        room.findViewById(R.id.iv_send_lucky).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(LuckMoneySendActivity.class.getName(), next.getComponent().getClassName());
        LuckMoneySendActivity send = Screens.start(LuckMoneySendActivity.class, next);
        send.findViewById(R.id.btn_room_lucky_money).performClick();
        ((EditText) send.findViewById(R.id.et_money_amount)).setText("1000");
        ((EditText) send.findViewById(R.id.et_lucky_money_count)).setText("2");
        ((EditText) send.findViewById(R.id.et_greeting)).setText("恭喜发财");
        send.findViewById(R.id.btn_ready_to_send).performClick();
        Screens.idle();
        for (String digit : "654321".split("")) {
            RoomActs.pick(digit);
        }
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        for (String digit : "123456".split("")) {
            RoomActs.pick(digit);
        }
        Screens.idle();
        assertTrue(send.isFinishing());
        assertEquals(0, before.subtract(BigDecimal.valueOf(1000)).compareTo(StandInServer.purse(me)));
    }

    /** A member sends a room red packet of 500 from their phone; the visitor in the room sees it, opens it and gets 500. */
    @Test
    public void grabRoomRedPacket() throws Exception {
        long host = RoomActs.openRoom("抢红包房主");
        long sender = RoomTests.logIn("撒红包的人");
        UserModel.get().setPayPwd("123456").blockingGet();
        AccountInfo senderAccount = AccountDataCache.get().getCurrentAccountInfo();
        TicketInfo senderTicket = DemoCache.readTicketInfo();
        long me = RoomTests.logIn("抢红包的人");
        BigDecimal before = StandInServer.purse(me);
        AVRoomActivity room = RoomTests.enter(host);

        // the sender's phone makes LuckMoneySendActivity's call under the sender's login
        AccountInfo myAccount = AccountDataCache.get().getCurrentAccountInfo();
        TicketInfo myTicket = DemoCache.readTicketInfo();
        AccountDataCache.get().saveLoginData(senderAccount);
        AccountDataCache.get().updateTicket(senderTicket);
        LuckyMoneyModel.get().sendRoomLuckyMoney(sender, host, 500, 1, "大吉大利", AuthModel.DESAndBase64("123456")).blockingGet();
        AccountDataCache.get().saveLoginData(myAccount);
        AccountDataCache.get().updateTicket(myTicket);
        Screens.idle();

        // the room pops the packet up (LuckyMoneyDialog2) with the sender and greeting
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());
        assertEquals("撒红包的人", ((TextView) packet.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("大吉大利", ((TextView) packet.findViewById(R.id.tv_money_des)).getText().toString());
        packet.findViewById(R.id.iv_open).performClick();
        Screens.idle();
        assertEquals(0, before.add(BigDecimal.valueOf(500)).compareTo(StandInServer.purse(me)));
    }

    /**
     * A sends a full-service red packet from A's room; B, on the main screen, is shown it with A's name, taps it,
     * is taken to A's room, opens it there and B's purse grows by what was drawn.
     */
    @Test
    public void grabFullServiceRedPacket() throws Exception {
        // an earlier test of this JVM (one device) may have left the phone in a room: it leaves it first
        AvRoomModel.get().exitRoom(null);
        long sender = RoomActs.openRoom("全服撒红包的人");
        UserModel.get().setPayPwd("123456").blockingGet();
        AccountInfo senderAccount = AccountDataCache.get().getCurrentAccountInfo();
        TicketInfo senderTicket = DemoCache.readTicketInfo();
        long me = RoomTests.logIn("全服抢红包的人");
        BigDecimal before = StandInServer.purse(me);
        Screens.start(MainActivity.class);
        while (Screens.nextStarted() != null) {
            // screens opened before
        }

        // the sender's phone makes LuckMoneySendActivity's full-service call (style 1, greeting 1) from the sender's room
        AccountInfo myAccount = AccountDataCache.get().getCurrentAccountInfo();
        TicketInfo myTicket = DemoCache.readTicketInfo();
        AccountDataCache.get().saveLoginData(senderAccount);
        AccountDataCache.get().updateTicket(senderTicket);
        LuckyMoneyModel.get().sendAllServiceLuckyMoney(sender, sender, 1, 1, AuthModel.DESAndBase64("123456")).blockingGet();
        AccountDataCache.get().saveLoginData(myAccount);
        AccountDataCache.get().updateTicket(myTicket);
        Screens.idle();

        LuckyMoneyDialogActivityV2 tip = Screens.start(LuckyMoneyDialogActivityV2.class, Screens.started(LuckyMoneyDialogActivityV2.class));
        assertEquals("全服撒红包的人", ((TextView) tip.findViewById(R.id.tv_user_name)).getText().toString());
        tip.findViewById(R.id.iv_open).performClick();
        Screens.start(AVRoomActivity.class, Screens.started(AVRoomActivity.class));
        LuckyMoneyDialogActivityV2 inRoom = Screens.start(LuckyMoneyDialogActivityV2.class, Screens.started(LuckyMoneyDialogActivityV2.class));
        inRoom.findViewById(R.id.iv_open).performClick();
        Screens.idle();
        String drawn = ((TextView) inRoom.findViewById(R.id.tv_money_num)).getText().toString().replace("+", "").trim();
        assertEquals(0, before.add(new BigDecimal(drawn)).compareTo(StandInServer.purse(me)));
    }
}
