/*
 * Declares the family feature's contract as seen by callers: two synchronous getters hand back
 * whatever family and customer service info an implementation last cached, and either may be null,
 * while every other method is a server call wrapped in an RxJava Single that emits one value or
 * one error. Paging arguments are not uniform across the calls, some taking page numbers as ints
 * and others as strings, so callers must match each signature.
 */
package com.priderex.xchat_android_core.family.model;

import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.family.bean.FamilyApplyExitInfo;
import com.priderex.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.priderex.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.priderex.xchat_android_core.family.bean.response.familyPlaza.RespFamily;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespTeamMember;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;

import java.util.List;

import io.reactivex.Single;

/**
 * 家族业务: the cached family of the current user and the family server calls.
 */
public interface IFamilyModel extends IModel {

    /**
     * The family of the current user as last loaded, or null.
     */
    @Nullable
    FamilyInfo getMyFamily();

    /**
     * The customer service info as last loaded, or null.
     */
    @Nullable
    FamilyCustomServiceInfo getCustomServiceInfo();

    /**
     * Emits a String, not a FamilyInfo; getMyFamily is the declared way to read the family itself.
     */
    Single<String> syncMyFamilyFromServer();

    Single<FamilyCustomServiceInfo> loadFamilyCustomServiceInfo();

    Single<FamilyInfo> refreshFamilyCurrencyAmount();

    Single<String> exitFamily();

    Single<String> cancelExitFamily();

    /**
     * Paged by an int, unlike the member list calls further down, which take page and pageSize as
     * strings.
     */
    Single<List<FamilyApplyExitInfo>> getApplyQuitListFromFamily(int page);

    /**
     * Same result type as the family variant, with a groupId added to the arguments.
     */
    Single<List<FamilyApplyExitInfo>> getApplyQuitListFromGroup(String groupId, int page);

    Single<FamilyPlazaInfo> loadFamilyPlaza();

    Single<RespFamily> searchFamilyInfos(String str, int page);

    Single<RespFamily> loadFamilyInfoList(int page);

    Single<FamilyInfo> loadFamilyHomeInfo(String familyId);

    Single<String> applyJoinFamily(String familyId);

    Single<String> kickOutFamily(String targetUid);

    Single<String> kickOutGroup(String targetUid, String groupId);

    Single<String> agreeAndRemoveFromFamily(String targetUid);

    Single<String> agreeAndRemoveFromGroup(String targetUid, String groupId);

    Single<String> removeGroup(String targetUid);

    /**
     * Takes whole FamilyMemberInfo objects, while the single-member calls above take a targetUid
     * string.
     */
    Single<String> addGroups(List<FamilyMemberInfo> memberList);

    Single<String> modifyFamilyInfo(String groupId, String nick, String icon);

    Single<FamilyMoneyManagementInfo> loadFamilyBillSummary();

    /**
     * @param position one of FamilyModel.GET_ALL_MEMBER, GET_ALL_NORMAL_MEMBER, GET_ALL_TEAM_LEADER, GET_MANAGER
     */
    Single<RespFamilymember> loadFamilyMemberList(String familyId, String page, String pageSize,
                                                  String keyWord, Integer position);

    Single<RespTeamMember> getGroupMemberList(String groupId, String page, String pageSize, String keyWord);

    Single<RespFamilymember> searchFamilyMemberList(String familyId, String page, String pageSize, String keyWord);

    Single<String> joinFamilyGroup(String groupId);

    /**
     * Amounts are doubles here, matching the double amount fields of FamilyMoneyManagementInfo and
     * MonthlyRecord.
     */
    Single<String> transferCurrency(String targetUid, double amount);

    Single<String> contributeCurrency(double amount);

    /**
     * The only member listing paged by ints; its search text is named key rather than keyWord.
     */
    Single<RespFamilymember> getNotInTeamMember(String familyId, String key, int page, int pageSize);

    Single<String> inviteIntoFamily(String targetUid);

    Single<FamilyInfo> loadFamilySimpleInfo(String familyId);

    Single<List<FamilyGameInfo>> loadFamilyGameList(String familyId, int page, int pageSize);

    /**
     * The time filter goes as a string, while MonthlyRecord.month in the result holds epoch
     * millis.
     */
    Single<TradeMoneyRecord> loadFamilyMemberBillRecordList(String targetUid, String page, String pageSize, String time);

    /**
     * type is a plain int; this interface declares no constants for it.
     */
    Single<RespFamilyRankList> loadFamilyRankingList(int type, String page, String pageSize);
}
