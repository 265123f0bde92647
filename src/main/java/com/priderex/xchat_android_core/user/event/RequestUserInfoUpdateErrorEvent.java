package com.priderex.xchat_android_core.user.event;

/**
 * Posted when the current user's profile update failed, with the error message.
 */
public class RequestUserInfoUpdateErrorEvent {
    private final String error;

    public RequestUserInfoUpdateErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
