package com.priderex.xchat_android_core.room.bean;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

/**
 * 房间信息结果
 */
public class RoomResult extends ServiceResult<RoomInfo> {
}
