package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;

import java.util.List;

/**
 * 礼物墙列表结果
 */
public class GiftWallListResult extends ServiceResult<List<GiftWallInfo>> {
}
