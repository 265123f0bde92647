package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.FansListInfo;

/**
 * 粉丝列表结果
 */
public class FansListResult extends ServiceResult<FansListInfo> {
}
