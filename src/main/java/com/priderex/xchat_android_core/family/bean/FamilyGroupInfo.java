/*
 * Serializable group record with team id, owner uid, manager, disabled and member counts,
 * timestamps, and flags.
 */
package com.priderex.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class FamilyGroupInfo implements Serializable{

    private long id;
    private String tid;
    private String name;
    private long uid;
    private String icon;
    /**
     * Lombok drops the is prefix for boolean fields, so this field's accessors are isVerify() and
     * setVerify().
     */
    private boolean isVerify;
    private int managerCount;
    private int disabledCount;
    private int memberCount;
    private long createTime;
    private long updateTime;
    private boolean isExists;
    private boolean full;
    private int type;
}
