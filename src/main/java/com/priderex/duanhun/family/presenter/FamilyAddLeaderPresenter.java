package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyCommonView;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

/**
 * 添加群组长: pages through the normal members of the user's family (the candidates for group
 * leader), 15 per request.
 */
public class FamilyAddLeaderPresenter extends BaseMvpPresenter<FamilyCommonView> {

    private static final int PAGE_SIZE = 15;

    /**
     * The page the next loadNextPage asks for.
     */
    private int currentPage = 1;
    private boolean loading;

    public Single<RespFamilymember> loadFirstPage() {
        return loadMembers(1);
    }

    public Single<RespFamilymember> loadNextPage() {
        return loadMembers(currentPage);
    }

    /**
     * One request at a time: a call while one runs fails at once. The page advances only after a
     * success, so a failed page is asked for again.
     */
    private Single<RespFamilymember> loadMembers(int page) {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) {
            return Single.error(new Throwable("没有家族信息"));
        }
        if (loading) {
            return Single.error(new Throwable("正在加载,请稍后..."));
        }
        loading = true;
        return FamilyModel.Instance()
                .loadFamilyMemberList(family.getFamilyId(), String.valueOf(page), String.valueOf(PAGE_SIZE),
                        null, FamilyModel.GET_ALL_NORMAL_MEMBER)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .doOnSuccess(resp -> {
                    loading = false;
                    currentPage = page + 1;
                })
                .doOnError(throwable -> loading = false);
    }
}
