/*
 * Finds family members to pick as elders. It queries the user's own family 15 per page, using the
 * model's GET_ALL_NORMAL_MEMBER filter, and returns only the member list. searchMembers is the
 * only caller of the request and resets the page first, so each request is for page 1.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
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
 * 搜索添加家族长老
 */
public class FamilySearchAddLeaderPresenter extends BaseMvpPresenter<Object> {

    /**
     * Sent as the page number. Reset to 1 before each search and incremented after each success.
     */
    private int page;
    /**
     * The most recent keyword passed to searchMembers.
     */
    private String mKeyWord;

    public FamilySearchAddLeaderPresenter() {
        page = 1;
    }

    public Single<List<FamilyMemberInfo>> searchMembers(String keyWord) {
        this.page = 1;
        this.mKeyWord = keyWord;
        return requestMembers(this.mKeyWord);
    }

    private Single<List<FamilyMemberInfo>> requestMembers(String search) {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        // Fails with an error when the user has no family loaded.
        if (null == myFamily)
            return Single.error(new Throwable("没有家族信息"));
        // The keyword is sent as the search argument, with page size 15.
        return FamilyModel.Instance()
                .loadFamilyMemberList(myFamily.getFamilyId(), String.valueOf(page), String.valueOf(15), search, FamilyModel.GET_ALL_NORMAL_MEMBER)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function() {
                    // Advances the counter and emits only the member list from the response.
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

}
