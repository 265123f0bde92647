/*
 * Pages through the members who have applied to leave. It reads from the whole family, or from one
 * group when a group id is given. Refresh restarts at page 1 and load-more reuses the stored page.
 * A shared loading flag rejects a second request while one is pending; the flag is cleared on
 * success or error, and success also advances the page.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyRankView;
import com.priderex.xchat_android_core.family.bean.FamilyApplyExitInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.netease.nim.uikit.common.util.string.StringUtil;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 家族离任列表
 */
public class FamilyLeaveListPresenter extends BaseMvpPresenter<FamilyRankView> {
    /**
     * Next page to request. It is set to the requested page before each call and incremented after
     * a successful load, so loading page 1 leaves it at 2.
     */
    private int page;
    /**
     * True from the start of a request until doOnSuccess or doOnError clears it.
     */
    private boolean loading;

    public Single<List<FamilyApplyExitInfo>> refreshLeaveList(String groupId) {
        return loadLeaveList(groupId, 1);
    }

    public Single<List<FamilyApplyExitInfo>> loadMoreLeaveList(String groupId) {
        return loadLeaveList(groupId, this.page);
    }

    private Single<List<FamilyApplyExitInfo>> loadLeaveList(String groupId, int type) {
        // An overlapping call fails immediately instead of waiting.
        if (loading) {
            return Single.error(new Throwable("正在加载,请稍后..."));
        }
        this.page = type;
        loading = true;
        Single<List<FamilyApplyExitInfo>> list;
        FamilyModel.Instance().getApplyQuitListFromFamily(this.page);
        // An empty group id selects the family-wide list; any other id scopes the list to that
        // group.
        if (StringUtil.isEmpty(groupId)) {
            list = FamilyModel.Instance().getApplyQuitListFromFamily(this.page);
        } else {
            list = FamilyModel.Instance().getApplyQuitListFromGroup(groupId, this.page);
        }
        // The side effects run on the bound stream; the subscriber still receives the list or
        // error unchanged.
        return list.compose(bindUntilEvent(PresenterEvent.DESTROY))
                .doOnSuccess(list1 -> onLeaveListLoaded(list1))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        // Only the flag is reset on failure, so a retry requests the same page.
                        loading = false;
                    }
                });
    }

    /**
     * Runs on success only. The list is not stored here, only the paging state is updated.
     */
    private void onLeaveListLoaded(List<FamilyApplyExitInfo> familyRankingList) throws Exception {
        this.loading = false;
        page++;
    }
}
