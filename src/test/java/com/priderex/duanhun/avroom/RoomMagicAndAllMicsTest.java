package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.model.AvRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomMagicAndAllMicsTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    private static BigDecimal purse(long uid) {
        return new BigDecimal(PayModel.get().getWalletInfo(uid).blockingGet().getGoldNum().replace(",", ""));
    }

    /** A room whose seats 0 and 1 are held by two new users; returns the room's uid. */
    private static long roomWithTwoOnMic() throws Exception {
        long owner = RoomActs.openRoom("全麦房主");
        for (int position = 0; position < 2; position++) {
            long uid = RoomTests.logIn("麦上" + position);
            AvRoomModel.get().userRoomIn(String.valueOf(owner), uid).blockingGet();
            assertTrue(AvRoomModel.get().upMicroPhoneApi(position, owner, null).blockingFirst().isSuccess());
        }
        return owner;
    }

    private static Dialog giftDialog(AVRoomActivity room) {
        room.findViewById(R.id.icon_room_send_gift).performClick();
        Screens.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** D12: a rose (10) sent with "all mics" goes to the two users on the mic and the owner (always listed): 30. */
    @Test
    public void giftToAllMics() throws Exception {
        long owner = roomWithTwoOnMic();
        long me = RoomTests.logIn("全麦送礼的人");
        BigDecimal before = purse(me);
        AVRoomActivity room = RoomTests.enter(owner);
        Dialog gifts = giftDialog(room);
        gifts.findViewById(R.id.gift_dialog_btn_all_merber).performClick();
        gifts.findViewById(R.id.btn_send).performClick();
        Screens.idle();
        assertEquals(before.subtract(BigDecimal.valueOf(30)).intValue(), purse(me).intValue());
    }

    /** D13: the first magic (泡泡, 30) cast on all mics (two users and the always-listed owner) debits 90. */
    @Test
    public void magicOnAllMics() throws Exception {
        long owner = roomWithTwoOnMic();
        long me = RoomTests.logIn("施魔法的人");
        BigDecimal before = purse(me);
        AVRoomActivity room = RoomTests.enter(owner);
        Dialog gifts = giftDialog(room);
        gifts.findViewById(R.id.tv_magic).performClick();
        Screens.idle();
        ((RecyclerView) gifts.findViewById(R.id.rv_magic)).findViewHolderForAdapterPosition(0).itemView.performClick();
        gifts.findViewById(R.id.gift_dialog_btn_all_merber).performClick();
        gifts.findViewById(R.id.btn_send).performClick();
        Screens.idle();
        assertEquals(before.subtract(BigDecimal.valueOf(90)).intValue(), purse(me).intValue());
    }
}
