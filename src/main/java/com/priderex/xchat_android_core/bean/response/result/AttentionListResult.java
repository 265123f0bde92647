package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

/**
 * 关注列表结果
 */
public class AttentionListResult extends ServiceResult<List<AttentionInfo>> {
}
