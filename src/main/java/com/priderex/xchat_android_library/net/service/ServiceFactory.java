package com.priderex.xchat_android_library.net.service;

import com.priderex.xchat_android_library.net.rxnet.RxNet;

/**
 * 创建 Retrofit 服务, 与 {@link RxNet#create(Class)} 相同 (共用同一个客户端)
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return RxNet.create(service);
    }
}
