/*
 * Immutable pair of an integer kind and an optional payload, posted on the event bus.
 */
package com.priderex.duanhun.community.event;

/**
 * 事件消息
 */
public class EventMessage {
    private int type;
    private Object data;

    EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
