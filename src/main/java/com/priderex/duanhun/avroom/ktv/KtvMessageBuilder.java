/*
 * Builds a custom chat room message of type 27 carrying a MusicInfo and sends it to the room held
 * by AvRoomDataManager, returning a Single for the send; KtvMusicManager uses it for its choose
 * and delete messages.
 */
package com.priderex.duanhun.avroom.ktv;

import com.priderex.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.Single;

/**
 * KTV 的房间消息 (自定义消息 27): 点歌 271、删除 272、KTV 开启 2712、关闭 2711 等
 */
public class KtvMessageBuilder {

    /**
     * Static use only.
     */
    private KtvMessageBuilder() {
    }

    /**
     * 生成 KTV 消息并发到当前房间, 发送成功后给出该消息; 不在房间时以错误结束
     *
     * @param second    消息的二级类型, 如 2712 开启 KTV
     * @param musicInfo 相关的歌曲
     */
    public static Single<ChatRoomMessage> build(int second, MusicInfo musicInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Outside a room nothing is built or sent, and subscribers get an IllegalStateException.
        if (roomInfo == null) {
            return Single.error(new IllegalStateException("not in a room"));
        }
        MusicInfoAttachment attachment = new MusicInfoAttachment(27, second);
        attachment.setMusicInfo(musicInfo);
        // The room id is sent as its decimal string.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
        return IMNetEaseManager.get().sendChatRoomMessage(message, false);
    }
}
