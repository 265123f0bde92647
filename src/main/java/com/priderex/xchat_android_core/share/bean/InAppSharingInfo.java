package com.priderex.xchat_android_core.share.bean;

import lombok.Data;

/**
 * What an in-app share message shows (title, sharer's avatar, button text) and where tapping it
 * leads (routerType and routerValue for MessageRouter).
 */
@Data
public class InAppSharingInfo {

    private String title;

    private String avatar;

    private String actionName;

    private int routerType;

    private String routerValue;
}
