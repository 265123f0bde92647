package com.priderex.xchat_android_core.linked.bean;

import lombok.Data;

/**
 * The parameters of the deep link (LinkedME) the app was opened with.
 */
@Data
public class LinkedInfo {
    /**
     * The share channel, sent with login and registration.
     */
    private String channel;
    /**
     * The uid of the sharing user.
     */
    private String uid;
    private String roomUid;
    /**
     * "2" means the link opens the room roomUid.
     */
    private String type;
}
