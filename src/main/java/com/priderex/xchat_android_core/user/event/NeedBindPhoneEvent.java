package com.priderex.xchat_android_core.user.event;

/**
 * Posted when the current user has to bind a phone number before going on.
 */
public class NeedBindPhoneEvent {
}
