/*
 * Fetches the first page of this week's family ranking, up to 20 entries, and unwraps the response
 * to just its family list. The request is bound to the presenter's destroy event.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyIncomeView;
import com.priderex.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.priderex.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 家族列表
 */
public class FamilyListPresenter extends BaseMvpPresenter<FamilyIncomeView> {

    public Single<List<RankingFamilyInfo>> getFamilyRankingList() {
        return requestFamilyRankingList();
    }

    private Single<List<RankingFamilyInfo>> requestFamilyRankingList() {
        // Page and page size are passed as strings, "1" and "20", so only the top 20 families are
        // ever requested.
        return FamilyModel.Instance()
                .loadFamilyRankingList(RespFamilyRankList.TYPE_THIS_WEEK, String.valueOf(1), String.valueOf(20))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function() {
                    // Wraps the family list in a new Single so flatMap can emit it in place of the
                    // whole response.
                    public SingleSource<? extends List<RankingFamilyInfo>> toFamilyList(RespFamilyRankList respFamilyRankList) throws Exception {
                        return Single.just(respFamilyRankList.getFamilys());
                    }

                    // The Function is raw, so apply receives Object and casts it to
                    // RespFamilyRankList before delegating.
                    @Override
                    public Object apply(Object o) throws Exception {
                        return toFamilyList((RespFamilyRankList) o);
                    }
                });
    }
}
