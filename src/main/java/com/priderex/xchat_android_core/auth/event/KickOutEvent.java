package com.priderex.xchat_android_core.auth.event;

/**
 * Posted when the IM server kicked this account out (logged in elsewhere).
 */
public class KickOutEvent {
}
