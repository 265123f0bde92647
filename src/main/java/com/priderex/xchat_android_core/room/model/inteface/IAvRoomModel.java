/*
 * Contract for the core room operations: fetching room info, entering and leaving rooms, toggling
 * offline mode and charm values, reading heat and rankings, red-packet dialogs and room search.
 * Some calls return Rx types and others report through a ResultCallback. The Rx calls differ in
 * whether they expose the raw ServiceResult wrapper or an unwrapped value.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueRankingAward;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * <p> 房间 相关接口 方法
 */
public interface IAvRoomModel extends IModel {

    /**
     * Looks up the room belonging to a user uid.
     */
    Single<RoomResult> getUserRoom(long uid);

    /**
     * Rx form of the room-info lookup. The method below delivers the same kind of data through a
     * callback.
     */
    Single<RoomInfo> requestRoomInfo(String uid);

    /**
     * Callback form: the result or error arrives on the ResultCallback instead of a returned
     * stream.
     */
    void requestRoomInfoFromService(String uid, ResultCallback<RoomInfo> callback);

    /**
     * 进入房间
     */
    Observable<EnterChatRoomResultData> enterRoom(long uid, int clickType, int sourceType, String pwd);

    /**
     * 离开房间
     */
    void exitRoom(ResultCallback<String> callback);

    /**
     * Second exit variant, whose callback receives a RoomInfo rather than a String.
     */
    void exitRoom2(ResultCallback<RoomInfo> callback);

    /**
     * 离开房间
     */
    Observable<ServiceResult<String>> quitUserRoom();

    /**
     * 打开房间离线模式
     */
    Single<ServiceResult<Void>> openRoomOfflineMode(long roomUid, long targetId, int offMode);

    /**
     * 关闭房间离线模式
     */
    Single<ServiceResult<Void>> closeRoomOfflineMode(long roomUid, long targetId, int offMode);

    /**
     *  打开房间魅力值
     */
    Single<ServiceResult<Void>> openRoomCharmValue(long roomUid);

    /**
     * 关闭房间魅力值
     */
    Single<ServiceResult<Void>> closeRoomCharmValue(long roomUid);

    /**
     *  清零房间魅力值(清空单个用户的魅力值)
     */
    Single<ServiceResult<CharmValueResult>> clearCharmValueByUid(long roomUid, long targetId);

    /**
     * roomUid 房间id
     * userUid 用户id
     */
    Single<ServiceResult<CharmValueResult>> getRoomCharmValues(long roomUid, List<String> userUid);

    /**
     * 获取房间热度
     */
    Single<ServiceResult<String>> getHeatValue(long roomUid);

    /**
     * 获取魅力值排行榜
     */
    Single<ServiceResult<List<CharmValueRankingAward>>> getMcAward();

    /**
     * 打开麦位魅力值
     */
    Single<ServiceResult<Void>> upMicroForCharmValue(long roomUid, long targetId, int micPosition);

    /**
     * 关闭麦位魅力值
     */
    Single<ServiceResult<Void>> downMicroForCharmValue(long roomUid, long targetId, int micPosition);

    /**
     * Returns the raw ServiceResult, so the caller must check its status itself.
     */
    Single<ServiceResult<Void>> cancelInRoomCallback(long roomUid);

    /**
     * Returns nothing and takes no callback. likeName filters by name and ts is a long paging
     * value.
     */
    void getNormalChatMember(String likeName, long ts);

    /**
     * 获取红包
     */
    void getActionDialog(int type, ResultCallback<List<ActionDialogInfo>> callback);

    /**
     * 进入房间接口
     */
    Single<ServiceResult<RoomInfo>> userRoomIn(String password, long roomUid);

    /**
     * Fire-and-forget quit keyed by user uid, with no result reported.
     */
    void quitRoom(String uid);

    /**
     * Callback-based quit whose result arrives as a String.
     */
    void quitRoomForOurService(ResultCallback<String> callback);

    /**
     * 搜索房间
     */
    Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String keyword, int page, int pageSize);

    /**
     * Unlike quitUserRoom, this emits a bare String instead of a ServiceResult wrapper.
     */
    Observable<String> quitUserRoomV2();

}
