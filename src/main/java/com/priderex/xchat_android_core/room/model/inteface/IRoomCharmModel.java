package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

/**
 * Paged by page and size; providerUid is a String here, not a long.
 */
public interface IRoomCharmModel extends IModel {

    /**
     * @param providerUid  房主或者 主播的 uid
     * @param title        几天 周 ， 几月
     */
    Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String providerUid, int page, int size, String title);

}
