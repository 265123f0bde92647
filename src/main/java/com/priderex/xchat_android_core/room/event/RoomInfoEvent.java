/*
 * Immutable event, since both fields are final and set in the constructor. A subscriber can
 * compare pageType with its own page and ignore room info that was fetched for another page.
 */
package com.priderex.xchat_android_core.room.event;

import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * 从服务端取到房间信息后发出, pageType 为发起请求的页面类型
 */
public class RoomInfoEvent {

    private final int pageType;

    private final RoomInfo roomInfo;

    public RoomInfoEvent(int pageType, RoomInfo roomInfo) {
        this.pageType = pageType;
        this.roomInfo = roomInfo;
    }

    public int getPageType() {
        return pageType;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
