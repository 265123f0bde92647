/*
 * Searches the user's own family for members matching a keyword, and removes a member from the
 * family. Each search resets the page counter to 1 and records the keyword before querying. The
 * response is unwrapped to its member list.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyApplyView;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 查找家族成员
 */
public class FamilyMemberSearchPresenter extends BaseMvpPresenter<FamilyApplyView> {

    /**
     * Reset to 1 by each search and incremented after each successful response.
     */
    private int page;
    /**
     * The most recent keyword passed to searchMembers.
     */
    private String mKeyWord;

    public FamilyMemberSearchPresenter() {
        page = 1;
    }

    public Single<List<FamilyMemberInfo>> searchMembers(String keyWord) {
        this.page = 1;
        this.mKeyWord = keyWord;
        return requestSearchMembers(this.mKeyWord);
    }

    private Single<List<FamilyMemberInfo>> requestSearchMembers(String search) {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        // Fails with an error when the user has no family loaded.
        if (null == myFamily)
            return Single.error(new Throwable("没有家族信息"));
        // Null is passed for both the page and size arguments, so this request does not carry the
        // stored page.
        return FamilyModel.Instance().searchFamilyMemberList(myFamily.getFamilyId(), null, null, search)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function() {
                    // Emits only the member list from the response, after advancing the counter.
                    public SingleSource<List<FamilyMemberInfo>> onMembersLoaded(RespFamilymember familymember) throws Exception {
                        page++;
                        return Single.just(familymember.getMembers());
                    }

                    @Override
                    public Object apply(Object o) throws Exception {
                        return onMembersLoaded((RespFamilymember) o);
                    }
                });
    }

    //踢出成员家族
    public Single<String> kickOutMember(FamilyMemberInfo memberInfo) {
        // A null member fails fast. Otherwise the uid is sent as a string, and the result is bound
        // to the destroy event.
        if (memberInfo == null)
            return Single.error(new Throwable("没有成员信息"));
        return FamilyModel.Instance().kickOutFamily(String.valueOf(memberInfo.getUid()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
