package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.home.view.FamilyView;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

/**
 * 家族主页: loads a family's home and keeps the last one loaded; joins the family or one of its
 * groups, applies to leave the family and withdraws that request.
 */
public class FamilyHomePresenter extends BaseMvpPresenter<FamilyView> {

    /**
     * The family of the last successful load; null before it.
     */
    private FamilyInfo familyInfo;

    public FamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public Single<FamilyInfo> loadFamilyInfo(String familyId) {
        return FamilyModel.Instance().loadFamilyHomeInfo(familyId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .doOnSuccess(info -> familyInfo = info);
    }

    /**
     * Joins the family loaded last.
     */
    public Single<String> joinFamily() {
        if (familyInfo == null) {
            return Single.error(new Throwable("没有家族信息"));
        }
        return FamilyModel.Instance().applyJoinFamily(familyInfo.getFamilyId())
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> joinFamilyGroup(String groupId) {
        return FamilyModel.Instance().joinFamilyGroup(groupId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /**
     * Sends the request to leave the family; the family leader approves it.
     */
    public Single<String> applyQuitFamily() {
        return FamilyModel.Instance().exitFamily()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /**
     * Withdraws a pending request to leave the family.
     */
    public Single<String> cancelQuitFamily() {
        return FamilyModel.Instance().cancelExitFamily()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
