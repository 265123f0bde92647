/*
 * Loads pages of new-user entries for a RoomNewUserListView through HomeModel, 15 per request,
 * passing the current user's uid and the sex filter. loadData either restarts at page 1 or
 * continues from the stored page. The page counter advances only after a successful response, so a
 * failed request is asked for again at the same page next time. setSexFilter swaps the filter and
 * forces a refresh, and results or errors go back to the view held by the base presenter.
 */
package com.priderex.duanhun.room.presenter;

import com.priderex.duanhun.room.view.RoomNewUserListView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_library.base.BasePresenter;
import com.priderex.xchat_android_library.utils.MessageUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomNewUserListPresenter extends BasePresenter<RoomNewUserListView> {
    /**
     * Next page to request; reset to 1 on refresh and incremented after each successful load.
     */
    private int page = 1;

    private int sexFilter = 0;  // 0:全部 1:男 2:女

    public void loadData(boolean refresh) {
        if(refresh){
            page = 1;
        }

        HomeModel.get().getRoomNewUserInfo(page, 15, AuthModel.get().getCurrentUid(), sexFilter)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<RoomNewUserInfo>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(List<RoomNewUserInfo> data) {
                        mMvpView.showUsers(data, refresh);
                        page++;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mMvpView != null) {
                            // Load more stays enabled only when the failed request was a refresh;
                            // a failed load-more passes false and turns it off.
                            mMvpView.setLoadMoreEnabled(refresh);
                        }
                        MessageUtil.show(throwable.getMessage());
                    }
                });
    }

    public void setSexFilter(int sexFilter) {
        this.sexFilter = sexFilter;

        // Refreshing restarts at page 1, so results for the new filter replace the list instead of
        // being appended to pages fetched under the old filter.
        loadData(true);
    }
}
