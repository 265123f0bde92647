// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// attachment of a chat room notification: who acted, on whom, and the extension sent along.
package com.netease.nimlib.sdk.chatroom.model;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Notification attachment that copies its target lists into new lists, empty when null, but keeps
 * the extension map as given. toJson ignores its send flag and writes the type name, operator,
 * targets and extension through fastjson.
 */
public class ChatRoomNotificationAttachment extends NotificationAttachment {

    private final String operator;
    private final String operatorNick;
    private final ArrayList<String> targets;
    private final ArrayList<String> targetNicks;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, String operatorNick,
                                          List<String> targets, List<String> targetNicks,
                                          Map<String, Object> extension) {
        super(type);
        this.operator = operator;
        this.operatorNick = operatorNick;
        this.targets = targets == null ? new ArrayList<>() : new ArrayList<>(targets);
        this.targetNicks = targetNicks == null ? new ArrayList<>() : new ArrayList<>(targetNicks);
        this.extension = extension;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    public ArrayList<String> getTargetNicks() {
        return targetNicks;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public String toJson(boolean send) {
        Map<String, Object> json = new HashMap<>();
        json.put("type", getType().name());
        json.put("operator", operator);
        json.put("operatorNick", operatorNick);
        json.put("targets", targets);
        json.put("targetNicks", targetNicks);
        json.put("extension", extension);
        return JSON.toJSONString(json);
    }
}
