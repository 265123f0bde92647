package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import java.util.List;

/**
 * 用户信息列表结果
 */
public class UserListResult extends ServiceResult<List<UserInfo>> {
}
