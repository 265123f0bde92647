/*
 * Customer service contact entry; type 1 marks online content and type 2 marks phone content.
 */
package com.priderex.xchat_android_core.family.bean;

import lombok.Data;

@Data
public class CustomServiceInfo {
    public static final int TYPE_ONLINE = 1;
    public static final int TYPE_PHONE = 2;


    private String id;
    private int type;
    private String content;
    private String uid;
}
