/*
 * Supplies party items to the base presenter's load and rotation cycle, requesting them with the
 * tab's type on each fetch.
 */
package com.priderex.duanhun.ui.home.presenter;

import com.priderex.duanhun.ui.home.view.HomeRecommendView;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.HomeParty;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

import java.util.List;

public class HomeChildHomePartyPresenter extends BaseHomeChildPresenter<HomeRecommendView, HomeParty> {

    public HomeChildHomePartyPresenter() {
        // Eight items per page, stale after 90 s, type 60, two items pushed every 3 s on a 100 ms
        // timer.
        super(8, 90 * 1000L, 60, 3 * 1000L, 2, 100);
    }

    @Override
    protected Single<List<HomeParty>> createObservable() {
        return HomeModel.get().getHomeParty(1, type)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

}
