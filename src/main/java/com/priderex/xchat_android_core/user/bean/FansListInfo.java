package com.priderex.xchat_android_core.user.bean;

import lombok.Data;

/**
 * 粉丝列表 (GET /fans/fanslist). Its callers only pass it on and read none of its fields.
 */
@Data
public class FansListInfo {
}
