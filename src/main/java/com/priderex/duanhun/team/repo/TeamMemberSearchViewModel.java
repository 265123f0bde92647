/*
 * Queries family members not yet in the given team, filtered by keyword and page, always passing
 * 10 as the final argument to FamilyModel.
 */
package com.priderex.duanhun.team.repo;

import com.priderex.duanhun.base.BaseViewModel;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;

import io.reactivex.Single;

public class TeamMemberSearchViewModel extends BaseViewModel {

    public Single<RespFamilymember> queryNotInTeamMembers(String teamId, String keyword, int page) {
        return FamilyModel.Instance().getNotInTeamMember(teamId, keyword, page, 10);
    }
}
