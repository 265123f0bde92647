/*
 * Two int codes for comment order, 1 and 2, kept as constants rather than an enum.
 */
package com.priderex.duanhun.community.entity;

public class CommentOrderType {

    /**
     * 正序
     */
    public static final int POSITIVE = 1;
    /**
     * 倒序
     */
    public static final int REVERSE = 2;
}
