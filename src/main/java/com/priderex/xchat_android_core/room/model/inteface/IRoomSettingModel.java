package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;

import io.reactivex.Single;

import java.util.List;

/**
 * <p> 房间设置 相关修改 方法
 */
public interface IRoomSettingModel extends IModel {
    /**
     * 房间设置保存
     */
    Single<RoomInfo> updateRoomInfo(String title, String roomDesc,
                               String passwordNew, String type,
                               int roomTag,
                               long tagId,
                               String providerUid, boolean isOpen, int openType);
    /**
     * 管理员更新房间信息
     */
    Single<RoomInfo> updateByAdmin(long uid, String title, String roomDesc,
                              String passwordNew, String type,
                              int roomTag, long charmattribute,
                              String providerUid, boolean isOpen, int openType);

    /**
     * 获取标签列表
     */
    Single<List<RoomSettingTabInfo>> requestTagAll(String s);

    /**
     * 房间信息获取
     */
    void requestRoomInfoFromService(String uid, ResultCallback<RoomInfo> callback);
}
