package com.priderex.xchat_android_core.user.event;

/**
 * Asks UserModel to fetch the current user's info from the server again.
 */
public class RequestCurrentUserInfoEvent {
}
