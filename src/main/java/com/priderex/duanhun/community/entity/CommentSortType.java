/*
 * Two int codes for comment sort, 0 and 1, plain constants usable as Integer arguments.
 */
package com.priderex.duanhun.community.entity;

public class CommentSortType {
    /**
     * 最新
     */
    public static final int NEW = 0;

    /**
     * 最热
     */
    public static final int HOT = 1;
}
