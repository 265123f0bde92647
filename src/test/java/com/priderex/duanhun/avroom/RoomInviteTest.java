/*
 * Tests both ways a visitor reaches seat index 2, which the tests' comments call seat 3. In the
 * first test the owner taps an empty seat and picks the visitor in RoomInviteActivity. The test
 * launches that activity itself and passes its result back to the room by hand, then takes the
 * visitor off the seat through their card. In the second test a RoomQueueMsgAttachment is
 * delivered into the room through NimServer as if the owner sent it. Both tests check
 * RoomTests.holder and the names shown on screen.
 */
package com.priderex.duanhun.avroom;

import android.content.Intent;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.activity.RoomInviteActivity;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.model.AvRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomInviteTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** The owner picks the visitor from the room's members onto seat 3, then takes them off it from their card. */
    @Test
    public void inviteOntoAndKickOffTheMic() throws Exception {
        long owner = RoomActs.openRoom("抱麦房主");
        long visitor = RoomActs.account("被抱的人");
        // The visitor enters the owner's room through AvRoomModel first, which puts them on the
        // online-member list the invite screen counts.
        AvRoomModel.get().userRoomIn(String.valueOf(visitor), owner).blockingGet();
        // The owner logs in again so that the room is entered and driven as the owner.
        RoomActs.logInAgain(owner);
        AVRoomActivity room = RoomTests.enter(owner);

        RoomTests.tapSeat(room, 2, R.id.up_image);
        RoomActs.pick("抱TA上麦");
        // Robolectric records the activity started for a result instead of launching it, so the
        // test starts it from the recorded intent.
        Intent next = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(RoomInviteActivity.class.getName(), next.getComponent().getClassName());
        RoomInviteActivity invite = Screens.start(RoomInviteActivity.class, next);
        assertTrue(Screens.texts(invite).toString(), Screens.texts(invite).contains("在线成员(1)"));
        RoomActs.tap(invite.getWindow().getDecorView(), "被抱的人");
        assertTrue(invite.isFinishing());
        // The invite screen's result code and intent are passed back to the room by hand, since
        // Robolectric does not deliver results between activities on its own.
        shadowOf(room).receiveResult(next, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        Screens.idle();
        assertEquals(String.valueOf(visitor), RoomTests.holder(2));
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("被抱的人"));

        // Tapping the avatar on a taken seat opens that member's card, where the kick-off option
        // is picked.
        RoomTests.tapSeat(room, 2, R.id.avatar);
        RoomActs.pick("抱TA下麦");
        assertNull(RoomTests.holder(2));
        // After the kick, the visitor's name must be gone from the room's screen as well as from
        // the seat.
        assertFalse(Screens.texts(room).toString(), Screens.texts(room).contains("被抱的人"));
    }

    /** The owner's invitation onto seat 3 reaches the visitor in the room, who goes up on it. */
    @Test
    public void invitedVisitorGoesUp() throws Exception {
        long owner = RoomActs.openRoom("邀人房主");
        long visitor = RoomTests.logIn("受邀的人");
        AVRoomActivity room = RoomTests.enter(owner);
        RoomQueueMsgAttachment invite = new RoomQueueMsgAttachment(8, 81);
        // The attachment's uid and micPosition name the invited user and seat index 2.
        invite.uid = String.valueOf(visitor);
        invite.micPosition = 2;
        // The room id is read from the current room info after entering, so the message reaches
        // the room that is open.
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        // The second argument is the owner's uid, so the message arrives as sent by the owner.
        NimServer.get().deliverChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, invite), String.valueOf(owner));
        Screens.idle();
        assertEquals(String.valueOf(visitor), RoomTests.holder(2));
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("受邀的人"));
    }
}
