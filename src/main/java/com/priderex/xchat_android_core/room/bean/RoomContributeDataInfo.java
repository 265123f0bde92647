package com.priderex.xchat_android_core.room.bean;

import lombok.Data;

/**
 * 房间贡献榜/魅力榜数据; 目前没有调用方读取其中的字段
 */
@Data
public class RoomContributeDataInfo {
}
