package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * <p> 房间 相关接口 方法
 */
public interface IRoomBaseModel extends IModel {
    /** 开启在线人数更新轮询*/
    Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long room_id);

    /**
     * 查询麦位信息
     */
    Observable<List<Entry<String, String>>> queryRoomMicInfo(String roomId);

    /**
     * 开房间
     */
    Single<RoomResult> openRoom(long eiquenttype, int clickType,
                            String title, String type, String roomPwd, String tag);


    /**
     * 关闭 房间的视频
     */
    Single<RoomInfo> closeScreen(long uid, boolean type);

    /**
     * 上麦
     */
    void upMicroPhone(int position, String id, String micQueue, boolean operatorAuth, ResultCallback<String> callback);

    /**
     * 下麦
     */
    void downMicroPhone(int position, ResultCallback<String> callback);

    /**
     * 开始计时
     */
    Single<String> startCountdown(int micPosition);
    /**
     * 停止计时
     */
    Single<String> stopCountdown();

    /**
     * 发起抱人上麦邀请
     */
    Single<ChatRoomMessage> inviteMicroPhone(long uid, int position);


    /**
     * 获取房间管理员列表
     */
    Single<List<ChatRoomMember>> queryManagerList(int page);

    /**
     * 获取房间在线人员列表
     */
    Single<List<ChatRoomMember>> queryOnlineList(int limit);

    /**
     * 获取房间访客列表
     */
    Single<List<ChatRoomMember>> queryGuestList(int page);

    /**
     * 获取房间访客列表
     */
    Single<List<ChatRoomMember>> queryGuestList(int limit, long lastMemberId);

    /**
     * 获取房间普通成员列表
     */
    Single<List<ChatRoomMember>> queryNormalList(int page);

    /**
     * 获取房间黑名单列表
     */
    Single<List<ChatRoomMember>> queryBlackList(int limit);

    /**
     * 设置或取消房间成员拉黑
     */
    Single<ChatRoomMember> markMemberBlack(String account, boolean mark);

    /**
     * 设置或解除管理员身份
     */
    void markManagerList(long roomUid, long account, boolean isAdmin, ResultCallback<Long> callback);

    /**
     * 设置或解除黑名单
     */
    void markBlackList(long roomUid, long account, boolean isBlack, ResultCallback<Long> callback);

}
