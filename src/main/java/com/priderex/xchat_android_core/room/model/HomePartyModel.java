/*
 * Sends microphone-seat commands for the current room: locking a seat and muting or unmuting it
 * are server requests made through `mRoomService` from the base model, each built as an RxJava
 * chain that runs on the IO scheduler, maps errors through the shared exception function and hands
 * the result to `callback` on the main thread via `execute`. `updateMicQueue` instead writes one
 * seat's queue entry straight through the NIM chat-room SDK and only logs the result. Before
 * muting, `closeMicroPhone` checks the noble level of whoever sits on that seat in
 * `AvRoomDataManager`'s mic queue map, and it can refuse with a toast without sending any request.
 */
package com.priderex.xchat_android_core.room.model;

import android.text.TextUtils;
import android.widget.Toast;

import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 房间模块数据层
 */
public class HomePartyModel extends RoomBaseModel {

    public HomePartyModel() {
        super();
    }

    /**
     * 锁住麦序
     *
     * @param micPosition 麦位
     */
    public void lockMicroPhone(int micPosition, long roomUid, int action, ResultCallback<Integer> callback) {
        // The request is subscribed and unsubscribed on IO, and errors pass through the common
        // exception function before the switch to the main thread, so `callback` always runs on
        // the main thread.
        execute(mRoomService.lockMicroPhone(roomUid, micPosition, action)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 麦序更新
     */
    public void updateMicQueue(String roomId, String micPosition, String queueContent) {
        // The caller gets no result; success or failure of the queue update is only written to the
        // log.
        NIMChatRoomSDK.getChatRoomService().updateQueue(roomId, micPosition, queueContent)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // A non-success code counts as failure even when `exception` is null, and
                        // an exception counts as failure even with a success code.
                        if (code != ResponseCode.RES_SUCCESS || exception != null) {
                            Logger.e(exception, "%1$s房间更新麦序%2$s失败, code=%3$d", roomId, micPosition, code);
                            return;
                        }
                        Logger.i("%1$s房间更新麦序%2$s成功", roomId, micPosition);
                    }
                });
    }

    /**
     * 开麦
     */
    public void openMicroPhone(int position, long roomUid, ResultCallback<Integer> callback) {
        // A mute value of 0 unmutes the seat.
        openOrCloseMicroPhone(position, 0, roomUid, callback);
    }

    /**
     * 关麦
     */
    public void closeMicroPhone(int position, long roomUid, ResultCallback<Integer> callback) {
        //部分贵族等级不允许被禁麦
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(position);
        // An empty seat (no entry in the map) skips the noble check and goes straight to the mute
        // request.
        if (roomQueueInfo != null) {
            ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            // An empty level string means the occupant has no noble level, so no restriction
            // applies.
            String nobleLevel = NobleUtil.getResource("level", chatRoomMember);
            if (!TextUtils.isEmpty(nobleLevel)) {
                // When this level may not be muted, a toast names the noble rank and the method
                // returns, so neither the server nor `callback` is called.
                if (!NobleUtil.canKickMicroOrNot(Integer.valueOf(nobleLevel))) {
                    Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "不能禁麦" + NobleUtil.getNobleName(Integer.valueOf(nobleLevel)) + "陛下哦", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // A mute value of 1 mutes the seat.
        openOrCloseMicroPhone(position, 1, roomUid, callback);
    }

    /**
     * 开关麦
     *
     * @param mute     0， 1
     */
    public void openOrCloseMicroPhone(final int position, final int mute, long roomUid, ResultCallback<Integer> callback) {
        // The same server call serves both directions, and `mute` is passed through unchanged.
        execute(mRoomService.openMicroPhone(roomUid, position, mute)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 普通成员
     */
    public void loadNormalMembers(String roomId, long roomUid, int limit, ResultCallback<List<ChatRoomMember>> callback) {
    }

}
