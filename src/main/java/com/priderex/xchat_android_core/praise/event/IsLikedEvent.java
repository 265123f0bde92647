package com.priderex.xchat_android_core.praise.event;

/**
 * Whether the current user follows likedUid, answered by PraiseModel.isPraised.
 */
public class IsLikedEvent {

    public boolean isLiked;

    public long likedUid;

    public IsLikedEvent(boolean isLiked, long likedUid) {
        this.isLiked = isLiked;
        this.likedUid = likedUid;
    }
}
