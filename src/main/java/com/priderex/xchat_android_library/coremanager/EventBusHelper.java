/*
 * Static guards on the default EventBus that check isRegistered before acting.
 */
package com.priderex.xchat_android_library.coremanager;

import org.greenrobot.eventbus.EventBus;

/**
 * 在默认 EventBus 上注册与注销订阅者, 重复注册或未注册时的注销不会出错
 */
public class EventBusHelper {

    /**
     * EventBus throws when the same subscriber registers twice; this check skips that case.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Unregistering a subscriber that was never registered is skipped instead of reaching
     * EventBus.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
