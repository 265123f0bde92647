/*
 * Loads the room tag list and saves room settings, either for the user's own room or for a room an
 * admin manages. Both save paths go through RoomSettingModel and share one success handler and one
 * error handler. A successful save is checked against the shared
 * AvRoomDataManager.mCurrentRoomInfo; if it is the room the user is in, that shared room is
 * replaced and an event is posted before the view is told. saveAudioQuality sends a custom
 * chat-room message carrying the room info, and on success adds the sent message to the local
 * messages. Every view callback first checks that a view is still attached.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.avroom.view.RoomPartyCallback;
import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_core.room.model.RoomSettingModel;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/**
 * 房间设置: 标签列表, 房主或管理员保存房间信息 (标题、话题、公告、密码、标签、礼物特效、音质)
 */
public class RoomSettingPresenter extends BaseMvpPresenter<RoomPartyCallback> {

    private final RoomSettingModel roomSettingModel = new RoomSettingModel();

    /**
     * 获取房间标签列表
     */
    public void requestTagAll() {
        // The null argument is passed straight to the model; the result and any error reach the
        // view only if it is still attached.
        roomSettingModel.requestTagAll(null)
                .subscribe(this::onTagsLoaded, this::onError);
    }

    private void onTagsLoaded(List<RoomSettingTabInfo> tabs) {
        if (getMvpView() != null) {
            getMvpView().showSettingTabs(tabs);
        }
    }

    /**
     * 房主保存自己房间的信息
     */
    public void updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd,
                               String roomTag, int tagId, boolean hasAnimationEffect, int audioQuality) {
        // The logged-in uid is sent as the operator, so here the operator and the room owner are
        // the same user.
        roomSettingModel.updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId,
                AuthModel.get().getCurrentUid(), null, hasAnimationEffect, audioQuality)
                .subscribe(this::onRoomInfoUpdated, this::onError);
    }

    /**
     * 管理员保存所管理房间的信息
     */
    public void updateRoomInfoByAdmin(long roomUid, String title, String roomDesc, String introduction, String roomPwd,
                                      String roomTag, int tagId, boolean hasAnimationEffect, int audioQuality) {
        // The target room is named by roomUid, while the logged-in uid is still sent as the
        // operator, so the two can differ.
        roomSettingModel.updateByAdmin(roomUid, title, roomDesc, introduction, roomPwd, roomTag, tagId,
                AuthModel.get().getCurrentUid(), null, hasAnimationEffect, audioQuality)
                .subscribe(this::onRoomInfoUpdated, this::onError);
    }

    /**
     * 保存的是当前所在的房间时, 它成为当前房间并发出房间信息更新事件, 与收到房间信息更新通知时相同
     */
    private void onRoomInfoUpdated(RoomInfo roomInfo) {
        // Rooms are matched by uid, so saving some other room (for example an admin editing a room
        // they are not in) leaves the shared current room untouched.
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        boolean inCurrentRoom = roomInfo != null && current != null && current.getUid() == roomInfo.getUid();
        // This is compared before the shared room is overwritten below; afterwards both sides
        // would be the same object and a change could never show. Example: current quality 1 and
        // saved quality 2 gives true.
        boolean audioQualityChanged = inCurrentRoom && current.getAudioQuality() != roomInfo.getAudioQuality();
        if (inCurrentRoom) {
            AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(10).setRoomInfo(roomInfo));
        }
        // The shared room and the event are updated even with no view attached; only the UI
        // callbacks are skipped.
        if (getMvpView() == null) {
            return;
        }
        getMvpView().onRoomInfoUpdated(roomInfo);
        if (audioQualityChanged) {
            getMvpView().onAudioQualityChanged(roomInfo);
        }
    }

    /**
     * Only the throwable's message reaches the view, and that message may be null.
     */
    private void onError(Throwable throwable) {
        if (getMvpView() != null) {
            getMvpView().onRoomError(throwable.getMessage());
        }
    }

    /**
     * 高音质模式开启后告知房间里的人 (消息 20/202), 并显示在自己的公屏上
     */
    public void saveAudioQuality(RoomInfo roomInfo) {
        // The attachment carries the whole room info, so receivers get the saved settings along
        // with the notice.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, 202);
        attachment.roomInfo = roomInfo;
        // The chat room is addressed by the room id, not by the owner's uid.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe((sent, throwable) -> {
                    // On failure the view is told and nothing is added locally; only a sent
                    // message is added to the local messages.
                    if (throwable != null) {
                        if (getMvpView() != null) {
                            getMvpView().onMessageSendFailed(throwable.getMessage());
                        }
                        return;
                    }
                    IMNetEaseManager.get().addMessages(sent);
                });
    }
}
