/*
 * Serializable bean that ties one user's uid, picture and nick to a single label.
 */
package com.priderex.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class LabelUserInfo implements Serializable {

    private long uid;
    private String picUrl;
    private String nick;
    private int labelId;
    private String labelName;
}
