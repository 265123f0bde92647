/*
 * Declares the callbacks a voice-room screen receives: loading room info, entering and leaving the
 * room, and room activity pop-ups. Failures come back as strings, and an entry failure also
 * carries a numeric code.
 */
package com.priderex.duanhun.avroom.view;

import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * 语音房间界面, 由 AvRoomPresenter 回调: 房间信息的获取, 进入与退出房间的结果, 房间活动弹框
 */
public interface AvRoomView extends BaseView {

    /**
     * 房间信息获取成功, 房间号不为 0
     */
    void requestRoomInfoSuccess(RoomInfo roomInfo);

    void requestRoomInfoFail(String error);

    /**
     * 房间不存在或已关闭
     */
    void onRoomNotExist();

    void enterRoomSuccess();

    /**
     * A blacklisted entry has its own callback, onEnterRoomBlacklisted, instead of coming through
     * here.
     */
    void enterRoomFail(int code, String error);

    /**
     * 在房间黑名单中, 不能进入
     */
    void onEnterRoomBlacklisted();

    /**
     * 已退出房间
     *
     * @param roomInfo 退出时的当前房间
     */
    void onExitRoom(RoomInfo roomInfo);

    void showActionDialog(List<ActionDialogInfo> actionDialogInfos);

    void onGetActionDialogError(String error);
}
