package com.priderex.xchat_android_core.activity.bean;

import lombok.Data;

/**
 * 活动记录缓存bean类
 */
@Data
public class ActiveBean {
    // 记录id
    private long recordId;
    //消息类型
    private int msgType;
    // 消息内容标题
    private String title;
    // 消息图片
    private String picUrl;
    // 要跳转的目标类型
    private int  skipType;
    // 要跳转的目标的URI或者URL
    private String skipUri;
    // 描述
    private String msgDesc;
    // 消息创建时间
    private String createTime;
}
