package com.priderex.xchat_android_core.family.model;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.family.bean.FamilyApplyExitInfo;
import com.priderex.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.priderex.xchat_android_core.family.bean.response.RespFamilyGameList;
import com.priderex.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.priderex.xchat_android_core.family.bean.response.familyPlaza.RespFamily;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespTeamMember;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.priderex.xchat_android_core.family.event.FamilyCurrencyUpdateEvent;
import com.priderex.xchat_android_core.family.event.FamilyMineEvent;
import com.priderex.xchat_android_core.family.event.FamilyUpdateEvent;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;
import com.priderex.xchat_android_library.d.b;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.logger.f;

import io.reactivex.ac;
import io.reactivex.b.g;
import io.reactivex.b.h;
import io.reactivex.disposables.a;
import io.reactivex.y;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;

import retrofit2.b.e;
import retrofit2.b.o;
import retrofit2.b.t;

public class FamilyModel extends BaseModel implements IFamilyModel {

    /**
     * These are boxed Integers so that "all members" can be null. searchFamilyMemberList always
     * sends this null position.
     */
    public static final Integer GET_ALL_MEMBER = null;       // 获取成员列表类型：全部
    public static final Integer GET_ALL_NORMAL_MEMBER = 0;   // 获取成员列表类型：普通成员
    public static final Integer GET_ALL_TEAM_LEADER = 1;     // 获取成员列表类型：队长
    public static final Integer GET_MANAGER = 2;             // 获取成员列表类型：管理员

    private FamilyCustomServiceInfo customServiceInfo;
    private FamilyInfo myFamily;

    private a mCompositeDisposable;

    /**
     * Private, so SingletonHolder is the only creator. api is already set when this body runs,
     * even though it is declared below, because Java runs field initialisers before the
     * constructor body. registerFamilyEvent may therefore use it.
     */
    private FamilyModel() {
        c.a().a(FamilyModel.this);
        registerFamilyEvent();
    }

    private final Api api = a_2.a(Api.class);

    private interface Api {
        // 获取查找家族成员的
        @o(a = "/family/member/list")
        y<ServiceResult<RespFamilymember>> loadFamilyMemberList(@t(a = "uid") String uid,
                                                                @t(a = "familyId") String familyId,
                                                                @t(a = "page") String page,
                                                                @t(a = "pageSize") String pageSize,
                                                                @t(a = "keyword") String keyWord,
                                                                @t(a = "position") Integer position);

        // 获取家族聊天群成员列表
        @o(a = "/family/group/member/list")
        y<ServiceResult<RespTeamMember>> getGroupMemberList(@t(a = "groupId") String groupId,
                                                    @t(a = "page") String page,
                                                    @t(a = "pageSize") String pageSize,
                                                    @t(a = "keyword") String keyWord);

        // 获取家族信息
        @retrofit2.b.f(a = "/family/familyInfo")
        y<ServiceResult<FamilyInfo>> loadFamilySimpleInfo(@t(a = "familyId") String familyId);

        // 获取uid 查找家族工会ID
        @retrofit2.b.f(a = "/family/userFamily")
        y<ServiceResult<FamilyInfo>> loadFamilyIdByUid(@t(a = "uid") String uid);

        // 获取家族客服信息
        @retrofit2.b.f(a = "/family/customservice")
        y<ServiceResult<FamilyCustomServiceInfo>> loadFamilyCustomServiceInfo(@t(a = "uid") String uid);

        //搜索家族
        @retrofit2.b.f(a = "/family/family/search")
        y<ServiceResult<RespFamily>> searchFamilyInfos(@t(a = "uid") String uid, @t(a = "key") String key, @t(a = "page") String page, @t(a = "pageSize") String pageSize);

        //获取家族列表
        @retrofit2.b.f(a = "/family/list")
        y<ServiceResult<RespFamily>> loadFamilyInfoList(@t(a = "uid") String uid, @t(a = "page") String page, @t(a = "pageSize") String pageSize);

        // 获取家族首页信息
        @o(a = "/family/detail")
        y<ServiceResult<FamilyInfo>> loadFamilyHomeInfo(@t(a = "familyId") String familyId, @t(a = "uid") String uid);


        // 加入
        @o(a = "/family/member/join")
        @e
        y<ServiceResult<Void>> JoinFamily(@retrofit2.b.c(a = "familyId") String familyId, @retrofit2.b.c(a = "uid") String uid);

