package com.priderex.xchat_android_core.activity.bean;

import lombok.Data;

/**
 * 抽奖活动信息 (抽奖机会消息携带); 目前没有调用方读取其中的字段
 */
@Data
public class LotteryInfo {
}
