package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_core.user.bean.FansListInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * 关注Model
 */
public interface IAttentionModel extends IModel {
    /**
     * 获取关注人列表
     */
    Single<List<AttentionInfo>> getAttentionList(long uid, int page, int size);


    /**
     * 粉丝
     */
    Single<FansListInfo> getFansList(long uid, int pageNo, int pageSize);

}
