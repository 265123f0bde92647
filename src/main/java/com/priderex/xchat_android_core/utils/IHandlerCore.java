/*
 * Declares how work reaches the main thread: a named method can be broadcast to every registered
 * implementation of a given ICoreClient type, right away or after a delay in milliseconds, and
 * plain Runnables can be posted, delayed or cancelled.
 */
package com.priderex.xchat_android_core.utils;

import com.priderex.xchat_android_library.coremanager.ICoreClient;

/**
 * 普通的通知使用，通过handler发给主线程执行
 *
 */
public interface IHandlerCore {

    /**
     * 在主线程调用 所有实现了c class的接口
     */
    void notifyClientsInMainThread(Class<? extends ICoreClient> c, String methodName, Object... args);

    /**
     * 在主线程调用 所有实现了c class的接口
     *
     * @param delay delay ms执行
     */
    void notifyClientsInMainThreadDelayed(int delay, Class<? extends ICoreClient> c, String methodName, Object... args);

    /**
     * 在主线程执行
     */
    void performInMainThread(Runnable runnable);

    /**
     * 延迟delay毫秒后在主线程执行
     */
    void performInMainThread(Runnable runnable, long delay);

    /**
     * Counterpart to both performInMainThread overloads, for cancelling a Runnable that is still
     * pending.
     */
    void removeCallbacks(Runnable runnable);
}
