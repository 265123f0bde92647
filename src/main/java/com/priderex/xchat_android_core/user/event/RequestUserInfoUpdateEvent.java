package com.priderex.xchat_android_core.user.event;

/**
 * Posted when the current user's profile update succeeded.
 */
public class RequestUserInfoUpdateEvent {
}
