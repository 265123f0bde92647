/*
 * Callbacks for listing a room's blacklist and for adding or removing a user. Both outcomes of a
 * change carry setBlack, so one view can tell which action finished.
 */
package com.priderex.duanhun.avroom.view;

import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * 房间黑名单, 由 RoomBlackPresenter 回调
 */
public interface RoomBlackView extends BaseView {

    void queryBlackListSuccess(List<UserInfo> userInfoList);

    void queryBlackListFail();

    /**
     * @param setBlack true 为拉黑, false 为移出黑名单
     */
    void makeBlackListSuccess(long uid, boolean setBlack);

    void makeBlackListFail(int code, String error, boolean setBlack);
}
