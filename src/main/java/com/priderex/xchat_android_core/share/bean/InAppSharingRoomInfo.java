/*
 * Share payload adding the shared room's RoomInfo; equals and hashCode also compare the base
 * fields.
 */
package com.priderex.xchat_android_core.share.bean;

import com.priderex.xchat_android_core.room.bean.RoomInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分享房间
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingRoomInfo extends InAppSharingInfo {

    private RoomInfo info;
}
