/*
 * Builds one page of room members for an invite list. Page 1 merges the online member list with
 * the first batch of guests. Later pages fetch only guests, continuing after a member id the
 * caller supplies. The member queries themselves are inherited from RoomBaseModel.
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.room.model.inteface.IRoomInviteModel;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.functions.BiFunction;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class RoomInviteModel extends RoomBaseModel implements IRoomInviteModel {

    @Override
    public Single<List<ChatRoomMember>> getPageMembers(int page, long uid) {
        Single<List<ChatRoomMember>> onlineMembers = queryOnlineList(500);
        Single<List<ChatRoomMember>> guestMembers = queryGuestList(50, 0);
        // Any page other than 1, including 0 or a negative number, takes the guest-only branch.
        // There uid is passed as the lastMemberId cursor, while page 1 starts the guest query at
        // 0.
        if (page == 1) {
            //第一页请求在线用户和访客
            return Single.zip(onlineMembers, guestMembers, new BiFunction<List<ChatRoomMember>, List<ChatRoomMember>, List<ChatRoomMember>>() {
                @Override
                public List<ChatRoomMember> apply(List<ChatRoomMember> onlineMembers, List<ChatRoomMember> guestMembers) throws Exception {
                    // zip emits only after both queries succeed, and a failure in either fails the
                    // whole page. Online members come first, then guests, with no de-duplication.
                    // A list that ListUtils reports as empty is skipped, so two empty sources give
                    // an empty list.
                    List<ChatRoomMember> members = new ArrayList<>();
                    if (!ListUtils.isListEmpty(onlineMembers)) {
                        members.addAll(onlineMembers);
                    }
                    if (!ListUtils.isListEmpty(guestMembers)) {
                        members.addAll(guestMembers);
                    }
                    return members;
                }
            });
        } else {
            //其余页只请求访客
            return queryGuestList(50, uid);
        }
    }

}
