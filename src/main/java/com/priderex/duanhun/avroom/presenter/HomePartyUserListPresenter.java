/*
 * Loads and refreshes a room's online member list for HomePartyUserListView. Page loads and mic or
 * manager changes go through HomePartyUserListModel, and each resulting list reaches
 * onRequestMembersSuccess with an index: the page for page loads, and memberPosition for updates.
 * refreshWithDelay throttles refreshes with a 5-second timer guarded by the loading flag.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.avroom.view.HomePartyUserListView;
import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;
import com.priderex.xchat_android_core.room.model.HomePartyUserListModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 房间成员列表的Presenter
 */
public class HomePartyUserListPresenter extends BaseMvpPresenter<HomePartyUserListView> {

    private final HomePartyUserListModel homePartyUserListModel = new HomePartyUserListModel();
    /**
     * True while a delayed refresh is pending. It is cleared by the timer's success or error, so a
     * later call can start a new timer.
     */
    private boolean loading;

    public void loadPageMembers(int page, long uid, List<OnlineChatMember> cache) {
        // The caller's cache and the flag true go to the model. Errors are reported with the page
        // they belong to.
        homePartyUserListModel.getPageMembers(page, uid, cache, true)
                .subscribe(list -> showPageMembers(page, list), e -> onPageLoadFailed(page, e));
    }

    private void showPageMembers(int page, List list) throws Exception {
        Logger.i("第%1d页成员人数:%2d", page, list.size());
        if (getMvpView() != null) {
            getMvpView().onRequestMembersSuccess(list, page);
        }
    }

    private void onPageLoadFailed(int page, Throwable e) throws Exception {
        e.printStackTrace();
        Logger.i("第%d页成员人数失败:%s", page, e.getMessage());
        if (getMvpView() != null) {
            getMvpView().onRequestMembersFail(e.getMessage(), page);
        }
    }

    /**
     * 5秒后通知界面刷新
     */
    public void refreshWithDelay(String where, List<OnlineChatMember> olds, int memberPosition) {
        //加载中，直接返回
        if (loading) {
            // A call made while a timer is pending is dropped rather than restarting the timer.
            return;
        }
        loading = true;
        // The timer is bound to DESTROY so it does not outlive the presenter. Its result is
        // observed on the main thread.
        Single.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(this::onDelayEnd, this::onDelayError);
    }

    private void onDelayEnd(Long aLong) throws Exception {
        loading = false;
        if (getMvpView() != null) {
            getMvpView().onRefreshDelayEnd();
        }
    }

    private void onDelayError(Throwable e) throws Exception {
        loading = false;
    }

    public void onMemberMicChanged(String account, boolean down, List<OnlineChatMember> olds, int memberPosition) {
        // The model recomputes the list from olds for the account's mic change. The result is
        // reported with memberPosition in the index argument.
        homePartyUserListModel.onMemberDownUpMic(account, down, olds).subscribe(list -> showOnlineMembers(memberPosition, list));
    }

    private void showOnlineMembers(int memberPosition, List list) throws Exception {
        if (getMvpView() != null) {
            getMvpView().onRequestMembersSuccess(list, memberPosition);
        }
    }

    public void onMemberManagerUpdated(String account, List<OnlineChatMember> olds, boolean add, int memberPosition) {
        // The add flag passes through to the model. The updated list is reported the same way as
        // for mic changes.
        homePartyUserListModel.onUpdateMemberManager(account, add, olds).subscribe(list -> showUpdatedMembers(memberPosition, list));
    }

    private void showUpdatedMembers(int memberPosition, List list) throws Exception {
        if (getMvpView() != null) {
            getMvpView().onRequestMembersSuccess(list, memberPosition);
        }
    }
}
