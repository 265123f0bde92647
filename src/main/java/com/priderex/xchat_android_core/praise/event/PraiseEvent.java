package com.priderex.xchat_android_core.praise.event;

import lombok.Data;

/**
 * Outcome of a follow (praise true) or unfollow (praise false) of likedUid; error holds the
 * message when it failed.
 */
@Data
public class PraiseEvent {

    private long likedUid;

    private boolean praise;

    private String error;

    public PraiseEvent(long likedUid, boolean praise, String error) {
        this.likedUid = likedUid;
        this.praise = praise;
        this.error = error;
    }
}
