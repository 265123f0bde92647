package com.priderex.constant;

/**
 * 官方账号 (云信 account) 的约定
 */
public class AccountConstants {

    /**
     * 系统通知账号: 会话中不显示操作按钮, 不提示加好友
     */
    public static final String SYSTEM_ACCOUNT = "90000000";

    /**
     * 官方小秘书账号: 会话中可开关消息提醒, 不能拉黑
     */
    public static final String FILE_ACCOUNT = "90000058";

    /**
     * 社区消息 (评论、点赞等) 的通知账号, 会话打开社区消息列表
     */
    public static final String COMMUNITY_MESSAGE_ACCOUNT = "90000001";

    /**
     * 活动消息的通知账号, 会话打开活动列表
     */
    public static final String ACTIVE_MSG_ACCOUNT = "90000002";
}
