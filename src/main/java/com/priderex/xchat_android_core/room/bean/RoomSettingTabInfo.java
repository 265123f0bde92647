/*
 * One selectable room tag: its numeric id and display name.
 */
package com.priderex.xchat_android_core.room.bean;

import lombok.Data;

/**
 * 房间标签 (房间设置里可选的分类)
 */
@Data
public class RoomSettingTabInfo {

    private int id;

    private String name;
}