        // 获取家族游戏列表
        @retrofit2.b.f(a = "/family/game/list")
        y<ServiceResult<RespFamilyGameList>> loadFamilyGameList(@t(a = "uid") String uid, @t(a = "familyId") String familyId, @t(a = "page") int page, @t(a = "pageSize") int pageSize);

        // 申请退出家族
        @o(a = "/family/member/apply/quit")
        y<ServiceResult<String>> exitFamily(@t(a = "familyId") String familyId, @t(a = "uid") String uid);

        // 从家族中踢出成员
        @o(a = "/family/member/remove")
        y<ServiceResult<String>> kickOutFamily(@t(a = "uid") String uid, @t(a = "familyId") String familyId, @t(a = "targetUid") String targetUid);

        // 获取家族退出申请列表
        @o(a = "/family/member/apply/quit/list")
        y<ServiceResult<List<FamilyApplyExitInfo>>> getApplyQuitListFromFamily(@t(a = "familyId") String familyId, @t(a = "uid") String uid, @t(a = "page") String page, @t(a = "pageSize") String pageSize);

        // 同意家族成员退出
        @o(a = "/family/member/agree/quit")
        y<ServiceResult<String>> agreeAndRemoveFromFamily(@t(a = "uid") String uid, @t(a = "familyId") String familyId, @t(a = "applyId") String applyId);



        // 加群
        @o(a = "/family/group/member/join")
        y<ServiceResult<String>> joinFamilyGroup(@t(a = "groupId") String groupId, @t(a = "uid") String uid);

        // 转让家族资金
        @o(a = "/family/money/trade")
        y<ServiceResult<String>> transferCurrency(@t(a = "uid") String uid, @t(a = "targetUid") String targetUid, @t(a = "amount") double amount);

        // 修改群组信息
        @o(a = "/family/group/update")
        y<ServiceResult<FamilyInfo>> modifyFamilyInfo(@t(a = "uid") String uid, @t(a = "groupId") String groupId, @t(a = "nick") String nick, @t(a = "icon") String icon);

        // 获取家族资金详单
        @retrofit2.b.f(a = "/family/money/summary")
        y<ServiceResult<FamilyMoneyManagementInfo>> loadFamilyBillSummary(@t(a = "targetUid") String targetUid);

        // 获取家族用户交易详单
        @retrofit2.b.f(a = "/family/member/money/record")
        y<ServiceResult<TradeMoneyRecord>> loadFamilyMemberBillRecordList(@t(a = "targetUid") String targetUid, @t(a = "page") String page, @t(a = "pageSize") String pageSize,@t(a = "time")   String time);


        // 获取家族广场
        @retrofit2.b.f(a = "/family/square")
        y<ServiceResult<FamilyPlazaInfo>> loadFamilyPlaza(@t(a = "uid") String uid);

        // 贡献家族资金
        @o(a = "/family/money/donate")
        y<ServiceResult<String>> contributeCurrency(@t(a = "uid") String uid, @t(a = "amount") double amount);

        // 不是队员列表
        @retrofit2.b.f(a = "/family/disJoin")
        y<ServiceResult<RespFamilymember>> getNotInTeamMember(@t(a = "uid") String uid,
                                                              @t(a = "tid") String tid,
                                                              @t(a = "key") String key,
                                                              @t(a = "page") int page,
                                                              @t(a = "pageSize") int pageSize);

        // 邀请加入家族
        @o(a = "/family/invite")
        y<ServiceResult<String>> inviteIntoFamily(@t(a = "uid") String uid,
                                                  @t(a = "targetId") String targetId);

        // 处理家族邀请
        @o(a = "/family/invitation/accept")
        y<ServiceResult<String>> inviteIntoFamilyAccept(@t(a = "uid") String uid,
                                                        @t(a = "inviteId") String inviteId,
                                                        @t(a = "type") int type);
        // 移除队员
        @o(a = "/family/group/remove")
        y<ServiceResult<String>> removeGroup(@t(a = "uid") String uid, @t(a = "leaders") String leaders,
                                             @t(a = "familyId") String familyId);

        // 添加多个队员
        @o(a = "/family/group/add")
        @e
        y<ServiceResult<Void>> addGroups(@retrofit2.b.c(a = "familyId") String familyId, @retrofit2.b.c(a = "uid") String uid,
                                         @retrofit2.b.c(a = "leaders") String leaders);

