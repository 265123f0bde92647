package com.priderex.duanhun.avroom;

import android.content.Intent;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.luckymoney.view.LuckMoneySendActivity;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomRedPacketTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    private static BigDecimal purse(long uid) {
        return new BigDecimal(PayModel.get().getWalletInfo(uid).blockingGet().getGoldNum().replace(",", ""));
    }

    /** D14: a room red packet of 1000 gold in 2 parts, paid with the payment password, debits the sender by 1000. */
    @Test
    public void sendRoomRedPacket() throws Exception {
        long host = RoomActs.openRoom("红包房主");
        long me = RoomTests.logIn("发红包的人");
        UserModel.get().setPayPwd("123456").blockingGet();
        UserModel.get().updateCurrentUserInfo().blockingGet();
        BigDecimal before = purse(me);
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
        for (String digit : new String[]{"1", "2", "3", "4", "5", "6"}) {
            RoomActs.pick(digit);
        }
        Screens.idle();
        assertTrue(send.isFinishing());
        assertEquals(0, before.subtract(BigDecimal.valueOf(1000)).compareTo(purse(me)));
    }
}
