/*
 * Wraps the server's family group endpoints and one NIM message-service call behind a singleton
 * that callers reach through get(). Many public methods read the signed-in uid from AuthModel,
 * build query parameters, call the private Api interface and return a cold RxJava Single that runs
 * the request on the io scheduler and delivers on the Android main thread. Results come back as a
 * payload unwrapped by RxHelper.handleBeanData, as a fixed success text chosen from
 * ServiceResult.isSuccess, or as the raw ServiceResult for the caller to inspect. It also keeps an
 * in-memory map of TeamInfo by team id and one current TeamInfo, which callers set and read; no
 * request in this class writes to either.
 */
package com.priderex.xchat_android_core.team.model;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyRecordsInfo;
import com.priderex.xchat_android_core.team.bean.RespTeamMemberInfo;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.bean.TeamMemberInfo;
import com.priderex.xchat_android_core.team.bean.TeamTransactionInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 群聊组件功能实现类
 *
 */
public class TeamModel extends BaseModel implements ITeamModel {
    /**
     * Proxy for the Api interface, obtained from RxNet when the singleton is built; every request
     * in this class goes through it, so endpoint paths and query names are defined only in Api.
     */
    private final Api api=RxNet.create(TeamModel.Api.class);
    /**
     * Maps team id to TeamInfo. Hashtable synchronizes each get and put and rejects null keys and
     * values, so setTeamInfoCache with a null tid or teamInfo, or getTeamInfoCache with a null
     * tid, throws NullPointerException. Nothing here removes entries; an entry changes only when a
     * put for the same tid overwrites it.
     */
    private volatile Map<String, TeamInfo> teamInfoMapCache = new Hashtable<>();
    /**
     * The team a caller has marked as current; volatile, so a value set on one thread is seen by
     * readers on another. It is null until setCurrentTeamInfo is first called.
     */
    private volatile TeamInfo currentTeamInfo;

    /**
     * Private so that the only instance is the one created in TeamModelHolder.
     */
    private TeamModel() {

    }

    /**
     * The holder class is initialized, and the instance created, on the first call; the JVM's
     * class initialization guarantees that happens once even with concurrent callers.
     */
    public static ITeamModel get() {
        return TeamModel.TeamModelHolder.instance;
    }

    /**
     * Reads only the local map and never triggers a request; returns null when nothing was stored
     * for tid.
     */
    public TeamInfo getTeamInfoCache(String tid) {
        return teamInfoMapCache.get(tid);
    }

    /**
     * Stores or replaces the entry for tid; a second call with the same tid discards the earlier
     * TeamInfo.
     */
    public void setTeamInfoCache(String tid, TeamInfo teamInfo) {
        teamInfoMapCache.put(tid, teamInfo);
    }

    public TeamInfo getCurrentTeamInfo() {
        return currentTeamInfo;
    }

    /**
     * Replaces the current team reference; passing null clears it.
     */
    public void setCurrentTeamInfo(TeamInfo currentTeamInfo) {
        this.currentTeamInfo = currentTeamInfo;
    }

