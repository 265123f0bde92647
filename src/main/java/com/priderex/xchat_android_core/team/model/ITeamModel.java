/*
 * Declares the team model: a cache of TeamInfo keyed by NIM team id, a slot for the team of the
 * open chat, and server calls that each return a Single for the caller to subscribe to. The cache
 * and the current team are read and written through get/set pairs, so a caller that fetches a team
 * with getTeamInfo has to store it with setTeamInfoCache itself to see it in getTeamInfoCache
 * later.
 */
package com.priderex.xchat_android_core.team.model;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyRecordsInfo;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.bean.TeamTransactionInfo;

import java.util.List;

import io.reactivex.Single;

/**
 * 群聊组件: the cached team infos and the group server calls.
 */
public interface ITeamModel extends IModel {

    /**
     * The cached info of the team tid, or null.
     */
    TeamInfo getTeamInfoCache(String tid);

    /**
     * The key is the NIM team id (TeamInfo.tid), not the app-server group id (TeamInfo.id).
     */
    void setTeamInfoCache(String tid, TeamInfo teamInfo);

    /**
     * The team of the chat that is open, or null.
     */
    TeamInfo getCurrentTeamInfo();

    void setCurrentTeamInfo(TeamInfo currentTeamInfo);

    Single<String> createTeam(String familyId, String uid, String icon, String name, boolean isPublic, String[] members);

    /**
     * groupId here and in the calls below is TeamInfo.id, the app-server id, while
     * muteNotification takes a teamId instead.
     */
    Single<String> quiteTeam(String groupId);

    Single<String> cancelQuiteTeam(String groupId);

    Single<String> muteNotification(String teamId, String uid, Boolean ope);

    Single<List<TeamInfo>> queryJoin();

    Single<TeamInfo> updateTeamName(String groupId, String groupName);

    Single<TeamInfo> getTeamInfo(String groupId);

    Single<TeamTransactionInfo> queryTeamTransactionRecords(String groupId, int page);

    Single<TeamTransactionInfo> searchTeamTransactionRecords(String groupId, String erbanNo, int page);

    Single<LuckyMoneyInfo> sendLuckyMoney(String groupId, double totalAmount, int perSize, String msg);

    Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(String redPackId);

    Single<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords(String redPackId);
}
