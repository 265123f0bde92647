package com.priderex.xchat_android_library.net.rxnet.model.event;

/**
 * 登录会话失效 (服务端以 HTTP 401 拒绝请求, 例如在别处登录后 ticket 失效), 由网络层通过 EventBus 发出
 */
public class SessionKickOutEvent {
}
