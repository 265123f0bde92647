/*
 * Wraps EventBus posting so callers can send only three message kinds: kinds 1 and 2 carry a
 * string and kind 3 carries none, and subscribers receive an EventMessage on the default bus.
 */
package com.priderex.duanhun.community.event;

import android.support.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件投递者
 */
public class EventPoster {
    private static void post(EventMessage eventMessage) {
        EventBus.getDefault().post(eventMessage);
    }

    public static void postTypeOne(@NonNull String data) {
        post(new EventMessage(1, data));
    }

    public static void postTypeTwo(@NonNull String data) {
        post(new EventMessage(2, data));
    }

    public static void postClear() {
        post(new EventMessage(3, null));
    }
}
