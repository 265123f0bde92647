package com.priderex.config;

/**
 * 最近会话中有专门页面的官方账号, 与 {@link com.priderex.constant.AccountConstants} 相同
 */
public class AccountConstants {

    /**
     * 社区消息的通知账号
     */
    public static final String COMMUNITY_MESSAGE_UID = com.priderex.constant.AccountConstants.COMMUNITY_MESSAGE_ACCOUNT;

    /**
     * 活动消息的通知账号
     */
    public static final String ACTIVE_MESSAGE_UID = com.priderex.constant.AccountConstants.ACTIVE_MSG_ACCOUNT;
}
