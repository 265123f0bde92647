/*
 * Read-only counters for likes, unlikes and comments, plus maximums and per-user like and unlike
 * counts.
 */
package com.priderex.duanhun.community.entity;

public interface IInteract {
    int getMaxLikeCount();
    int getMaxUnlikeCount();
    int getLikeCount();
    int getUnlikeCount();
    int getCommentCount();

    int getUserLikeCount();
    int getUserUnlikeCount();
}
