/*
 * Declares the head-wear operations HeadwearModel provides: store and own listings, bill history,
 * detail, and the use, buy and donate actions, each as an RxJava Single.
 */
package com.priderex.xchat_android_core.decoration.headwear;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

import java.util.List;

public interface IHeadwearModel extends IModel {
    /**
     * 获取头饰商店列表
     *
     * @param uid 用户id
     * @return 头饰商店列表
     */
    Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(long uid, String page, String pageSize);

    /**
     * 获取自己的头饰列表
     */
    Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid);

    /**
     * Unlike getHeadWearList, takes uid as a String and pages with string page and pageSize
     * values.
     */
    Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(String uid, String page, String pageSize);

    /**
     * 使用自己的头饰
     */
    Single<String> userMyHeadWear(String headwearId);

    /**
     * 购买头饰
     */
    Single<String> buyHeadWear(long headwearId, String type);

    /**
     * 赠送头饰
     */
    Single<String> sendHeadWear(String headwearId, String targetUid);

    /**
     * 查看头饰详情
     */
    Single<ServiceResult<HeadWearInfo>> getHeadWearDetail(String headwearId);
}
