/*
 * Serializable game entry with an id, name, icon and link.
 */
package com.priderex.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class FamilyGameInfo implements Serializable{

    private long id;
    private String name;
    private String icon;
    private String link;
}
