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
import com.priderex.xchat_android_library.b.a.a_2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import io.reactivex.ac;
import io.reactivex.android.b.a;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * 群聊组件功能实现类
 *
 */
public class TeamModel extends BaseModel implements ITeamModel {
    private final Api api=a_2.a(TeamModel.Api.class);
    /**
     * Hashtable rejects null keys and values. So setTeamInfoCache with a null tid or teamInfo, or
     * getTeamInfoCache with a null tid, throws NullPointerException. Nothing in this class removes
     * entries, so every team put here stays for the life of the singleton.
     */
    private volatile Map<String, TeamInfo> teamInfoMapCache = new Hashtable<>();
    /**
     * volatile makes a value set on one thread visible to readers on other threads. It stays null
     * until setCurrentTeamInfo is called, and nothing here resets it.
     */
    private volatile TeamInfo currentTeamInfo;

    private TeamModel() {

    }

    /**
     * TeamModelHolder is initialised on the first call to get(). JVM class initialisation runs
     * once, even under concurrent calls, so every caller receives the same instance. The private
     * constructor keeps other code from making a second one.
     */
    public static ITeamModel get() {
        return TeamModel.TeamModelHolder.instance;
    }

    public TeamInfo getTeamInfoCache(String tid) {
        return teamInfoMapCache.get(tid);
    }

    public void setTeamInfoCache(String tid, TeamInfo teamInfo) {
        teamInfoMapCache.put(tid, teamInfo);
    }

    public TeamInfo getCurrentTeamInfo() {
        return currentTeamInfo;
    }

    public void setCurrentTeamInfo(TeamInfo currentTeamInfo) {
        this.currentTeamInfo = currentTeamInfo;
    }

