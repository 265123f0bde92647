package com.priderex.xchat_android_library.coremanager;

/**
 * 核心模块回调接口的标记: 各 *CoreClient 接口继承它, 通知按接口类型分发给实现者
 */
public interface ICoreClient {
}
