package com.priderex.xchat_android_core.room.box.bean;

import lombok.Data;

/**
 * 宝箱暴击活动信息; 目前没有调用方读取其中的字段
 */
@Data
public class BoxCritActInfo {
}
