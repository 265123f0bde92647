/*
 * Keeps the room's member list as OnlineChatMember entries. Each method takes the caller's current
 * list, shallow-copies it, applies a change (new members from NIM, or admin or mic flags) and
 * returns the re-sorted copy in a Single. merge is the shared path for adding NIM members: it
 * skips blank accounts and ones already listed, works out the owner, admin and on-mic flags, then
 * sorts. The copy is a new list but holds the same entry objects, so flag updates also show in the
 * caller's list.
 */
package com.priderex.xchat_android_core.room.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;
import com.priderex.xchat_android_core.room.model.inteface.IHomePartyUserListModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 房间成员列表: 按页从云信聊天室取成员, 标出房主、管理员和麦上的人,
 * 排序为 房主, 麦上, 管理员, 其他
 */
public class HomePartyUserListModel extends RoomBaseModel implements IHomePartyUserListModel {

    /**
     * 有成员进入房间: 取该成员的资料加入列表 (已在列表中时不变)
     */
    @Override
    public Single<List<OnlineChatMember>> onMemberInRefreshData(String account, int type, List<OnlineChatMember> onLineChatMembers) {
        // A one-element list, because fetchRoomMembersByIds takes several accounts. isOwnerOnMic
        // is false here, so the owner's mic flag comes only from AvRoomDataManager.
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        return IMNetEaseManager.get().fetchRoomMembersByIds(accounts)
                .map(members -> merge(copy(onLineChatMembers), members, false));
    }

    /**
     * 管理员被设置 (isOn 为 true) 或取消
     */
    @Override
    public Single<List<OnlineChatMember>> onUpdateMemberManager(String managerList, boolean isOn, List<OnlineChatMember> onLineChatMembers) {
        // managerList is matched as one account. If that account is not listed, nothing changes
        // and the list is only re-sorted.
        return Single.fromCallable(() -> {
            List<OnlineChatMember> list = copy(onLineChatMembers);
            OnlineChatMember member = find(list, managerList);
            if (member != null) {
                member.setAdmin(isOn);
            }
            // Sorting again moves the changed member; e.g. a newly set admin who is not on mic
            // goes from rank 3 to rank 2.
            sort(list);
            return list;
        });
    }

    /**
     * 成员上麦 (isOn 为 true) 或下麦
     */
    @Override
    public Single<List<OnlineChatMember>> onMemberDownUpMic(String account, boolean isOn, List<OnlineChatMember> onLineChatMembers) {
        return Single.fromCallable(() -> {
            List<OnlineChatMember> list = copy(onLineChatMembers);
            OnlineChatMember member = find(list, account);
            if (member != null) {
                member.setOnMic(isOn);
            }
            sort(list);
            return list;
        });
    }

    /**
     * 第一页为在线的固定成员和第一页游客, 之后每页为游客; typeMember 为分页用的时间 (上一页最后一个游客的进入时间)
     */
    @Override
    public Single<List<OnlineChatMember>> getPageMembers(int page, long typeMember,
                                                         List<OnlineChatMember> onlineChatMembers,
                                                         boolean isOwnerOnMic) {
        // Pages 0 and 1 both start from an empty list, and the caller's list is ignored.
        if (page <= 1) {
            // zip waits for both queries, and an error in either one fails the page.
            return Single.zip(queryOnlineList(ROOM_MEMBER_SIZE), queryGuestList(ROOM_MEMBER_SIZE, 0),
                    (online, guests) -> {
                        List<ChatRoomMember> members = new ArrayList<>();
                        // Online members are added first. When an account appears in both results,
                        // the online entry is kept and merge skips the guest copy.
                        if (online != null) {
                            members.addAll(online);
                        }
                        if (guests != null) {
                            members.addAll(guests);
                        }
                        return merge(new ArrayList<>(), members, isOwnerOnMic);
                    });
        }
        // typeMember is passed on as the paging point, and the guests are appended to a copy of
        // the caller's entries.
        return queryGuestList(ROOM_MEMBER_SIZE, typeMember)
                .map(guests -> merge(copy(onlineChatMembers), guests, isOwnerOnMic));
    }

    /**
     * 在线的固定成员 (房主、管理员等) 分页; typeMember 为分页用的时间, 第一页从头取
     */
    @Override
    public Single<List<OnlineChatMember>> getOnLinePageMembers(int page, long typeMember,
                                                               List<OnlineChatMember> onlineChatMembers,
                                                               boolean isOwnerOnMic) {
        // Example: page 1 queries from 0 into an empty list. Page 2 with typeMember t queries from
        // t and adds to a copy of the existing list.
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, page <= 1 ? 0 : typeMember, ROOM_MEMBER_SIZE)
                .map(members -> merge(page <= 1 ? new ArrayList<>() : copy(onlineChatMembers), members, isOwnerOnMic));
    }

    /**
     * Shallow copy: a new list holding the same OnlineChatMember objects. A null list gives an
     * empty one.
     */
    private List<OnlineChatMember> copy(List<OnlineChatMember> members) {
        return members == null ? new ArrayList<>() : new ArrayList<>(members);
    }

    /**
     * 把新取到的成员加入列表 (已在列表中的跳过), 然后排序
     */
    private List<OnlineChatMember> merge(List<OnlineChatMember> list, List<ChatRoomMember> members, boolean isOwnerOnMic) {
        if (members != null) {
            AvRoomDataManager dataManager = AvRoomDataManager.get();
            for (ChatRoomMember member : members) {
                // Members are deduplicated by account, so fetching a page again does not list
                // anyone twice. Each check is a linear scan of the list.
                if (member == null || TextUtils.isEmpty(member.getAccount()) || find(list, member.getAccount()) != null) {
                    continue;
                }
                OnlineChatMember onlineChatMember = new OnlineChatMember(member);
                // A member is the owner if NIM reports the creator type or AvRoomDataManager names
                // the account as the room owner.
                boolean owner = member.getMemberType() == MemberType.CREATOR || dataManager.isRoomOwner(member.getAccount());
                onlineChatMember.setRoomOwner(owner);
                onlineChatMember.setAdmin(member.getMemberType() == MemberType.ADMIN);
                // A member is on mic if AvRoomDataManager places the account on a mic, or if they
                // are the owner and isOwnerOnMic is set.
                onlineChatMember.setOnMic(dataManager.isOnMic(member.getAccount()) || (owner && isOwnerOnMic));
                list.add(onlineChatMember);
            }
        }
        // Sorting runs even when members is null, so merge always returns the list in rank order.
        sort(list);
        return list;
    }

    private OnlineChatMember find(List<OnlineChatMember> list, String account) {
        for (OnlineChatMember member : list) {
            // Entries with no ChatRoomMember never match. Objects.equals also matches a null
            // account to a null argument.
            if (member.getChatRoomMember() != null && Objects.equals(member.getChatRoomMember().getAccount(), account)) {
                return member;
            }
        }
        return null;
    }

    private void sort(List<OnlineChatMember> list) {
        // Collections.sort is stable, so members of equal rank keep the order they were added in.
        Collections.sort(list, (a, b) -> Integer.compare(rank(a), rank(b)));
    }

    /**
     * The checks run in order, so a member with several flags gets the lowest number: an admin on
     * mic ranks 1, and an owner on mic ranks 0.
     */
    private int rank(OnlineChatMember member) {
        if (member.isRoomOwner()) {
            return 0;
        }
        if (member.isOnMic()) {
            return 1;
        }
        if (member.isAdmin()) {
            return 2;
        }
        return 3;
    }
}