    /**
     * The page size is fixed at "10" and sent as a string. page is forwarded as given, so the
     * caller chooses its format and starting value.
     */
    public y<RespTeamMemberInfo> getTeamMemberList(String groupId, String page) {
        return api.queryGroupMember(groupId, page, "10")
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    /**
     * Members are joined with commas and no trailing comma. For example, {"101", "102", "103"}
     * becomes "101,102,103", and a single entry has no comma at all. An empty array sends an empty
     * string. A null array throws NullPointerException before any request is built. isPublic
     * travels in the createGroup slot named isVerify.
     */
    public y<String> createTeam(String familyId, String uid, String icon, String name, boolean isPublic, String[] members) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < members.length; i++) {
            builder.append(members[i]);
            if (i < members.length - 1)
                builder.append(",");
        }
        return api.createGroup(familyId, uid, icon, name, isPublic, builder.toString())
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return y.a("创建成功。");
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }


    /**
     * uid is taken from the caller here, unlike quiteTeam and the member methods, which always use
     * the current user.
     */
    public y<String> deleteTeam(String groupId, String uid) {
        return api.removeGroup(groupId, uid)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return y.a("删除成功。");
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    public y<String> quiteTeam(String groupId) {
        // The uid is read when this method runs, not later. A request built before a logout or
        // account switch still carries the old uid. cancelQuiteTeam mirrors this with the same
        // groupId and current uid.
        return api.leaveGroup(groupId, String.valueOf(AuthModel.get().getCurrentUid()))
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return y.a("推出群组成功。");
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    public y<String> cancelQuiteTeam(String groupId) {
        return api.cancelLeaveGroup(groupId, String.valueOf(AuthModel.get().getCurrentUid()))
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return y.a("撤销成功。");
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    /**
     * The session type is fixed to Team, so tid must be the id of a team session.
     */
    public void clearChattingHistory(String tid) {
        NIMClient.getService(MsgService.class).clearChattingHistory(tid, SessionTypeEnum.Team);
    }

    /**
     * page is converted with String.valueOf before sending, and the page size is fixed at "10".
     * pattern goes into the slot named key.
     */
    public y<List<TeamMemberInfo>> queryErbanNo(String groupId, String pattern, int page) {
        return api.queryGroupMemberByErbanNO(groupId, pattern, String.valueOf(page), "10")
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    /**
     * Targets are joined exactly as in createTeam, e.g. {"7", "8"} becomes "7,8". An empty array
     * sends an empty string. The acting uid is always the current user, never a caller-supplied
     * one.
     */
    public y<String> addMemberToTeam(String groupId, String[] targetUids) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < targetUids.length; i++) {
            builder.append(targetUids[i]);
            if (i < targetUids.length - 1) {
                builder.append(",");
            }
        }
        return api.addSingleMemberToGroup(groupId, uid, builder.toString())
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return y.a("添加成功。");
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    /**
     * This goes to /family/group/member/mute with the flag named ope. Muting another member is a
     * different endpoint, /family/group/member/disable, used by muteTeamMember.
     */
    public y<String> muteNotification(String teamId, String uid, Boolean ope) {
        return api.optMessageNotify(teamId, uid, ope)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return y.a("设置成功。");
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    public y<List<TeamInfo>> queryJoin() {
        // getMyFamily() is dereferenced directly. If it returns null, this throws
        // NullPointerException when the method is called, before any request exists.
        String familyId = FamilyModel.Instance().getMyFamily().getFamilyId();
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.queryJoin(familyId, uid)
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    /**
     * Only the icon slot is filled; name and isVerify are passed as null. updateTeamName and
     * updateTeamJoinAuthMethod use the same endpoint and fill exactly one other slot each. To
     * change two fields at once, a caller has to make two requests.
     */
    public y<TeamInfo> updateTeamIcon(String groupId, String icon){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.updateGroupInfo(groupId,uid,icon,null,null)
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
      .a(a.a());
    }

    public y<TeamInfo> updateTeamName(String groupId, String groupName){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.updateGroupInfo(groupId,uid,null,groupName,null)
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    /**
     * joinAuthMethod travels in the slot named isVerify, the same name createGroup uses for
     * isPublic.
     */
    public y<TeamInfo> updateTeamJoinAuthMethod(String groupId, Boolean joinAuthMethod){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.updateGroupInfo(groupId,uid,null,null,joinAuthMethod)
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    /**
     * groupId is passed to getGroupInfo, whose slot is named tid rather than groupId.
     */
    public y<TeamInfo> getTeamInfo(String groupId){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.getGroupInfo(groupId,uid)
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    public y<String> muteTeamMember(String groupId, String targetUid, Boolean mute){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.groupMemberMute(groupId, uid, targetUid, mute)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return y.a("设置成功。");
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    /**
     * Both branches send the same uid and targetUid and return the same success text. Callers
     * cannot tell set from cancel by the message alone.
     */
    public y<String> setTeamManager(String groupId, String targetUid, boolean isManager){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        if(isManager){
            return api.setManager(groupId, uid, targetUid)
                    .a(new h<ServiceResult<String>, ac<String>>() {
                        @Override
                        public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                            if (stringServiceResult.isSuccess()) {
                                return y.a("设置成功。");
                            } else {
                                return y.a(new Throwable(stringServiceResult.getMessage()));
                            }
                        }
                    })
                    .b(io.reactivex.e.a.b())
                    .a(a.a());
        }

        return api.cancelManager(groupId, uid, targetUid)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return y.a("设置成功。");
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    public y<String> kickOutTeamMember(String groupId, String targetUid){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.groupMemberKickOut(groupId, uid, targetUid)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return y.a("设置成功。");
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    /**
     * The count comes back as an Integer payload. Use groupMemberCount below for the unwrapped
     * ServiceResult.
     */
    public y<Integer> getTeamMemberCount(String groupId){
        return api.groupMemberCount(groupId)
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    /**
     * erbanNo is null here. searchTeamTransactionRecords calls the same /record/week endpoint with
     * an erbanNo filled in. Both fix the page size at 10, passed as an int.
     */
    public y<TeamTransactionInfo> queryTeamTransactionRecords(String groupId, int page){
        return api.queryTeamTransactionRecords(groupId, null, page, 10)
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    public y<TeamTransactionInfo> searchTeamTransactionRecords(String groupId, String erbanNo, int page){
        return api.queryTeamTransactionRecords(groupId, erbanNo, page, 10)
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
          .a(a.a());
    }

    /**
     * totalAmount, perSize and groupId are passed in the slots named amount, count and tid. The
     * argument order is uid first, which differs from this method's own parameter order.
     */
    public y<LuckyMoneyInfo> sendLuckyMoney(String groupId, double totalAmount, int perSize, String msg){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.sendLuckyMoney(uid, groupId, totalAmount, perSize, msg)
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
          .a(a.a());
    }

    /**
     * Unlike the other requests in this class, this one skips RxHelper.handleBeanData() and hands
     * back the whole ServiceResult. The caller must check isSuccess() and read the payload itself.
     */
    public y<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(String redPackId){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.receiveLuckyMoney(uid, redPackId)
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    public y<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords(String redPackId){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.receiveLuckyMoneyRecord(uid, redPackId)
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
          .a(a.a());
    }

    private static class TeamModelHolder {
        private static TeamModel instance = new TeamModel();
    }

    /**
     * These pass-through variants apply BaseModel.Transformer instead of the success-message
     * mapping used above. They return the whole ServiceResult, so the caller checks isSuccess()
     * itself. Here members must already be comma-joined by the caller.
     */
    public y<ServiceResult<String>> createGroup(String familyId, String uid, String icon, String name, boolean isPublic, String members) {
        return api.createGroup(familyId, uid, icon, name, isPublic, members)
                .a(new BaseModel.Transformer<String>());
    }

    public y<ServiceResult<String>> removeGroup(String groupId, String uid) {
        return api.removeGroup(groupId, uid)
                .a(new BaseModel.Transformer<String>());
    }

    public y<ServiceResult<RespTeamMemberInfo>> queryGroupMember(String groupId, String page, String pageSize) {
        return api.queryGroupMember(groupId, page, pageSize)
                .a(new BaseModel.Transformer<RespTeamMemberInfo>());
    }

    public y<ServiceResult<String>> optMessageNotify(String tid, String uid, boolean ope) {
        return api.optMessageNotify(tid, uid, ope)
                .a(new BaseModel.Transformer<String>());
    }

    public y<ServiceResult<String>> groupMemberMute(String groupId, String uid, String targetUid, Boolean mute) {
        return api.groupMemberMute(groupId, uid, targetUid, mute)
                .a(new BaseModel.Transformer<String>());
    }

    public y<ServiceResult<String>> groupMemberKickOut(String groupId, String uid, String targetUid) {
        return api.groupMemberKickOut(groupId, uid, targetUid)
                .a(new BaseModel.Transformer<String>());
    }

    public y<ServiceResult<String>> setManager(String groupId, String uid, String targetUid) {
        return api.setManager(groupId, uid, targetUid)
                .a(new BaseModel.Transformer<String>());
    }

    public y<ServiceResult<String>> cancelManager(String groupId, String uid, String targetUid) {
        return api.cancelManager(groupId, uid, targetUid)
                .a(new BaseModel.Transformer<String>());
    }

    public y<ServiceResult<String>> leaveGroup(String groupId, String uid) {
        return api.leaveGroup(groupId, uid)
                .a(new BaseModel.Transformer<String>());
    }

    public y<ServiceResult<List<TeamInfo>>> queryFamilyGroups(String familyId, String uid) {
        return api.queryFamilyGroups(familyId, uid)
                .a(new BaseModel.Transformer<List<TeamInfo>>());
    }

    public y<ServiceResult<List<TeamMemberInfo>>> queryGroupMemberByErbanNO(String groupId, String pattern, String page, String pageSize) {
        return api.queryGroupMemberByErbanNO(groupId, pattern, page, pageSize)
                .a(new BaseModel.Transformer<List<TeamMemberInfo>>());
    }

    public y<ServiceResult<Integer>> groupMemberCount(String groupId) {
        return api.groupMemberCount(groupId)
                .a(new BaseModel.Transformer<Integer>());
    }

    public y<ServiceResult<TeamInfo>> getGroupInfo(String groupId, String uid) {
        return api.getGroupInfo(groupId, uid)
                .a(new BaseModel.Transformer<TeamInfo>());
    }

    /**
     * In several places the annotation string differs from the Java parameter name: key, tid,
     * isVerify, amount, count, message, redPacketId. When changing a call, match the annotation
     * string, not the Java name.
     */
    private interface Api {
        @o(a = "/family/group/create")
        y<ServiceResult<String>> createGroup(@t(a = "familyId") String familyId,
                                             @t(a = "uid") String uid,
                                             @t(a = "icon") String icon,
                                             @t(a = "name") String name,
                                             @t(a = "isVerify") Boolean isVerify,
                                             @t(a = "members") String members);

        @o(a = "/family/group/remove")
        y<ServiceResult<String>> removeGroup(@t(a = "groupId") String groupId,
                                             @t(a = "uid") String uid);

        @f(a = "/family/group/member/queryMember")
        y<ServiceResult<RespTeamMemberInfo>> queryGroupMember(@t(a = "groupId") String groupId,
                                                              @t(a = "page") String page,
                                                              @t(a = "pageSize") String pageSize);

        /**
         * The flag is named ope, while member muting below uses mute with a different path.
         */
        @o(a = "/family/group/member/mute")
        y<ServiceResult<String>> optMessageNotify(@t(a = "tid") String tid,
                                                  @t(a = "uid") String uid,
                                                  @t(a = "ope") Boolean ope);

        @o(a = "/family/group/member/disable")
        y<ServiceResult<String>> groupMemberMute(@t(a = "groupId") String groupId,
                                                 @t(a = "uid") String uid,
                                                 @t(a = "targetUid") String targetUid,
                                                 @t(a = "mute") Boolean mute);

        @o(a = "/family/group/member/kick")
        y<ServiceResult<String>> groupMemberKickOut(@t(a = "groupId") String groupId,
                                                    @t(a = "uid") String uid,
                                                    @t(a = "targetUid") String targetUid);

        @o(a = "/family/group/member/setManager")
        y<ServiceResult<String>> setManager(@t(a = "groupId") String groupId,
                                            @t(a = "uid") String uid,
                                            @t(a = "targetUid") String targetUid);

        @o(a = "/family/group/member/unManager")
        y<ServiceResult<String>> cancelManager(@t(a = "groupId") String groupId,
                                               @t(a = "uid") String uid,
                                               @t(a = "targetUid") String targetUid);

        @o(a = "/family/group/member/apply/quit")
        y<ServiceResult<String>> leaveGroup(@t(a = "groupId") String groupId,
                                            @t(a = "uid") String uid);

        @o(a = "/family/group/member/undo/quit")
        y<ServiceResult<String>> cancelLeaveGroup(@t(a = "groupId") String groupId,
                                            @t(a = "uid") String uid);

        @f(a = "/family/group/query")
        y<ServiceResult<List<TeamInfo>>> queryFamilyGroups(@t(a = "familyId") String familyId,
                                                           @t(a = "uid") String uid);

        @f(a = "/family/group/member/queryByErbanNo")
        y<ServiceResult<List<TeamMemberInfo>>> queryGroupMemberByErbanNO(@t(a = "groupId") String groupId,
                                                                         @t(a = "key") String key,
                                                                         @t(a = "page") String page,
                                                                         @t(a = "pageSize") String pageSize);

        @o(a = "/family/group/member/add")
        y<ServiceResult<String>> addSingleMemberToGroup(@t(a = "groupId") String groupId,
                                                        @t(a = "uid") String uid,
                                                        @t(a = "targetUids") String targetUids);

        @o(a = "/family/group/member/count")
        y<ServiceResult<Integer>> groupMemberCount(@t(a = "groupId") String groupId);

        @f(a = "/family/group/queryJoin")
        y<ServiceResult<List<TeamInfo>>> queryJoin(@t(a = "familyId") String familyId,
                                                           @t(a = "uid") String uid);

        @o(a = "/family/group/get")
        y<ServiceResult<TeamInfo>> getGroupInfo(@t(a = "tid") String tid,
                                                        @t(a = "uid") String uid);

        @o(a = "/family/group/update")
        y<ServiceResult<TeamInfo>> updateGroupInfo(@t(a = "groupId") String groupId,
                                                   @t(a = "uid") String uid,
                                                   @t(a = "icon") String icon,
                                                   @t(a = "name") String name,
                                                   @t(a = "isVerify") Boolean verify);

        /**
         * page and pageSize are ints here, unlike the member queries, which pass them as strings.
         */
        @f(a = "/family/group/money/record/week")
        y<ServiceResult<TeamTransactionInfo>> queryTeamTransactionRecords(@t(a = "groupId") String groupId,
                                                                          @t(a = "erbanNo") String erbanNo,
                                                                          @t(a = "page") int page,
                                                                          @t(a = "pageSize") int pageSize);

        @o(a = "/family/red_packet/dispatch")
        y<ServiceResult<LuckyMoneyInfo>> sendLuckyMoney(@t(a = "uid") String uid,
                                                        @t(a = "tid") String groupId,
                                                        @t(a = "amount") double totalAmount,
                                                        @t(a = "count") int perSize,
                                                        @t(a = "message") String message);
        @o(a = "/family/red_packet/claim")
        y<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(@t(a = "uid") String uid,
                                                        @t(a = "redPacketId") String redPackId);

        @f(a = "/family/red_packet/record")
        y<ServiceResult<LuckyMoneyRecordsInfo>> receiveLuckyMoneyRecord(@t(a = "uid") String uid,
                                                           @t(a = "redPacketId") String redPackId);
    }
}
