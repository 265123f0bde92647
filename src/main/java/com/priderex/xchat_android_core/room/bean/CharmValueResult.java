/*
 * Holds the room's list of per-user charm values with a sync timestamp, and answers questions
 * about the users sitting in the mic queue. Lookups and updates find an entry by uid, and the
 * String overloads parse the uid first. The max and min queries read the shared mic queue map from
 * AvRoomDataManager, skip keys -1 and 7, and write each seated member's charm value onto their
 * RoomQueueInfo. Among tied members they then resolve a single mic position through
 * AvRoomDataManager.getMicPosition.
 */
package com.priderex.xchat_android_core.room.bean;

import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
public class CharmValueResult implements Serializable {
    /**
     * 魅力值列表
     */
    private List<CharmValueInfo> giftValues;

    /**
     * 同步时间
     */
    private long syncTime;

    /**
     * Linear scan that returns the first matching entry's value; a null list or an unknown uid
     * gives 0.
     */
    public int getCharmValueById(long uid) {
        if (null != giftValues) {
            for (CharmValueInfo v : giftValues) {
                if (uid == v.getUid()) {
                    return v.getGiftValue();
                }
            }
        }
        return 0;
    }

    /**
     * True only when at least two eligible mic seats are occupied and at least one of those
     * members has a nonzero charm value.
     */
    public boolean isShowContrast() {
        List<ChatRoomMember> listData = new ArrayList<>();
        for (int j = 0; j < AvRoomDataManager.get().getmMicQueueMemberMap().size(); j++) { // 麦序列表
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().valueAt(j);
            int p = AvRoomDataManager.get().getmMicQueueMemberMap().keyAt(j);
            // Seats without a member, and keys -1 and 7, are excluded here and in the max and min
            // queries below.
            if (roomQueueInfo.mChatRoomMember != null && p != -1 && p != 7) {
                listData.add(roomQueueInfo.mChatRoomMember);
            }
        }
        if (listData.size() >= 2) {
            for (ChatRoomMember item : listData) {
                // Parses the account string directly with Long.valueOf, so a non-numeric account
                // is not absorbed the way it is in the String overload.
                int charmValue = getCharmValueById(Long.valueOf(item.getAccount()));
                if (charmValue != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the lowest mic position among the members tied for the highest charm value, or 0
     * when no eligible seat is occupied.
     */
    public int getCharmValueMax() {
        List<ChatRoomMember> listData = new ArrayList<>();
        List<RoomQueueInfo> listRooms = new ArrayList<>();
        for (int j = 0; j < AvRoomDataManager.get().getmMicQueueMemberMap().size(); j++) { // 麦序列表
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().valueAt(j);
            int p = AvRoomDataManager.get().getmMicQueueMemberMap().keyAt(j);
            if (roomQueueInfo.mChatRoomMember != null && p != -1 && p != 7) {
                // Mutates the shared RoomQueueInfo objects so the comparison and the filter below
                // see current charm values.
                roomQueueInfo.setCharmValue(getCharmValueById(roomQueueInfo.mChatRoomMember.getAccount()));
                listRooms.add(roomQueueInfo);
            }
        }
        List<RoomQueueInfo> listCharm = new ArrayList<>();
        if (CollectionUtils.isEmpty(listRooms)) {
            return 0;
        }
        // Collections.max uses RoomQueueInfo's natural ordering; the loop then keeps every entry
        // whose charm value equals the chosen element's value, and the chosen element always
        // matches itself.
        RoomQueueInfo maxCharm = Collections.max(listRooms); //魅力值最大值
        for (RoomQueueInfo info : listRooms) {
            if (maxCharm.getCharmValue() == info.getCharmValue()) {
                listCharm.add(info);
            }
        }
        for (RoomQueueInfo info : listCharm) {
            listData.add(info.mChatRoomMember);
        }
        List<Integer> roomQueueInfoList = new ArrayList<>();
        for (ChatRoomMember member : listData) {
            int micPosition = AvRoomDataManager.get().getMicPosition(member.getAccount());
            roomQueueInfoList.add(micPosition);
        }
        // Sorting ascending and taking index 0 breaks ties by seat: if positions 3 and 5 both hold
        // the top value, this returns 3.
        Collections.sort(roomQueueInfoList);
        return roomQueueInfoList.get(0);
    }

    /**
     * Mirror of getCharmValueMax: finds the members tied for the lowest charm value and returns
     * their highest mic position, or 0 when no eligible seat is occupied.
     */
    public int getCharmValueMin() {
        List<ChatRoomMember> listData = new ArrayList<>();
        List<RoomQueueInfo> listRooms = new ArrayList<>();
        List<RoomQueueInfo> listCharm = new ArrayList<>();
        for (int j = 0; j < AvRoomDataManager.get().getmMicQueueMemberMap().size(); j++) { // 麦序列表
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().valueAt(j);
            int p = AvRoomDataManager.get().getmMicQueueMemberMap().keyAt(j);
            if (roomQueueInfo.mChatRoomMember != null && p != -1 && p != 7) {
                roomQueueInfo.setCharmValue(getCharmValueById(roomQueueInfo.mChatRoomMember.getAccount()));
                listCharm.add(roomQueueInfo);
            }
        }
        if (CollectionUtils.isEmpty(listCharm)) {
            return 0;
        }
        // Relies on the same natural ordering as Collections.max above; the filter keeps every
        // entry equal in charm value to the chosen one.
        RoomQueueInfo minCharm = Collections.min(listCharm); //魅力值最小值
        for (RoomQueueInfo info : listCharm) {
            if (minCharm.getCharmValue() == info.getCharmValue()) {
                listRooms.add(info);
            }
        }
        for (RoomQueueInfo info : listRooms) {
            listData.add(info.mChatRoomMember);
        }
        List<Integer> roomQueueInfoList = new ArrayList<>();
        for (ChatRoomMember member : listData) {
            int micPosition = AvRoomDataManager.get().getMicPosition(member.getAccount());
            roomQueueInfoList.add(micPosition);
        }
        Collections.sort(roomQueueInfoList);
        // Takes the last element after an ascending sort, so ties at positions 2 and 6 yield 6.
        return roomQueueInfoList.get(roomQueueInfoList.size() - 1);
    }

    /**
     * Any parse failure, including a null string, is caught and yields 0.
     */
    public int getCharmValueById(String uid) {
        try {
            return getCharmValueById(Long.parseLong(uid));
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Updates only the first entry with this uid; if the list is null or has no such uid, nothing
     * is added and the call has no effect.
     */
    public void setCharmValueById(long uid, int giftCount) {
        if (null != giftValues) {
            for (CharmValueInfo v : giftValues) {
                if (uid == v.getUid()) {
                    v.setGiftValue(giftCount);
                    break;
                }
            }
        }
    }

    /**
     * A uid that cannot be parsed is ignored silently and leaves the list unchanged.
     */
    public void setCharmValueById(String uid, int giftCount) {
        try {
            setCharmValueById(Long.parseLong(uid), giftCount);
        } catch (Exception e) {
        }
    }

}
