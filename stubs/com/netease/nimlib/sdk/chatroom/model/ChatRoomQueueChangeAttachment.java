// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// notification that a chat room queue changed, with the key and content of the element.
package com.netease.nimlib.sdk.chatroom.model;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Queue change notice that names the operator as its only target and has no extension. toJson
 * ignores send and writes the type, change kind, operator, key and content, leaving out the nicks.
 */
public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {

    private final ChatRoomQueueChangeType chatRoomQueueChangeType;
    private final String key;
    private final String content;

    public ChatRoomQueueChangeAttachment(String operator, String operatorNick, ChatRoomQueueChangeType type,
                                         String key, String content) {
        super(NotificationType.ChatRoomQueueChange, operator, operatorNick,
                Collections.singletonList(operator), Collections.singletonList(operatorNick), null);
        this.chatRoomQueueChangeType = type;
        this.key = key;
        this.content = content;
    }

    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        return chatRoomQueueChangeType;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toJson(boolean send) {
        Map<String, Object> json = new HashMap<>();
        json.put("type", getType().name());
        json.put("queueChange", chatRoomQueueChangeType.name());
        json.put("operator", getOperator());
        json.put("key", key);
        json.put("content", content);
        return JSON.toJSONString(json);
    }
}
