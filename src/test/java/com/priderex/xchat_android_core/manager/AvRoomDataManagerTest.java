/*
 * Tests the seat and member bookkeeping of the shared AvRoomDataManager instance. setUp clears it
 * and lays out seats -1 to 3, with only seat 1 locked and nobody seated. tearDown clears it again,
 * so state held by get() does not leak into other tests. The seat helper fills a seat while
 * keeping that seat's mic info.
 */
package com.priderex.xchat_android_core.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AvRoomDataManagerTest {

    private AvRoomDataManager data;

    @Before
    public void setUp() {
        data = AvRoomDataManager.get();
        data.clear();
        // This lays out five positions, -1, 0, 1, 2 and 3. The test names treat -1 as the owner
        // seat.
        for (int position = -1; position < 4; position++) {
            data.getmMicQueueMemberMap().put(position, new RoomQueueInfo(mic(position, position == 1), null));
        }
    }

    @After
    public void tearDown() {
        data.clear();
    }

    private static RoomMicInfo mic(int position, boolean locked) {
        RoomMicInfo info = new RoomMicInfo();
        info.setPosition(position);
        info.setMicLock(locked);
        return info;
    }

    private static ChatRoomMember member(String account) {
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(account);
        return member;
    }

    private void seat(int position, String account) {
        // The RoomMicInfo already at that position is reused, so a seat keeps its lock when
        // someone sits on it. The position is passed as a string key.
        RoomMicInfo micInfo = data.getRoomQueueMemberInfoByMicPosition(position).mRoomMicInfo;
        data.addRoomQueueInfo(String.valueOf(position), new RoomQueueInfo(micInfo, member(account)));
    }

    @Test
    public void aUserSitsOnOneSeatOnly() {
        seat(0, "11");
        // Seating account 11 on seat 0 and then on seat 2 is expected to leave it on 2 only and
        // empty seat 0. A uid on no seat gives Integer.MIN_VALUE.
        seat(2, "11");
        assertEquals(2, data.getMicPosition(11L));
        assertNull(data.getRoomQueueMemberInfoByMicPosition(0).mChatRoomMember);
        assertTrue(data.isOnMic("11"));
        assertTrue(data.isOnMicByPosition(2));
        assertFalse(data.isOnMicByPosition(0));
        assertEquals(Integer.MIN_VALUE, data.getMicPosition(99L));
    }

    @Test
    public void freeSeatsSkipTakenSeatsAndOnlyTheNoOwnerSearchSkipsLocksAndTheOwnerSeat() {
        seat(0, "11");
        // With seat 0 taken, findFreePosition is expected to return the free seat -1.
        // findFreePositionNoOwner skips seat -1, taken seat 0 and locked seat 1, so it returns 2.
        assertEquals(-1, data.findFreePosition());
        assertEquals(2, data.findFreePositionNoOwner());
        seat(-1, "1");
        seat(2, "12");
        seat(3, "13");
        // With -1, 0, 2 and 3 taken, only the locked seat 1 is left. findFreePosition returns it,
        // while the no-owner search finds nothing and gives Integer.MIN_VALUE.
        assertEquals(1, data.findFreePosition());
        assertEquals(Integer.MIN_VALUE, data.findFreePositionNoOwner());
    }

    @Test
    public void resetClearsEverySeatButTheOwnerSeatAndKeepsTheMicInfo() {
        seat(-1, "1");
        seat(3, "13");
        // This is expected to empty seat 3 but keep the member on -1 and the lock on seat 1.
        data.resetMicMembers();
        assertEquals("1", data.getRoomQueueMemberInfoByMicPosition(-1).mChatRoomMember.getAccount());
        assertNull(data.getRoomQueueMemberInfoByMicPosition(3).mChatRoomMember);
        assertTrue(data.getRoomQueueMemberInfoByMicPosition(1).mRoomMicInfo.isMicLock());
    }

    @Test
    public void membersAreKeptOncePerAccountAndAdminsAreFoundByAccount() {
        data.mRoomAllMemberListAdd(member("11"));
        data.mRoomAllMemberListAdd(member("11"));
        // A repeated account and a null member are both expected to be ignored, which leaves one
        // entry.
        data.mRoomAllMemberListAdd(null);
        assertEquals(1, data.mRoomAllMemberList.size());

        data.addAdminMember(member("12"));
        assertTrue(data.isRoomAdmin("12"));
        assertFalse(data.isRoomAdmin("11"));
        // Account 11 is in the member list but is not an admin, and isGuess is expected to be true
        // for it.
        assertTrue(data.isGuess("11"));
        // clearMembers is expected to empty both the member list and the admins.
        data.clearMembers();
        assertTrue(data.mRoomAllMemberList.isEmpty());
        assertFalse(data.isRoomAdmin("12"));
    }
}
