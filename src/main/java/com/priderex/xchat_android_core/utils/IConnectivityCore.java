/*
 * Lists the device's network states: no network, or connected over Wi-Fi, mobile data or another
 * link.
 */
package com.priderex.xchat_android_core.utils;

/**
 * 网络连接状态模块
 */
public interface IConnectivityCore {

    /**
     * 网络连接状态
     */
    enum ConnectivityState {
        NetworkUnavailable,
        ConnectedViaWifi,
        ConnectedViaMobile,
        ConnectedViaOther
    }
}
