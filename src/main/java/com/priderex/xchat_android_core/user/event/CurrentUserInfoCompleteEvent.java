package com.priderex.xchat_android_core.user.event;

/**
 * Posted when the current user has completed the profile (gender, labels).
 */
public class CurrentUserInfoCompleteEvent {
}
