// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls. The served
// SDK needs native code, so the services are in-process objects answering from what was stored in
// memory (see NimServer for the state they share).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.util.api.RequestResult;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static StatusBarNotificationConfig statusBarNotificationConfig;
    private static boolean notificationEnabled = true;

    private NIMClient() {
    }

    /** The single instance of the given service (or observer service) class. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        synchronized (SERVICES) {
            Object service = SERVICES.get(clazz);
            if (service == null) {
                try {
                    service = clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("no such NIM service: " + clazz.getName(), e);
                }
                SERVICES.put(clazz, service);
            }
            return (T) service;
        }
    }

    /** Waits for the request's outcome and hands it back; the stand-in's requests are already answered. */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        final Object[] outcome = new Object[3];
        outcome[0] = ResponseCode.RES_EXCEPTION;
        future.setCallback(new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {
                outcome[0] = ResponseCode.RES_SUCCESS;
                outcome[1] = param;
            }

            @Override
            public void onFailed(int code) {
                outcome[0] = code;
            }

            @Override
            public void onException(Throwable exception) {
                outcome[0] = ResponseCode.RES_EXCEPTION;
                outcome[2] = exception;
            }
        });
        @SuppressWarnings("unchecked")
        T data = (T) outcome[1];
        return new RequestResult<>((Integer) outcome[0], data, (Throwable) outcome[2]);
    }

    // The stand-in posts no status bar notifications of its own; it keeps the app's settings.

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarNotificationConfig = config;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }
}
