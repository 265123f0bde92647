/*
 * Declares what a tab's room list receives: a page of rooms that replaces or extends the list, and
 * whether more can load.
 */
package com.priderex.duanhun.room.view;

import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * 一个标签下的房间列表
 */
public interface RoomSubListView extends BaseView {

    /**
     * @param refresh true 时替换列表, 否则追加
     */
    void showRooms(boolean refresh, List<HomeRoom> rooms);

    void setLoadMoreEnabled(boolean enable);
}
