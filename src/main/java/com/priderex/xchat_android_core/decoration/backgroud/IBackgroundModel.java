/*
 * Contract for background goods: three list queries that take an explicit uid and return raw
 * ServiceResults, buy and gift calls that resolve to a message string, and room use and cancel
 * calls that return the raw ServiceResult.
 */
package com.priderex.xchat_android_core.decoration.backgroud;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.Single;

import java.util.List;

public interface IBackgroundModel extends IModel {

    Single<ServiceResult<List<BgInfo>>> getBgList(String uid, String page, String pageSize);

    Single<ServiceResult<List<BgInfo>>> getBgListCanUse(String uid);

    Single<ServiceResult<List<BgInfo>>> getBgListByUser(String uid);

    /**
     * Takes no uid: the implementation reads the current user from AuthModel.
     */
    Single<String> buyBg(String backgroundId);

    /**
     * 赠送背景
     */
    Single<String> sendBg(String backgroundId, String targetUid);

    /**
     * 使用房间背景
     *
     * @param roomUid      房间ID
     * @param backgroundId 背景ID
     */
    Single<ServiceResult<String>> userBg(String roomUid, String backgroundId);

    /**
     * 取消使用房间背景
     *
     * @param roomUid      房间ID
     * @param backgroundId 背景ID
     */
    Single<ServiceResult<String>> cancelBg(String roomUid, String backgroundId);
}
