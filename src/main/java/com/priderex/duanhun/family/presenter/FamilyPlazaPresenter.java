/*
 * Loads the data behind the family plaza: customer service info, plaza content, and the top six of
 * this week's family ranking. Each is returned as a Single bound to the presenter's destroy event.
 * getCustomServiceUid does not make a request; it reads the service info FamilyModel currently
 * holds.
 */
package com.priderex.duanhun.family.presenter;

import android.text.TextUtils;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyTaskView;
import com.priderex.xchat_android_core.family.bean.CustomServiceInfo;
import com.priderex.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.priderex.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.priderex.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

/**
 * 家族广场
 */
public class FamilyPlazaPresenter extends BaseMvpPresenter<FamilyTaskView> {

    //获取客服信息
    public Single<FamilyCustomServiceInfo> loadCustomServiceInfo() {
        return FamilyModel.Instance()
                .loadFamilyCustomServiceInfo()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }


    //获取家族广场信息
    public Single<FamilyPlazaInfo> loadFamilyPlaza2() {
        return FamilyModel.Instance()
                .loadFamilyPlaza()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }


    /**
     * Scans every service entry and keeps the uid of the last one whose type is TYPE_ONLINE.
     */
    public Single<String> getCustomServiceUid() {
        FamilyCustomServiceInfo serviceInfo = FamilyModel.Instance().getCustomServiceInfo();
        // No service info held by the model means there is nothing to search.
        if (null == serviceInfo)
            return Single.error(new Throwable("没找到客服"));
        String uid = "";
        for (int i = 0; i < serviceInfo.getServices().size(); i++) {
            if (serviceInfo.getServices().get(i).getType() == CustomServiceInfo.TYPE_ONLINE) {
                uid = serviceInfo.getServices().get(i).getUid();
            }
        }
        // No TYPE_ONLINE entry, or one with an empty uid, produces an error instead of an empty
        // string.
        if (TextUtils.isEmpty(uid))
            return Single.error(new Throwable("没找到对应的联系方式"));
        return Single.just(uid);
    }


    //家族榜单
    public Single<RespFamilyRankList> loadFamilyRankingList2() {
        // Page "1" with size "6", so at most six families are returned.
        return FamilyModel.Instance()
                .loadFamilyRankingList(RespFamilyRankList.TYPE_THIS_WEEK, String.valueOf(1), String.valueOf(6))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

}
