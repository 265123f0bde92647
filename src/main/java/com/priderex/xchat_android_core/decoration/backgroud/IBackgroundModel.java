package com.priderex.xchat_android_core.decoration.backgroud;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.y;

import java.util.List;

public interface IBackgroundModel extends IModel {

    y<ServiceResult<List<BgInfo>>> getBgList(String uid, String page, String pageSize);

    y<ServiceResult<List<BgInfo>>> getBgListCanUse(String uid);

    y<ServiceResult<List<BgInfo>>> getBgListByUser(String uid);

    /**
     * Emits a fixed success text; failures arrive as errors, with 2103 and 6202 given their own
     * exception types.
     */
    y<String> buyBg(String backgroundId);

    /**
     * 赠送背景
     */
    y<String> sendBg(String backgroundId, String targetUid);

    /**
     * 使用房间背景
     *
     * @param roomUid      房间ID
     * @param backgroundId 背景ID
     */
    y<ServiceResult<String>> userBg(String roomUid, String backgroundId);

    /**
     * 取消使用房间背景
     *
     * @param roomUid      房间ID
     * @param backgroundId 背景ID
     */
    y<ServiceResult<String>> cancelBg(String roomUid, String backgroundId);
}
