/*
 * Loads pages of rooms for one tab into a RoomSubListView, 15 per request. loadRooms picks the
 * source: a tab named "热门" uses HomeModel's home data, and any other tab uses the tab query keyed
 * by its id. Both paths share one page counter, which loadRooms resets on refresh and each success
 * advances. On any failure, load more is turned off and the error message is shown.
 */
package com.priderex.duanhun.room.presenter;

import com.priderex.duanhun.room.view.RoomSubListView;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_library.base.BasePresenter;
import com.priderex.xchat_android_library.utils.MessageUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomSubRoomListPresenter extends BasePresenter<RoomSubListView> {

    private int page = 1;

    public void loadRooms(TabInfo tabInfo, boolean refresh) {
        if (refresh) {
            page = 1;
        }

        // Routing is by display name, not id, so only a tab whose name equals this literal goes to
        // the home feed; a null name throws here.
        if (tabInfo.getName().equals("热门")) {
            loadHotRooms(refresh);
        } else {
            loadTabRooms(tabInfo, refresh);
        }
    }

    private void loadHotRooms(boolean refresh) {
        HomeModel.get().getHomeData(page, 15)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<HomeRoom>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(List<HomeRoom> data) {
                        mMvpView.showRooms(refresh, data);
                        // Advanced only on success, so a failed page is requested again on the
                        // next load.
                        page++;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mMvpView != null) {
                            // Any failure disables load more, whether the request was a refresh or
                            // a later page.
                            mMvpView.setLoadMoreEnabled(false);
                        }
                        MessageUtil.show(throwable.getMessage());
                    }
                });
    }

    private void loadTabRooms(TabInfo tabInfo, boolean refresh) {
        // Same paging as loadHotRooms, but the query is narrowed to this tab's id.
        HomeModel.get().getMainDataByTab(tabInfo.getId(), page, 15)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<HomeRoom>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(List<HomeRoom> data) {
                        mMvpView.showRooms(refresh, data);
                        page++;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mMvpView != null) {
                            mMvpView.setLoadMoreEnabled(false);
                        }
                        MessageUtil.show(throwable.getMessage());
                    }
                });
    }

}
