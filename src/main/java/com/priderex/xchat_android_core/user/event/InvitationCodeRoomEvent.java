/*
 * Event that carries a single room uid, passed in through its constructor.
 */
package com.priderex.xchat_android_core.user.event;

public class InvitationCodeRoomEvent {
    public long roomUid;

    public InvitationCodeRoomEvent(long roomUid) {
        this.roomUid = roomUid;
    }
}
