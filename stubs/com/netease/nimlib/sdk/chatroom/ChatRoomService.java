// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: enters and
// leaves chat rooms, sends to them, manages members and the room queue (the mic queue), all
// answered by the in-process IM server (NimServer).
package com.netease.nimlib.sdk.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;
import java.util.Map;

public class ChatRoomService {

    /** Enters the room; retryCount (how often the SDK would retry a lost connection) has no use here. */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        return NimServer.get().enterChatRoom(data);
    }

    public void exitChatRoom(String roomId) {
        NimServer.get().exitChatRoom(roomId);
    }

    /** The code the last failed enter of this room was refused with (0 when none). */
    public int getEnterErrorCode(String roomId) {
        return NimServer.get().enterErrorCode(roomId);
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return NimServer.get().fetchRoomInfo(roomId);
    }

    /** A page of members of the given kind; for guests, time is the paging anchor (enter time, 0 for the newest). */
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        return NimServer.get().fetchRoomMembers(roomId, type, time, limit);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        return NimServer.get().fetchRoomMembersByIds(roomId, accounts);
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return NimServer.get().sendChatRoomMessage(message);
    }

    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                                   Map<String, Object> notifyExtension) {
        return NimServer.get().updateMyRoomRole(roomId, update, needNotify, notifyExtension);
    }

    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        return NimServer.get().kickMember(roomId, account, notifyExtension);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        return NimServer.get().markChatRoomManager(isAdd, option);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        return NimServer.get().markChatRoomBlackList(isAdd, option);
    }

    /** Puts an element into the room queue (replacing the value of an existing key). */
    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return NimServer.get().updateQueue(roomId, key, value, false);
    }

    /** As updateQueue; a transient element is removed when the account that put it leaves the room. */
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        return NimServer.get().updateQueue(roomId, key, value, isTransient);
    }

    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        return NimServer.get().fetchQueue(roomId);
    }

    /** Takes the element with the key (the first element when key is empty) out of the queue. */
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        return NimServer.get().pollQueue(roomId, key);
    }

    /**
     * The history is fetched from the IM server: as with the SDK, the answer reaches the callback later, on the
     * main thread (callers set up their views after asking).
     */
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                            QueryDirectionEnum direction,
                                                                            MsgTypeEnum[] typeEnums) {
        InvocationFuture<List<ChatRoomMessage>> answer = NimServer.get().chatRoomHistory(roomId, startTime, limit, direction, typeEnums);
        return callback -> new Handler(Looper.getMainLooper()).post(() -> answer.setCallback(callback));
    }
}