    /**
     * Fetches one page of members of groupId with the page size fixed at 10, sent as the string
     * "10"; page is passed through unchanged. handleBeanData turns the ServiceResult into its
     * RespTeamMemberInfo payload, and the request is made only when the returned Single is
     * subscribed.
     */
    public Single<RespTeamMemberInfo> getTeamMemberList(String groupId, String page) {
        // subscribeOn runs the network call on the io scheduler and observeOn moves the result and
        // any error to the main thread, so subscribers can touch views directly; each request
        // method down to receiveLuckyMoneyRecords ends with this same pair.
        return api.queryGroupMember(groupId, page, "10")
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creates a group under familyId and emits a fixed success text, or fails with the server's
     * message. members is joined into one comma-separated string, for example {"101", "102",
     * "103"} becomes "101,102,103" and an empty array becomes an empty string; a null array throws
     * NullPointerException before any request is built. isPublic is sent as the isVerify query
     * parameter.
     */
    public Single<String> createTeam(String familyId, String uid, String icon, String name, boolean isPublic, String[] members) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < members.length; i++) {
            builder.append(members[i]);
            // The comma goes after every element but the last: with length 3, i = 0 and i = 1
            // append one and i = 2 does not, so there is no trailing comma.
            if (i < members.length - 1)
                builder.append(",");
        }
        return api.createGroup(familyId, uid, icon, name, isPublic, builder.toString())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        // A response that arrives but reports failure becomes an error carrying
                        // the server's message, so subscribers handle network failures and server
                        // refusals on the same onError path; on success the server's data string
                        // is dropped and replaced by a fixed Chinese confirmation text.
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("创建成功。");
                        } else {
                            // The Throwable holds only getMessage(), so a failure without a server
                            // message reaches onError with a null message.
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Removes groupId on the server on behalf of the given uid, with the same success and error
     * mapping as createTeam and a fixed deletion text on success.
     */
    public Single<String> deleteTeam(String groupId, String uid) {
        return api.removeGroup(groupId, uid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("删除成功。");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks the server to let the signed-in user leave groupId via apply/quit. The uid is read from
     * AuthModel when this method is called, not when the Single is subscribed, so a later
     * subscription still sends the uid from call time.
     */
    public Single<String> quiteTeam(String groupId) {
        return api.leaveGroup(groupId, String.valueOf(AuthModel.get().getCurrentUid()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("推出群组成功。");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Withdraws the signed-in user's leave request through undo/quit, the counterpart of the
     * apply/quit call in quiteTeam, and emits a fixed text on success.
     */
    public Single<String> cancelQuiteTeam(String groupId) {
        return api.cancelLeaveGroup(groupId, String.valueOf(AuthModel.get().getCurrentUid()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("撤销成功。");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clears local chat history for team tid through the NIM message service with the session type
     * set to Team; it returns nothing and makes no Api request.
     */
    public void clearChattingHistory(String tid) {
        NIMClient.getService(MsgService.class).clearChattingHistory(tid, SessionTypeEnum.Team);
    }

    /**
     * Searches members of groupId: pattern goes out as the key query parameter, the int page is
     * converted with String.valueOf, so 2 is sent as "2", and page size is fixed at 10. The
     * payload is a plain list of TeamMemberInfo.
     */
    public Single<List<TeamMemberInfo>> queryErbanNo(String groupId, String pattern, int page) {
        return api.queryGroupMemberByErbanNO(groupId, pattern, String.valueOf(page), "10")
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds users to groupId as the signed-in user. targetUids is joined the same way as in
     * createTeam, so {"7"} is sent as "7" and {"7", "8"} as "7,8", under the targetUids parameter.
     */
    public Single<String> addMemberToTeam(String groupId, String[] targetUids) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < targetUids.length; i++) {
            builder.append(targetUids[i]);
            if (i < targetUids.length - 1) {
                builder.append(",");
            }
        }
        return api.addSingleMemberToGroup(groupId, uid, builder.toString())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("添加成功。");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets message notification for teamId and uid through member/mute. ope is a boxed Boolean,
     * and Retrofit leaves a null query value out of the request, so a null ope sends only tid and
     * uid.
     */
    public Single<String> muteNotification(String teamId, String uid, Boolean ope) {
        return api.optMessageNotify(teamId, uid, ope)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lists the groups the signed-in user has joined within their family. Family id and uid are
     * both read eagerly when the method is called; if getMyFamily() returns null the call throws
     * NullPointerException right here instead of returning a failing Single.
     */
    public Single<List<TeamInfo>> queryJoin() {
        String familyId = FamilyModel.Instance().getMyFamily().getFamilyId();
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.queryJoin(familyId, uid)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Changes only the icon: name and isVerify are null, and Retrofit omits null query values, so
     * the server receives groupId, uid and icon. The updated TeamInfo is the unwrapped payload.
     */
    public Single<TeamInfo> updateTeamIcon(String groupId, String icon){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.updateGroupInfo(groupId,uid,icon,null,null)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same update endpoint as updateTeamIcon, with only the name filled in and icon and isVerify
     * omitted.
     */
    public Single<TeamInfo> updateTeamName(String groupId, String groupName){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.updateGroupInfo(groupId,uid,null,groupName,null)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends joinAuthMethod as isVerify, the parameter createTeam fills from isPublic; icon and
     * name are null and therefore omitted.
     */
    public Single<TeamInfo> updateTeamJoinAuthMethod(String groupId, Boolean joinAuthMethod){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.updateGroupInfo(groupId,uid,null,null,joinAuthMethod)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads one group's TeamInfo; groupId is sent as the tid query parameter together with the
     * signed-in uid. The result is not put into teamInfoMapCache, so a caller that wants it cached
     * has to call setTeamInfoCache.
     */
    public Single<TeamInfo> getTeamInfo(String groupId){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.getGroupInfo(groupId,uid)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mutes or unmutes targetUid in groupId as the signed-in user through member/disable, a
     * different endpoint from muteNotification's member/mute; a null mute is omitted from the
     * request.
     */
    public Single<String> muteTeamMember(String groupId, String targetUid, Boolean mute){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.groupMemberMute(groupId, uid, targetUid, mute)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Chooses the endpoint by isManager: true returns the setManager request, false falls through
     * to cancelManager. Both emit the same fixed text on success, so the emitted value does not
     * show which action ran.
     */
    public Single<String> setTeamManager(String groupId, String targetUid, boolean isManager){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        if(isManager){
            return api.setManager(groupId, uid, targetUid)
                    .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                        @Override
                        public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                            if (stringServiceResult.isSuccess()) {
                                return Single.just("设置成功。");
                            } else {
                                return Single.error(new Throwable(stringServiceResult.getMessage()));
                            }
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // Reached only when isManager is false.
        return api.cancelManager(groupId, uid, targetUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes targetUid from groupId as the signed-in user; success emits the same generic
     * settings text as the mute and manager calls.
     */
    public Single<String> kickOutTeamMember(String groupId, String targetUid){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.groupMemberKickOut(groupId, uid, targetUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the member count of groupId as an Integer unwrapped from the ServiceResult.
     */
    public Single<Integer> getTeamMemberCount(String groupId){
        return api.groupMemberCount(groupId)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Money record query with erbanNo null, so that parameter is omitted and the server receives
     * groupId, page and a page size of 10.
     */
    public Single<TeamTransactionInfo> queryTeamTransactionRecords(String groupId, int page){
        return api.queryTeamTransactionRecords(groupId, null, page, 10)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same endpoint as queryTeamTransactionRecords with erbanNo added as a filter; passing null
     * makes it send the same request as queryTeamTransactionRecords.
     */
    public Single<TeamTransactionInfo> searchTeamTransactionRecords(String groupId, String erbanNo, int page){
        return api.queryTeamTransactionRecords(groupId, erbanNo, page, 10)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Dispatches a red packet to groupId as the signed-in user: groupId is sent as tid,
     * totalAmount as amount, perSize as count and msg as message. Retrofit's default conversion
     * turns the double into its toString form, so 10 is sent as "10.0".
     */
    public Single<LuckyMoneyInfo> sendLuckyMoney(String groupId, double totalAmount, int perSize, String msg){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.sendLuckyMoney(uid, groupId, totalAmount, perSize, msg)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Claims red packet redPackId for the signed-in user. It neither unwraps nor maps the
     * ServiceResult, so a claim the server refuses still arrives in onSuccess, and subscribers
     * must check isSuccess themselves.
     */
    public Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(String redPackId){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.receiveLuckyMoney(uid, redPackId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the claim records of redPackId for the signed-in user, unwrapped to
     * LuckyMoneyRecordsInfo.
     */
    public Single<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords(String redPackId){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.receiveLuckyMoneyRecord(uid, redPackId)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Holder idiom: instance is created when this nested class is first initialized, which happens
     * inside the first get() call.
     */
    private static class TeamModelHolder {
        private static TeamModel instance = new TeamModel();
    }

    /**
     * From here down, methods hand back the raw ServiceResult through BaseModel.Transformer
     * instead of unwrapping or mapping it, so callers check success themselves. Unlike createTeam,
     * this one takes members already joined into a string.
     */
    public Single<ServiceResult<String>> createGroup(String familyId, String uid, String icon, String name, boolean isPublic, String members) {
        return api.createGroup(familyId, uid, icon, name, isPublic, members)
                .compose(new BaseModel.Transformer<ServiceResult<String>>());
    }

    public Single<ServiceResult<String>> removeGroup(String groupId, String uid) {
        return api.removeGroup(groupId, uid)
                .compose(new BaseModel.Transformer<ServiceResult<String>>());
    }

    /**
     * Unlike getTeamMemberList, both page and pageSize are chosen by the caller.
     */
    public Single<ServiceResult<RespTeamMemberInfo>> queryGroupMember(String groupId, String page, String pageSize) {
        return api.queryGroupMember(groupId, page, pageSize)
                .compose(new BaseModel.Transformer<ServiceResult<RespTeamMemberInfo>>());
    }

    /**
     * ope is a primitive boolean here, so after boxing it is never null and is always sent, unlike
     * muteNotification's Boolean.
     */
    public Single<ServiceResult<String>> optMessageNotify(String tid, String uid, boolean ope) {
        return api.optMessageNotify(tid, uid, ope)
                .compose(new BaseModel.Transformer<ServiceResult<String>>());
    }

    /**
     * Raw-result form of muteTeamMember with the acting uid passed in instead of read from
     * AuthModel.
     */
    public Single<ServiceResult<String>> groupMemberMute(String groupId, String uid, String targetUid, Boolean mute) {
        return api.groupMemberMute(groupId, uid, targetUid, mute)
                .compose(new BaseModel.Transformer<ServiceResult<String>>());
    }

    public Single<ServiceResult<String>> groupMemberKickOut(String groupId, String uid, String targetUid) {
        return api.groupMemberKickOut(groupId, uid, targetUid)
                .compose(new BaseModel.Transformer<ServiceResult<String>>());
    }

    public Single<ServiceResult<String>> setManager(String groupId, String uid, String targetUid) {
        return api.setManager(groupId, uid, targetUid)
                .compose(new BaseModel.Transformer<ServiceResult<String>>());
    }

    public Single<ServiceResult<String>> cancelManager(String groupId, String uid, String targetUid) {
        return api.cancelManager(groupId, uid, targetUid)
                .compose(new BaseModel.Transformer<ServiceResult<String>>());
    }

    /**
     * Takes uid explicitly, whereas quiteTeam reads the signed-in uid; both call apply/quit.
     */
    public Single<ServiceResult<String>> leaveGroup(String groupId, String uid) {
        return api.leaveGroup(groupId, uid)
                .compose(new BaseModel.Transformer<ServiceResult<String>>());
    }

    /**
     * Lists groups of familyId for uid through group/query, a different endpoint from the
     * group/queryJoin used by queryJoin.
     */
    public Single<ServiceResult<List<TeamInfo>>> queryFamilyGroups(String familyId, String uid) {
        return api.queryFamilyGroups(familyId, uid)
                .compose(new BaseModel.Transformer<ServiceResult<List<TeamInfo>>>());
    }

    /**
     * Raw-result form of queryErbanNo; page and pageSize are strings chosen by the caller.
     */
    public Single<ServiceResult<List<TeamMemberInfo>>> queryGroupMemberByErbanNO(String groupId, String pattern, String page, String pageSize) {
        return api.queryGroupMemberByErbanNO(groupId, pattern, page, pageSize)
                .compose(new BaseModel.Transformer<ServiceResult<List<TeamMemberInfo>>>());
    }

    public Single<ServiceResult<Integer>> groupMemberCount(String groupId) {
        return api.groupMemberCount(groupId)
                .compose(new BaseModel.Transformer<ServiceResult<Integer>>());
    }

    /**
     * groupId is sent under the tid query parameter, as in getTeamInfo.
     */
    public Single<ServiceResult<TeamInfo>> getGroupInfo(String groupId, String uid) {
        return api.getGroupInfo(groupId, uid)
                .compose(new BaseModel.Transformer<ServiceResult<TeamInfo>>());
    }

    /**
     * Every parameter is a query parameter, POST requests included, so no request here carries a
     * body. Query names sometimes differ from the Java names, such as isVerify, key, tid, amount
     * and count.
     */
    private interface Api {
        /**
         * isVerify carries createTeam's isPublic value, and updateGroupInfo sends the same name.
         */
        @POST("/family/group/create")
        Single<ServiceResult<String>> createGroup(@Query("familyId") String familyId,
                                             @Query("uid") String uid,
                                             @Query("icon") String icon,
                                             @Query("name") String name,
                                             @Query("isVerify") Boolean isVerify,
                                             @Query("members") String members);

        @POST("/family/group/remove")
        Single<ServiceResult<String>> removeGroup(@Query("groupId") String groupId,
                                             @Query("uid") String uid);

        @GET("/family/group/member/queryMember")
        Single<ServiceResult<RespTeamMemberInfo>> queryGroupMember(@Query("groupId") String groupId,
                                                              @Query("page") String page,
                                                              @Query("pageSize") String pageSize);

        /**
         * This endpoint names the team tid rather than groupId.
         */
        @POST("/family/group/member/mute")
        Single<ServiceResult<String>> optMessageNotify(@Query("tid") String tid,
                                                  @Query("uid") String uid,
                                                  @Query("ope") Boolean ope);

        /**
         * Backs muteTeamMember and groupMemberMute; uid is the acting user and targetUid the
         * member being muted.
         */
        @POST("/family/group/member/disable")
        Single<ServiceResult<String>> groupMemberMute(@Query("groupId") String groupId,
                                                 @Query("uid") String uid,
                                                 @Query("targetUid") String targetUid,
                                                 @Query("mute") Boolean mute);

        @POST("/family/group/member/kick")
        Single<ServiceResult<String>> groupMemberKickOut(@Query("groupId") String groupId,
                                                    @Query("uid") String uid,
                                                    @Query("targetUid") String targetUid);

        @POST("/family/group/member/setManager")
        Single<ServiceResult<String>> setManager(@Query("groupId") String groupId,
                                            @Query("uid") String uid,
                                            @Query("targetUid") String targetUid);

        @POST("/family/group/member/unManager")
        Single<ServiceResult<String>> cancelManager(@Query("groupId") String groupId,
                                               @Query("uid") String uid,
                                               @Query("targetUid") String targetUid);

        @POST("/family/group/member/apply/quit")
        Single<ServiceResult<String>> leaveGroup(@Query("groupId") String groupId,
                                            @Query("uid") String uid);

        /**
         * Counterpart of apply/quit, called only by cancelQuiteTeam.
         */
        @POST("/family/group/member/undo/quit")
        Single<ServiceResult<String>> cancelLeaveGroup(@Query("groupId") String groupId,
                                            @Query("uid") String uid);

        @GET("/family/group/query")
        Single<ServiceResult<List<TeamInfo>>> queryFamilyGroups(@Query("familyId") String familyId,
                                                           @Query("uid") String uid);

        /**
         * The search text goes out under key.
         */
        @GET("/family/group/member/queryByErbanNo")
        Single<ServiceResult<List<TeamMemberInfo>>> queryGroupMemberByErbanNO(@Query("groupId") String groupId,
                                                                         @Query("key") String key,
                                                                         @Query("page") String page,
                                                                         @Query("pageSize") String pageSize);

        /**
         * targetUids carries one id or several comma-separated ids, as built by addMemberToTeam.
         */
        @POST("/family/group/member/add")
        Single<ServiceResult<String>> addSingleMemberToGroup(@Query("groupId") String groupId,
                                                        @Query("uid") String uid,
                                                        @Query("targetUids") String targetUids);

        @POST("/family/group/member/count")
        Single<ServiceResult<Integer>> groupMemberCount(@Query("groupId") String groupId);

        @GET("/family/group/queryJoin")
        Single<ServiceResult<List<TeamInfo>>> queryJoin(@Query("familyId") String familyId,
                                                           @Query("uid") String uid);

        /**
         * tid receives the groupId passed by getTeamInfo and getGroupInfo.
         */
        @POST("/family/group/get")
        Single<ServiceResult<TeamInfo>> getGroupInfo(@Query("tid") String tid,
                                                        @Query("uid") String uid);

        /**
         * Null arguments are left out of the query, which is how each of the three update methods
         * sends just one changed field.
         */
        @POST("/family/group/update")
        Single<ServiceResult<TeamInfo>> updateGroupInfo(@Query("groupId") String groupId,
                                                   @Query("uid") String uid,
                                                   @Query("icon") String icon,
                                                   @Query("name") String name,
                                                   @Query("isVerify") Boolean verify);

        /**
         * erbanNo may be null and is then omitted; page and pageSize are primitive ints and
         * therefore always sent.
         */
        @GET("/family/group/money/record/week")
        Single<ServiceResult<TeamTransactionInfo>> queryTeamTransactionRecords(@Query("groupId") String groupId,
                                                                          @Query("erbanNo") String erbanNo,
                                                                          @Query("page") int page,
                                                                          @Query("pageSize") int pageSize);

        /**
         * count receives the perSize argument of sendLuckyMoney.
         */
        @POST("/family/red_packet/dispatch")
        Single<ServiceResult<LuckyMoneyInfo>> sendLuckyMoney(@Query("uid") String uid,
                                                        @Query("tid") String groupId,
                                                        @Query("amount") double totalAmount,
                                                        @Query("count") int perSize,
                                                        @Query("message") String message);
        /**
         * Returns the full ServiceResult, which receiveLuckyMoney passes to subscribers without
         * checking it.
         */
        @POST("/family/red_packet/claim")
        Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(@Query("uid") String uid,
                                                        @Query("redPacketId") String redPackId);

        /**
         * Called by receiveLuckyMoneyRecords with the signed-in uid.
         */
        @GET("/family/red_packet/record")
        Single<ServiceResult<LuckyMoneyRecordsInfo>> receiveLuckyMoneyRecord(@Query("uid") String uid,
                                                           @Query("redPacketId") String redPackId);
    }
}
