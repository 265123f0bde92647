package com.priderex.xchat_android_core.user.bean;

import lombok.Data;

/**
 * 新用户列表的一项. Its callers read none of its fields.
 */
@Data
public class NewUserInfo {
}
