/*
 * Contract for microphone seat control in a party room: locking, unlocking, opening and closing
 * seats, updating the seat queue and paging through ordinary members. Most calls report through a
 * ResultCallback, while unlocking returns an Observable.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.Observable;

import java.util.List;

/**
 * <p> 房间 相关接口 方法
 */
public interface IHomePartyModel extends IModel {

    /**
     * 锁麦
     */
    void lockMicroPhone(int position, String uid, String micQueue, ResultCallback<String> callback);

    /**
     * 解锁麦
     */
   Observable<String> unLockMicroPhone(int position, String uid, String micQueue);

    /**
     * 闭麦
     */
    void closeMicroPhone(int position, long voiceServer, ResultCallback<String> callback);

    /**
     * 开麦
     */
    void openMicroPhone(int position, long voiceServer, ResultCallback<String> callback);

    /**
     * Merges the separate open and close calls into one, choosing the action with the int
     * openOrClose flag and also taking the seat queue.
     */
    void openOrCloseMicroPhone(int position, int openOrClose , long voiceServer, String micQueue, ResultCallback<String> callback);

    /**
     * 更新麦列信息
     */
    void updateMicQueue(String position, String current_uid, String current_getBoltsCount);

    /**
     * 分页查询列表
     */
    void loadNormalMembers(String likeName, long pageSize, int pageDirection, ResultCallback<List<ChatRoomMember>> callback);
}
