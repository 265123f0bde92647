/*
 * Pairs each gender value with its int code, read through type.
 */
package com.priderex.duanhun.community.entity;

public enum  GenderType {

    DEFAULT(0),
    MAN(1),
    WOMEN(2);

    public int type;

    GenderType(int type) {
        this.type = type;
    }
}
