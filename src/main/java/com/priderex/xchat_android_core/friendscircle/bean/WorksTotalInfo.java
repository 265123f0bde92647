/*
 * Holds two int counters, a like count and a works count, which start at 0 and are set and read
 * with no checks.
 */
package com.priderex.xchat_android_core.friendscircle.bean;

public class WorksTotalInfo {

    private int likeCount;
    private int worksCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getWorksCount() {
        return worksCount;
    }

    public void setWorksCount(int worksCount) {
        this.worksCount = worksCount;
    }
}
