package com.priderex.xchat_android_core.public_chat_hall.event;

/**
 * 私聊等级事件
 */
public class PrivateChatLevelEvent {
}
