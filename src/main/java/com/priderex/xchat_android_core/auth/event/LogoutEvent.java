package com.priderex.xchat_android_core.auth.event;

/**
 * Posted after the user has been logged out.
 */
public class LogoutEvent {
}
