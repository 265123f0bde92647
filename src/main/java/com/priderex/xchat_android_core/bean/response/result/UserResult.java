package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * 用户信息结果
 */
public class UserResult extends ServiceResult<UserInfo> {
}
