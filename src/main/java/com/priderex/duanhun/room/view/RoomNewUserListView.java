/*
 * Declares what a new-user list screen receives: a page of users that replaces or extends the
 * list, and whether more can load.
 */
package com.priderex.duanhun.room.view;

import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * 新用户列表
 */
public interface RoomNewUserListView extends BaseView {

    /**
     * @param isRefresh true 时替换列表, 否则追加
     */
    void showUsers(List<RoomNewUserInfo> userList, boolean isRefresh);

    void setLoadMoreEnabled(boolean enable);
}
