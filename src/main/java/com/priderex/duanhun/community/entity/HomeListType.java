/*
 * Pairs each home list kind with an int code from 1 to 4.
 */
package com.priderex.duanhun.community.entity;

public enum  HomeListType {

    RECOMMEND(1),
    HOT(2),
    NEW(3),
    ATTENTION(4);

    public int type;

    HomeListType(int type) {
        this.type = type;
    }
}
