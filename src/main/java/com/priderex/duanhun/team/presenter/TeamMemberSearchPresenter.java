/*
 * Searches a team's members by keyword through FamilyModel in pages of 15, and offers a kick
 * action. searchMembers resets the page to 1 and stores the keyword before querying. Each
 * successful response advances the page. When FamilyModel reports no current family, the query
 * fails at once with an error Single and sends no request.
 */
package com.priderex.duanhun.team.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyStarView;
import com.priderex.xchat_android_core.family.bean.response.FamilyTeamMember;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespTeamMember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

public class TeamMemberSearchPresenter extends BaseMvpPresenter<FamilyStarView> {
    /**
     * Page used by the next query: 1 right after searchMembers, plus one for each successful
     * response.
     */
    private int page =1;
    private String keyword;

    public Single<List<FamilyTeamMember>> searchMembers(String keyword,String teamId){
        this.page =1;
        this.keyword = keyword;
        return queryMembers(this.keyword,teamId);
    }

    private Single<List<FamilyTeamMember>> queryMembers(String keyword,String teamId) {
        // Precondition: the user must belong to a family. Without one, the caller gets an error
        // saying there is no family info.
        if (FamilyModel.Instance().getMyFamily()==null){
            return Single.error(new Throwable("没有家族信息"));
        }
        return FamilyModel.Instance().getGroupMemberList(teamId,String.valueOf(page),String.valueOf(15),keyword).compose(bindUntilEvent(PresenterEvent.DESTROY))
                                        .flatMap(new Function<RespTeamMember, SingleSource<List<FamilyTeamMember>>>() {
                                            @Override
                                            public SingleSource<List<FamilyTeamMember>> apply(RespTeamMember familyMembers) throws Exception {
                                                // Advances the page, then passes on only the member
                                                // list from the response.
                                                page++;
                                                return Single.just(familyMembers.getMembers());
                                            }
                                        });
    }

    /**
     * Removes a member from the group. Any list the view shows is not updated here.
     */
    public Single<String> kickMember(String teamId,String memberUid){
        return FamilyModel.Instance().kickOutGroup(teamId,memberUid).compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
