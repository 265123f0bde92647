/*
 * Exposes team, transaction-record and lucky-money operations to screens as RxJava Singles. Every
 * method forwards its arguments unchanged to the TeamModel returned by TeamModel.get() and hands
 * back that Single as is. Threading, error handling and subscription are therefore left to the
 * caller and the model.
 */
package com.priderex.duanhun.team.repo;

import com.priderex.duanhun.base.BaseViewModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyRecordsInfo;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.bean.TeamTransactionInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;

import io.reactivex.Single;

import java.util.List;

public class TeamViewModel extends BaseViewModel {

    public Single<String> createTeam2(String name, String icon, String intro, String announce,
                                 boolean isJoinNeedAuth, String[] teamMember) {
        return TeamModel.get().createTeam(name, icon, intro, announce, isJoinNeedAuth, teamMember);
    }

    public Single<String> quitTeam(String teamId) {
        return TeamModel.get().quiteTeam(teamId);
    }

    public Single<String> cancelQuitTeam(String teamId) {
        return TeamModel.get().cancelQuiteTeam(teamId);
    }

    public Single<String> muteNotification2(String teamId, String account, Boolean mute) {
        return TeamModel.get().muteNotification(teamId, account, mute);
    }

    public Single<List<TeamInfo>> queryJoinedTeams() {
        return TeamModel.get().queryJoin();
    }

    public Single<TeamInfo> updateTeamName2(String teamId, String newName) {
        return TeamModel.get().updateTeamName(teamId, newName);
    }

    public Single<TeamInfo> getTeamInfo2(String teamId) {
        return TeamModel.get().getTeamInfo(teamId);
    }

    public Single<TeamTransactionInfo> queryTeamTransactionRecords2(String teamId, int page) {
        // Page numbers go through as given; this class neither validates nor offsets them.
        return TeamModel.get().queryTeamTransactionRecords(teamId, page);
    }

    public Single<TeamTransactionInfo> searchTeamTransactionRecords2(String teamId, String nick, int page) {
        return TeamModel.get().searchTeamTransactionRecords(teamId, nick, page);
    }

    /**
     * The amount and count are passed straight through with no check here, so any limits on them
     * are enforced only outside this class.
     */
    public Single<LuckyMoneyInfo> sendLuckyMoney2(String teamId, double amount, int num, String content) {
        return TeamModel.get().sendLuckyMoney(teamId, amount, num, content);
    }

    /**
     * Unlike the other methods, the result stays wrapped in a ServiceResult, so the caller gets
     * the wrapper rather than a bare LuckyMoneyInfo.
     */
    public Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney2(String packageId) {
        return TeamModel.get().receiveLuckyMoney(packageId);
    }

    public Single<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords2(String packageId) {
        return TeamModel.get().receiveLuckyMoneyRecords(packageId);
    }


}
