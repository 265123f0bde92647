package com.priderex.xchat_android_core.web.event;

/**
 * 通知网页刷新 (如收到抽奖机会后)
 */
public class WebViewRefreshEvent {
}
