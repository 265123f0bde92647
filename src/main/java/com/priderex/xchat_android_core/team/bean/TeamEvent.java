package com.priderex.xchat_android_core.team.bean;

/**
 * A change in a team chat: operation 1 and 2 mean the team changed, 3 means the message msgUuid
 * changed. The setters return this so the event can be built in one expression.
 */
public class TeamEvent {
    private int operation;
    private String msgUuid;

    public int getOperation() {
        return operation;
    }

    public TeamEvent setOperation(int operation) {
        this.operation = operation;
        return this;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public TeamEvent setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
        return this;
    }
}
