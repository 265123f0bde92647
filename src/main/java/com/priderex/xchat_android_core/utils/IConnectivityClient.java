package com.priderex.xchat_android_core.utils;

import com.priderex.xchat_android_library.coremanager.ICoreClient;

/**
 * 网络模块监听
 *
 */
public interface IConnectivityClient extends ICoreClient {

    /**
     * 网络模块状态回调
     */
    void onConnectivityChange(IConnectivityCore.ConnectivityState state, IConnectivityCore.ConnectivityState lastState);

}
