package com.priderex.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * One voice work in a user's home page list.
 */
@Data
public class PersonalHomepageWorksListInfo {

    private String id;

    private String cover;

    private String content;

    /**
     * 2 审核中, 5 已删除
     */
    private int status;

    private long playCount;
}
