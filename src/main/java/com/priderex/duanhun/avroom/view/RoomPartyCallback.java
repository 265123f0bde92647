/*
 * Declares the results RoomSettingPresenter delivers for loading room tags, saving room info and
 * sending the room notice message. Errors arrive as message strings, which may be null.
 */
package com.priderex.duanhun.avroom.view;

import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * 房间设置的结果, 由 RoomSettingPresenter 回调
 */
public interface RoomPartyCallback extends BaseView {

    /**
     * 房间标签列表
     */
    void showSettingTabs(List<RoomSettingTabInfo> tabs);

    /**
     * 房间信息已保存
     */
    void onRoomInfoUpdated(RoomInfo roomInfo);

    /**
     * 保存后房间的音质与之前不同
     */
    void onAudioQualityChanged(RoomInfo roomInfo);

    /**
     * Any failure of loading the tags or saving the room info; RoomSettingPresenter routes both
     * through one handler.
     */
    void onRoomError(String message);

    /**
     * 房间通知消息发送失败
     */
    void onMessageSendFailed(String message);
}
