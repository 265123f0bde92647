package com.priderex.xchat_android_core.kick;

import com.priderex.xchat_android_core.base.IModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 踢人/抱麦等房间队列消息的处理
 */
public interface IKickModel extends IModel {

    /**
     * 收到消息后延迟通知上层
     */
    void sendMessage(ChatRoomMessage message);

    /**
     * 自己发送消息成功后, 放入队列降频通知上层
     */
    void onSendRoomMessageSuccess(ChatRoomMessage message);
}
