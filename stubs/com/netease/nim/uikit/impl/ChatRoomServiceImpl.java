// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: passes chat room
// member queries to the SDK with a callback.
package com.netease.nim.uikit.impl;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public final class ChatRoomServiceImpl {

    private static final ChatRoomServiceImpl INSTANCE = new ChatRoomServiceImpl();

    private ChatRoomServiceImpl() {
    }

    public static ChatRoomServiceImpl getInstance() {
        return INSTANCE;
    }

    public void fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit,
                                 RequestCallback<List<ChatRoomMember>> callback) {
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, type, time, limit).setCallback(callback);
    }
}
