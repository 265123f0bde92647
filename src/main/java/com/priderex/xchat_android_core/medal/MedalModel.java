/*
 * Lazily created singleton that wraps the RxNet-built IMedalApi and exposes its two calls as
 * Singles. RxHelper transformers strip the ServiceResult wrapper and set the threading through
 * handleSchedulers. Callers reach it only through get().
 */
package com.priderex.xchat_android_core.medal;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.medal.bean.Medal;
import com.priderex.xchat_android_core.medal.bean.UserMedalResponse;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.List;

public class MedalModel extends BaseModel {

    /**
     * volatile is needed for the double-checked locking in get(), so that no thread sees a partly
     * built instance.
     */
    private static volatile MedalModel model;

    private final IMedalApi api;

    private MedalModel() {
        api = RxNet.create(IMedalApi.class);
    }

    public static MedalModel get() {
        if (model == null) {
            synchronized (MedalModel.class) {
                if (model == null) {
                    model = new MedalModel();
                }
            }
        }
        return model;
    }

    public Single<UserMedalResponse> getList(long targetUid) {
        return api.getList(targetUid)
                    .compose(RxHelper.handleBeanData())
                    .compose(RxHelper.handleSchedulers());
    }

    public Single<List<Medal>> getDetailList(Integer catalogId) {
        return api.getDetailList(catalogId)
                    .compose(RxHelper.handleListData())
                    .compose(RxHelper.handleSchedulers());
    }
}