        // 从队伍中踢出成员
        @o(a = "/family/group/member/remove")
        y<ServiceResult<String>> kickOutGroup(@t(a = "uid") String uid, @t(a = "groupId") String groupId,
                                              @t(a = "targetUid") String targetUid);

        // 获取队伍退出申请列表
        @o(a = "/family/group/member/apply/quit/list")
        y<ServiceResult<List<FamilyApplyExitInfo>>>
        getApplyQuitListFromGroup(@t(a = "groupId") String groupId, @t(a = "uid") String uid,
                                  @t(a = "page") String page, @t(a = "pageSize") String pageSize);

        // 同意队伍成员退出
        @o(a = "/family/group/member/agree/quit")
        y<ServiceResult<String>> agreeAndRemoveFromGroup(@t(a = "uid") String uid,
                                                         @t(a = "groupId") String groupId,
                                                         @t(a = "applyId") String applyId);

        // 撤销退出申请
        @o(a = "/family/member/undo/quit")
        y<ServiceResult<String>> cancelExitFamily(
                @t(a = "familyId") String familyId,@t(a = "uid") String uid);

        // 获取家族工会魅力榜
        @retrofit2.b.f(a = "/family/charm/rank")
        y<ServiceResult<RespFamilyRankList>> loadFamilyRankingList(
                @t(a = "type") int type, @t(a = "page") String page,@t(a = "pageSize") String pageSize);
    }


    /**
     * The holder class delays construction, along with the c.a() registration and the
     * FamilyMineEvent hookup, until Instance() is first called. JVM class initialisation makes
     * this happen exactly once.
     */
    private static class SingletonHolder {
        private static FamilyModel instance = new FamilyModel();
    }

    public static IFamilyModel Instance() {
        return SingletonHolder.instance;
    }

    @Override
    @Nullable
    public FamilyInfo getMyFamily() {
        return myFamily;
    }

    /**
     * This is the only write path for myFamily in this class besides in-place changes. Every
     * change, including the null on logout, is followed by a FamilyUpdateEvent carrying the new
     * value, handed to b.a.
     */
    private void setMyFamily(FamilyInfo familyInfo) {
        myFamily = familyInfo;
        b.a(new FamilyUpdateEvent(myFamily));
    }

    @Override
    @Nullable
    public FamilyCustomServiceInfo getCustomServiceInfo() {
        return customServiceInfo;
    }

    @i(a = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
    }

    @i(a = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        f.c("FamilyModel", "用户登出成功后....");
        // Logout clears the cached family through setMyFamily, so listeners get a
        // FamilyUpdateEvent carrying null.
        setMyFamily(null);
    }

    private void registerFamilyEvent() {
        mCompositeDisposable = new a();
        b.a(FamilyMineEvent.class, mCompositeDisposable, new g<FamilyMineEvent>() {
            @Override
            public void accept(FamilyMineEvent familyMineEvent) throws Exception {
                // Every FamilyMineEvent starts a resync of myFamily first, whatever its type. The
                // value returned by b() is not kept.
                syncMyFamilyFromServer().b();

                // Only types 11, 12, 9 and 10 also send a FamilyCurrencyUpdateEvent. Other types
                // only refresh the family data.
                if (familyMineEvent.getType() == 11 || familyMineEvent.getType() == 12 || familyMineEvent.getType() == 9 || familyMineEvent.getType() == 10) {
                    b.a(new FamilyCurrencyUpdateEvent());
                }
            }
        });
    }

    /*以下是家族数据更新的逻辑 */

    @Override
    public y<String> syncMyFamilyFromServer() {
        final long uid = AuthModel.get().getCurrentUid();
        // When logged out, this passes a plain message string to y.a instead of a Throwable,
        // unlike the other methods in this class.
        if (uid <= 0)
            return y.a("没有UID");

        return api.loadFamilyIdByUid(String.valueOf(uid))
                .a(new BaseModel.Transformer())
                .a(new h<ServiceResult<FamilyInfo>, ac<FamilyInfo>>() {
                    @Override
                    public ac<FamilyInfo> apply(ServiceResult<FamilyInfo> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            FamilyInfo info = serviceResult.getData();
                            // With no family on the server, a blank FamilyInfo lets the chain
                            // finish with "同步成功" without calling setMyFamily, so any family cached
                            // earlier stays in place.
                            if (info==null)
                                return y.a(new FamilyInfo());

                            // The detail call stores its result through setMyFamily on the way,
                            // which is the real effect of the sync.
                            return loadFamilyHomeInfo(info.getFamilyId());

                        }
                        return y.a(new Throwable(serviceResult.getMessage()));
                    }
                })
                .a(new h<FamilyInfo, ac<? extends String>>() {
                    @Override
                    public ac<? extends String> apply(FamilyInfo familyInfo) throws Exception {
                        // The loaded FamilyInfo is dropped here; callers only get this fixed text.
                        return y.a("同步成功");
                    }
                });
    }

    @Override
    public y<FamilyCustomServiceInfo> loadFamilyCustomServiceInfo() {
        // After the first success the value is cached and later calls skip the network. A success
        // with null data leaves the cache null, so the next call asks the server again.
        if (customServiceInfo != null)
            return y.a(customServiceInfo);

        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("找不到uid"));

        return api.loadFamilyCustomServiceInfo(String.valueOf(uid)).a(RxHelper.handleSchedulers())
                .a(new h<ServiceResult<FamilyCustomServiceInfo>, ac<FamilyCustomServiceInfo>>() {
                    @Override
                    public ac<FamilyCustomServiceInfo> apply(ServiceResult<FamilyCustomServiceInfo> customServiceInfoServiceResult) throws Exception {
                        if (customServiceInfoServiceResult.isSuccess()) {
                            customServiceInfo = customServiceInfoServiceResult.getData();
                            return y.a(customServiceInfo);
                        }
                        return y.a(new Throwable(customServiceInfoServiceResult.getMessage()));
                    }
                });
    }

    @Override
    public y<FamilyInfo> refreshFamilyCurrencyAmount() {
        // The amount refresh happens through loadFamilyBillSummary writing into myFamily. This
        // step returns that same updated object and ignores the summary. It fails when no family
        // is cached, even if the summary loaded.
        return loadFamilyBillSummary().a(new h<FamilyMoneyManagementInfo, ac<FamilyInfo>>() {
            @Override
            public ac<FamilyInfo> apply(FamilyMoneyManagementInfo familyMoneyManagementInfo) throws Exception {
                if (myFamily != null)
                    return y.a(myFamily);

                return y.a(new Throwable("没有家族."));
            }
        });
    }

    @Override
    public y<String> exitFamily() {
        // Family id resolution: use the cached myFamily first, else the cached login user's
        // belongFamilyId. A missing user or an empty id means the user is not in a family. The
        // same rule is repeated in cancelExitFamily, getApplyQuitListFromFamily and kickOutFamily.
        String familyId;
        if (myFamily == null) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo == null || StringUtil.isEmpty(userInfo.getBelongFamilyId()))
                return y.a(new Throwable("没加入家族中..."));

            familyId = userInfo.getBelongFamilyId();
        } else {
            familyId = myFamily.getFamilyId();
        }

        final long uid = AuthModel.get().getCurrentUid();
        // Only 0 is rejected here, so a negative uid still reaches the request. Most other methods
        // reject any uid <= 0.
        if (uid == 0) {
            return y.a(new Throwable("没有uid"));
        }

        return api.exitFamily(familyId, String.valueOf(uid))
                .a(new BaseModel.Transformer())
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {

                            // On success the user record is fetched and its belongFamilyId set to
                            // "0". This runs on its own, and the caller gets "已退出家族" without
                            // waiting for it. The SuppressLint covers the unused return value of
                            // this call.
                            UserModel.get().getUserInfo(uid, false).a(new io.reactivex.b.b<UserInfo, Throwable>() {
                                @Override
                                public void accept(UserInfo userInfo, Throwable throwable) throws Exception {
                                    // A failure in that fetch is only logged and does not change
                                    // the exit result.
                                    if (throwable != null) {
                                        f.b("获取用户信息出错了..");
                                    } else {
                                        userInfo.setBelongFamilyId("0");
                                    }
                                }
                            });


                            return y.a("已退出家族");
                        } else {
                            return y.a(new Throwable(serviceResult.getMessage()));
                        }
                    }
                });
    }


    @Override
    public y<String> cancelExitFamily() {
        // Same familyId and uid rules as exitFamily.
        String familyId;
        if (myFamily == null) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo == null || StringUtil.isEmpty(userInfo.getBelongFamilyId()))
                return y.a(new Throwable("没加入家族中..."));

            familyId = userInfo.getBelongFamilyId();
        } else {
            familyId = myFamily.getFamilyId();
        }

        final long uid = AuthModel.get().getCurrentUid();
        if (uid == 0) {
            return y.a(new Throwable("没有uid"));
        }


        return api.cancelExitFamily(familyId, String.valueOf(uid))
                .a(new BaseModel.Transformer())
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {

                            UserModel.get().getUserInfo(uid, false).a(new io.reactivex.b.b<UserInfo, Throwable>() {
                                @Override
                                public void accept(UserInfo userInfo, Throwable throwable) throws Exception {
                                    if (throwable != null) {
                                        f.b("获取用户信息出错了..");
                                    } else {
                                        userInfo.setBelongFamilyId("0");
                                    }
                                }
                            });


                            return y.a("已撤销退出家族");
                        } else {
                            return y.a(new Throwable(serviceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public y<List<FamilyApplyExitInfo>> getApplyQuitListFromFamily(int page) {
        String familyId;
        if (myFamily == null) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo == null || StringUtil.isEmpty(userInfo.getBelongFamilyId()))
                return y.a(new Throwable("没加入家族中..."));

            familyId = userInfo.getBelongFamilyId();
        } else {
            familyId = myFamily.getFamilyId();
        }

        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return y.a(new Throwable("获取不到 uid"));
        }
        // The page size is fixed at 15; the caller only picks the page. Both are sent as strings.
        return api.getApplyQuitListFromFamily(familyId, String.valueOf(uid), String.valueOf(page), String.valueOf(15))
                .a(new BaseModel.Transformer())
                .a(new h<ServiceResult<List<FamilyApplyExitInfo>>, ac<? extends List<FamilyApplyExitInfo>>>() {
                    @Override
                    public ac<? extends List<FamilyApplyExitInfo>> apply(ServiceResult<List<FamilyApplyExitInfo>> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return y.a(serviceResult.getData());
                        else
                            return y.a(new Throwable(serviceResult.getMessage()));
                    }
                });
    }

    @Override
    public y<List<FamilyApplyExitInfo>> getApplyQuitListFromGroup(final String groupId, int page) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return y.a(new Throwable("获取不到 uid"));
        }
        // Same fixed page size of 15. The groupId comes from the caller, so no cached family is
        // needed.
        return api.getApplyQuitListFromGroup(groupId, String.valueOf(uid), String.valueOf(page), String.valueOf(15))
                .a(new BaseModel.Transformer())
                .a(new h<ServiceResult<List<FamilyApplyExitInfo>>, ac<? extends List<FamilyApplyExitInfo>>>() {
                    @Override
                    public ac<? extends List<FamilyApplyExitInfo>> apply(ServiceResult<List<FamilyApplyExitInfo>> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return y.a(serviceResult.getData());
                        else
                            return y.a(new Throwable(serviceResult.getMessage()));
                    }
                });
    }

    @Override
    public y<FamilyPlazaInfo> loadFamilyPlaza() {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return y.a(new Throwable("找不到uid"));
        }

        return api.loadFamilyPlaza(String.valueOf(uid))
                .a(RxHelper.handleBeanData())
                .a(new Transformer());
    }

    /*以下是网络请求逻辑*/

    @Override
    public y<RespFamily> searchFamilyInfos(String str, int page) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return y.a(new Throwable("没有uid"));
        }

        // The search text is passed on unchanged, null or empty included, with the page size fixed
        // at 15.
        return api.searchFamilyInfos(String.valueOf(uid), str, String.valueOf(page),String.valueOf(15))
                .a(new h<ServiceResult<RespFamily>, ac<RespFamily>>() {
                    @Override
                    public ac<RespFamily> apply(ServiceResult<RespFamily> familyInfoListServiceResult) throws Exception {
                        if (familyInfoListServiceResult.isSuccess())
                            return y.a(familyInfoListServiceResult.getData());
                        else
                            return y.a(new Throwable(familyInfoListServiceResult.getMessage()));
                    }
                })
                .a(new Transformer());
    }

    @Override
    public y<RespFamily> loadFamilyInfoList(int page) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return y.a(new Throwable("没有uid"));
        }
        // The page size is fixed at 15 here as well.
        return api.loadFamilyInfoList(String.valueOf(uid),String.valueOf(page),String.valueOf(15))
                .a(RxHelper.handleBeanData())
                .a(new Transformer());
    }



    @Override
    public y<FamilyInfo> loadFamilyHomeInfo(final String familyId) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Exception("获取不到用户信息"));

        return api.loadFamilyHomeInfo(familyId, String.valueOf(uid))
                .a(new Transformer())
                .a(new h<ServiceResult<FamilyInfo>, ac<FamilyInfo>>() {
                    @Override
                    public ac<FamilyInfo> apply(ServiceResult<FamilyInfo> familyInfoServiceResult) throws Exception {
                        if (familyInfoServiceResult.isSuccess()) {
                            // Any successful detail fetch replaces the cached family with the
                            // returned data, whichever familyId was asked for, and null data
                            // clears it. This is also the step that fills myFamily during
                            // syncMyFamilyFromServer.
                            setMyFamily(familyInfoServiceResult.getData());
                            return y.a((familyInfoServiceResult.getData()));
                        } else {
                            return y.a(new Exception(familyInfoServiceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public y<String> applyJoinFamily(String familyId) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Exception("没有uid"));

        // Success yields the server's own message text rather than a fixed string.
        return api.JoinFamily(familyId, String.valueOf(uid))
                .a(new Transformer())
                .a(new h<ServiceResult<Void>, ac<? extends String>>() {
                    @Override
                    public ac<? extends String> apply(ServiceResult<Void> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return y.a(serviceResult.getMessage());
                        else
                            return y.a(new Exception(serviceResult.getMessage()));
                    }
                });
    }

    @Override
    public y<String> kickOutFamily(String targetUid) {
        // The uid is checked before the family lookup, so a logged-out call fails with "没找到uid"
        // even when no family is known.
        Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("没找到uid"));

        String familyId;
        if (myFamily == null) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo == null || StringUtil.isEmpty(userInfo.getBelongFamilyId()))
                return y.a(new Throwable("没加入家族中..."));

            familyId = userInfo.getBelongFamilyId();
        } else {
            familyId = myFamily.getFamilyId();
        }

        return api.kickOutFamily(String.valueOf(uid), familyId, targetUid)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return y.a("踢出成功");
                        else
                            return y.a(new Throwable(serviceResult.getMessage()));
                    }
                })
                .a(new Transformer());
    }

    @Override
    public y<String> kickOutGroup(String targetUid, String groupId) {
        Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("没找到uid"));

        return api.kickOutGroup(String.valueOf(uid), groupId, targetUid)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return y.a("踢出成功");
                        else
                            return y.a(new Throwable(serviceResult.getMessage()));
                    }
                })
                .a(new Transformer());
    }

    @Override
    public y<String> agreeAndRemoveFromFamily(String targetUid) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("没找到uid"));

        // This needs myFamily to be loaded. Unlike kickOutFamily, there is no fallback to the
        // cached login user's belongFamilyId.
        FamilyInfo _myFamily = getMyFamily();
        if (_myFamily == null || StringUtil.isEmpty(_myFamily.getFamilyId()))
            return y.a(new Throwable("数据异常"));

        // The targetUid argument is sent as the applyId field, so callers must pass the value the
        // server expects as applyId, despite the parameter name.
        return api.agreeAndRemoveFromFamily(String.valueOf(uid), _myFamily.getFamilyId(), targetUid)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return y.a("移出成功");
                        else
                            return y.a(new Throwable(serviceResult.getMessage()));
                    }
                })
                .a(new Transformer());
    }

    @Override
    public y<String> agreeAndRemoveFromGroup(String targetUid, String groupId) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("没找到uid"));

        // As in agreeAndRemoveFromFamily, targetUid goes out as the applyId field.
        return api.agreeAndRemoveFromGroup(String.valueOf(uid), groupId, targetUid)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return y.a("移出成功");
                        else
                            return y.a(new Throwable(serviceResult.getMessage()));
                    }
                })
                .a(new Transformer());
    }

    @Override
    public y<String> removeGroup(String targetUid) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("没找到uid"));

        FamilyInfo _myFamily = getMyFamily();
        if (_myFamily == null || StringUtil.isEmpty(_myFamily.getFamilyId()))
            return y.a(new Throwable("数据异常"));

        // targetUid is sent as the leaders field, and the family comes only from myFamily.
        return api.removeGroup(String.valueOf(uid), targetUid, _myFamily.getFamilyId())
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return y.a("移出成功");
                        else
                            return y.a(new Throwable(serviceResult.getMessage()));
                    }
                })
                .a(new Transformer());
    }


    @Override
    public y<String> addGroups(List<FamilyMemberInfo> memberList) {
        final Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("没找到uid"));

        // A null list is rejected, but an empty one is not.
        if (memberList == null)
            return y.a(new Throwable("数据异常"));

        FamilyInfo familyInfo = getMyFamily();

        if (familyInfo == null || StringUtil.isEmpty(familyInfo.getFamilyId()))
            return y.a(new Throwable("数据异常"));
        // Builds a comma separated uid list, e.g. members with uid 101 and 202 give "101,202". An
        // empty list gives "", which is still sent. A null element throws NullPointerException at
        // getUid.
        StringBuilder uidBuf = new StringBuilder();
        for (FamilyMemberInfo info : memberList) {
            uidBuf.append(String.valueOf(info.getUid())).append(",");
        }
        // 移除最后的逗号
        if (uidBuf.length() > 0)
            uidBuf.deleteCharAt(uidBuf.length() - 1);
        String uids = uidBuf.toString();

        return api.addGroups(familyInfo.getFamilyId(), String.valueOf(uid), uids)
                .a(new h<ServiceResult<Void>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<Void> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return y.a("添加成功");
                        else
                            return y.a(new Throwable(serviceResult.getMessage()));
                    }
                })
                .a(new Transformer());
    }

    @Override
    public y<String> modifyFamilyInfo(String groupId, String nick, String icon) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("获取不到 uid"));


        return api.modifyFamilyInfo(String.valueOf(uid), groupId, nick, icon)
                .a(new Transformer())
                .a(new h<ServiceResult<FamilyInfo>, ac<? extends String>>() {
                    @Override
                    public ac<? extends String> apply(ServiceResult<FamilyInfo> familyInfoServiceResult) throws Exception {
                        // Success returns fixed text. The FamilyInfo in the response is not stored
                        // in myFamily.
                        if (familyInfoServiceResult.isSuccess()) {
                            return y.a("修改成功");
                        } else
                            return y.a(new Throwable(familyInfoServiceResult.getMessage()));
                    }
                });

    }

    @Override
    public y<FamilyMoneyManagementInfo> loadFamilyBillSummary() {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("找不到uid"));

        return api.loadFamilyBillSummary(String.valueOf(uid))
                .a(new Transformer())
                .a(new h<ServiceResult<FamilyMoneyManagementInfo>, ac<FamilyMoneyManagementInfo>>() {
                    @Override
                    public ac<FamilyMoneyManagementInfo> apply(ServiceResult<FamilyMoneyManagementInfo> familyMoneyManagementInfoServiceResult) throws Exception {
                        if (familyMoneyManagementInfoServiceResult.isSuccess()) {
                            FamilyMoneyManagementInfo familyMoneyManagementInfo = familyMoneyManagementInfoServiceResult.getData();
                            // The new total is written straight into the cached family object
                            // instead of through setMyFamily, so no FamilyUpdateEvent follows.
                            // refreshFamilyCurrencyAmount depends on this write.
                            if (myFamily != null)
                                myFamily.setFamilyMoney(familyMoneyManagementInfo.getTotalAmount());
                            return y.a(familyMoneyManagementInfo);
                        } else
                            return y.a(new Throwable(familyMoneyManagementInfoServiceResult.getMessage()));
                    }
                });
    }


    @Override
    public y<RespFamilymember> loadFamilyMemberList(String familyId, String
            page, String pageSize,
                                                    String keyWord, Integer position) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("找不到uid"));


        return api.loadFamilyMemberList(String.valueOf(uid), familyId, page, pageSize, keyWord, position)
                .a(RxHelper.handleBeanData())
                .a(new BaseModel.Transformer());
    }

    @Override
    public y<RespTeamMember> getGroupMemberList(String groupId, String
            page, String pageSize,
                                                    String keyWord) {
        // There is no uid check, so this request goes out even without a logged-in user.
        return api.getGroupMemberList(groupId, page, pageSize, keyWord)
                .a(RxHelper.handleBeanData())
                .a(new BaseModel.Transformer());
    }

    @Override
    public y<RespFamilymember> searchFamilyMemberList(String familyId, String page, String pageSize, String keyWord) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("找不到uid"));


        // The position is always GET_ALL_MEMBER, so only the keyword narrows the result.
        return api.loadFamilyMemberList(String.valueOf(uid), familyId, page, pageSize, keyWord, GET_ALL_MEMBER)
                .a(RxHelper.handleBeanData())
                .a(new BaseModel.Transformer());
    }

    @Override
    public y<String> joinFamilyGroup(String groupId) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Exception("没有uid"));

        return api.joinFamilyGroup(groupId, String.valueOf(uid))
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return y.a("加入群聊成功");

                        return y.a(new Throwable(serviceResult.getMessage()));
                    }
                })
                .a(new Transformer());
    }

    @Override
    public y<String> transferCurrency(String targetUid, double amount) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Exception("没有uid"));

        return api.transferCurrency(String.valueOf(uid), targetUid, amount)
                .a(new Transformer())
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            // On success FamilyCurrencyUpdateEvent is sent before the server
                            // message is handed on as the result.
                            b.a(new FamilyCurrencyUpdateEvent());
                            return y.a((serviceResult.getMessage()));
                        } else {
                            return y.a(new Throwable(serviceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public y<String> contributeCurrency(double amount) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("找不到uid"));

        return api.contributeCurrency(String.valueOf(uid), amount)
                .a(new Transformer())
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            // On success FamilyCurrencyUpdateEvent is sent, then a fixed text is
                            // returned instead of the server message.
                            b.a(new FamilyCurrencyUpdateEvent());
                            return y.a("贡献成功!");
                        } else {
                            return y.a(new Throwable(serviceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public y<RespFamilymember> getNotInTeamMember(
            String familyId, String key, int page, int pageSize) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("找不到uid"));
        // The familyId argument is sent as the tid field.
        return api.getNotInTeamMember(String.valueOf(uid), familyId,
                key, page, pageSize)
                .a(RxHelper.handleBeanData())
                .a(new Transformer());
    }

    @Override
    public y<String> inviteIntoFamily(String targetUid) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Exception("没有uid"));

        return api.inviteIntoFamily(String.valueOf(uid), targetUid)
                .a(new Transformer())
                .a(RxHelper.handleStringData());
    }

    public y<ServiceResult<String>> inviteIntoFamilyAccept(String uid, String inviteId, int type) {
        return api.inviteIntoFamilyAccept(uid, inviteId, type)
                .a(new Transformer());
    }

    /* -------------- new api  --------------- */

    @Override
    public y<FamilyInfo> loadFamilySimpleInfo(String familyId) {
        // There is no uid check, and this applies RxHelper.handleSchedulers instead of
        // Transformer.
        return api.loadFamilySimpleInfo(familyId).a(RxHelper.handleBeanData()).a(RxHelper.handleSchedulers());
    }

    private y<FamilyInfo> loadFamilyIdByUid(String uid) {
        return api.loadFamilyIdByUid(uid).a(RxHelper.handleBeanData()).a(new Transformer());
    }

    @Override
    public y<List<FamilyGameInfo>> loadFamilyGameList(String familyId, int page, int pageSize) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return y.a(new Throwable("没有uid"));

        return api.loadFamilyGameList(String.valueOf(uid), familyId, page, pageSize)
                .a(RxHelper.handleBeanData())
                .a(new Transformer())
                .a(new h<RespFamilyGameList, ac<List<FamilyGameInfo>>>() {
                    @Override
                    public ac<List<FamilyGameInfo>> apply(RespFamilyGameList familyGameList) throws Exception {
                        // Only the games list is passed on; the other fields of RespFamilyGameList
                        // are dropped.
                        return y.a(familyGameList.getGames());
                    }
                });
    }

    @Override
    public y<TradeMoneyRecord> loadFamilyMemberBillRecordList(
            String targetUid, String page, String pageSize, String time) {
        // There is no uid check; targetUid, page, pageSize and time are sent as given.
        return api.loadFamilyMemberBillRecordList(targetUid, page, pageSize,time)
                .a(RxHelper.handleBeanData())
                .a(new Transformer());
    }

    @Override
    public y<RespFamilyRankList> loadFamilyRankingList(int type, String page, String pageSize) {
        // There is no uid check; type and paging are passed straight through.
        return api.loadFamilyRankingList(type, page, pageSize)
                .a(RxHelper.handleBeanData())
                .a(new Transformer());
    }
}
