/*
 * Client-side access to family (guild) features: each method calls one REST endpoint through a
 * Retrofit-style interface, returns an RxJava Single, and keeps two cached values, the current
 * user's family and the family customer-service info. Most public methods read the logged-in uid
 * from AuthModel, fail early with an error Single when it is not usable, and turn the
 * ServiceResult into its data, a fixed message string, or an error carrying the server message.
 * syncMyFamilyFromServer looks up the user's family id and then calls loadFamilyHomeInfo, which
 * stores the result through setMyFamily. A logout clears the cached family, and each replacement
 * is announced on RxBus. FamilyMineEvent messages from RxBus start that resync, and some of them
 * also announce a currency update.
 */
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
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Callers get the one instance through Instance(), because the constructor is private.
 */
public class FamilyModel extends BaseModel implements IFamilyModel {

    public static final Integer GET_ALL_MEMBER = null;       // 获取成员列表类型：全部
    /**
     * These codes go out as the position query of /family/member/list through
     * loadFamilyMemberList; the model passes whatever Integer the caller gives without checking
     * it.
     */
    public static final Integer GET_ALL_NORMAL_MEMBER = 0;   // 获取成员列表类型：普通成员
    public static final Integer GET_ALL_TEAM_LEADER = 1;     // 获取成员列表类型：队长
    public static final Integer GET_MANAGER = 2;             // 获取成员列表类型：管理员

    /**
     * Filled by the first successful loadFamilyCustomServiceInfo and returned from then on without
     * a request. Nothing in this class resets it, so it is not cleared on logout as myFamily is.
     */
    private FamilyCustomServiceInfo customServiceInfo;
    /**
     * The current user's family, or null when it has not been loaded or the user has none. Many
     * actions read its familyId first and fall back to the cached login user's belongFamilyId.
     * loadFamilyBillSummary edits its money field in place without going through setMyFamily.
     */
    private FamilyInfo myFamily;

    private CompositeDisposable mCompositeDisposable;

    private FamilyModel() {
        EventBus.getDefault().register(FamilyModel.this);
        // Starts the FamilyMineEvent subscription as soon as the instance exists, so a resync can
        // run on the first such event after Instance() is called.
        registerFamilyEvent();
    }

    /**
     * Proxy that RxNet builds from the annotated Api interface; every endpoint call goes through
     * it. As an instance field it is initialised before the constructor body runs.
     */
    private final Api api = RxNet.create(Api.class);

    private interface Api {
        // 获取查找家族成员的
        @POST("/family/member/list")
        Single<ServiceResult<RespFamilymember>> loadFamilyMemberList(@Query("uid") String uid,
                                                                @Query("familyId") String familyId,
                                                                @Query("page") String page,
                                                                @Query("pageSize") String pageSize,
                                                                @Query("keyword") String keyWord,
                                                                @Query("position") Integer position);

        // 获取家族聊天群成员列表
        @POST("/family/group/member/list")
        Single<ServiceResult<RespTeamMember>> getGroupMemberList(@Query("groupId") String groupId,
                                                    @Query("page") String page,
                                                    @Query("pageSize") String pageSize,
                                                    @Query("keyword") String keyWord);

        // 获取家族信息
        @retrofit2.http.GET("/family/familyInfo")
        Single<ServiceResult<FamilyInfo>> loadFamilySimpleInfo(@Query("familyId") String familyId);

        // 获取uid 查找家族工会ID
        @retrofit2.http.GET("/family/userFamily")
        Single<ServiceResult<FamilyInfo>> loadFamilyIdByUid(@Query("uid") String uid);

        // 获取家族客服信息
        @retrofit2.http.GET("/family/customservice")
        Single<ServiceResult<FamilyCustomServiceInfo>> loadFamilyCustomServiceInfo(@Query("uid") String uid);

        //搜索家族
        @retrofit2.http.GET("/family/family/search")
        Single<ServiceResult<RespFamily>> searchFamilyInfos(@Query("uid") String uid, @Query("key") String key, @Query("page") String page, @Query("pageSize") String pageSize);

        //获取家族列表
        @retrofit2.http.GET("/family/list")
        Single<ServiceResult<RespFamily>> loadFamilyInfoList(@Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);

        // 获取家族首页信息
        @POST("/family/detail")
        Single<ServiceResult<FamilyInfo>> loadFamilyHomeInfo(@Query("familyId") String familyId, @Query("uid") String uid);


        // 加入
        @POST("/family/member/join")
        @FormUrlEncoded
        Single<ServiceResult<Void>> JoinFamily(@retrofit2.http.Field("familyId") String familyId, @retrofit2.http.Field("uid") String uid);

        // 获取家族游戏列表
        @retrofit2.http.GET("/family/game/list")
        Single<ServiceResult<RespFamilyGameList>> loadFamilyGameList(@Query("uid") String uid, @Query("familyId") String familyId, @Query("page") int page, @Query("pageSize") int pageSize);

        // 申请退出家族
        @POST("/family/member/apply/quit")
        Single<ServiceResult<String>> exitFamily(@Query("familyId") String familyId, @Query("uid") String uid);

        // 从家族中踢出成员
        @POST("/family/member/remove")
        Single<ServiceResult<String>> kickOutFamily(@Query("uid") String uid, @Query("familyId") String familyId, @Query("targetUid") String targetUid);

        // 获取家族退出申请列表
        @POST("/family/member/apply/quit/list")
        Single<ServiceResult<List<FamilyApplyExitInfo>>> getApplyQuitListFromFamily(@Query("familyId") String familyId, @Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);

        // 同意家族成员退出
        @POST("/family/member/agree/quit")
        Single<ServiceResult<String>> agreeAndRemoveFromFamily(@Query("uid") String uid, @Query("familyId") String familyId, @Query("applyId") String applyId);



        // 加群
        @POST("/family/group/member/join")
        Single<ServiceResult<String>> joinFamilyGroup(@Query("groupId") String groupId, @Query("uid") String uid);

        // 转让家族资金
        @POST("/family/money/trade")
        Single<ServiceResult<String>> transferCurrency(@Query("uid") String uid, @Query("targetUid") String targetUid, @Query("amount") double amount);

        // 修改群组信息
        @POST("/family/group/update")
        Single<ServiceResult<FamilyInfo>> modifyFamilyInfo(@Query("uid") String uid, @Query("groupId") String groupId, @Query("nick") String nick, @Query("icon") String icon);

        // 获取家族资金详单
        @retrofit2.http.GET("/family/money/summary")
        Single<ServiceResult<FamilyMoneyManagementInfo>> loadFamilyBillSummary(@Query("targetUid") String targetUid);

        // 获取家族用户交易详单
        @retrofit2.http.GET("/family/member/money/record")
        Single<ServiceResult<TradeMoneyRecord>> loadFamilyMemberBillRecordList(@Query("targetUid") String targetUid, @Query("page") String page, @Query("pageSize") String pageSize,@Query("time")   String time);


        // 获取家族广场
        @retrofit2.http.GET("/family/square")
        Single<ServiceResult<FamilyPlazaInfo>> loadFamilyPlaza(@Query("uid") String uid);

        // 贡献家族资金
        @POST("/family/money/donate")
        Single<ServiceResult<String>> contributeCurrency(@Query("uid") String uid, @Query("amount") double amount);

        // 不是队员列表
        @retrofit2.http.GET("/family/disJoin")
        Single<ServiceResult<RespFamilymember>> getNotInTeamMember(@Query("uid") String uid,
                                                              @Query("tid") String tid,
                                                              @Query("key") String key,
                                                              @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

        // 邀请加入家族
        @POST("/family/invite")
        Single<ServiceResult<String>> inviteIntoFamily(@Query("uid") String uid,
                                                  @Query("targetId") String targetId);

        // 处理家族邀请
        @POST("/family/invitation/accept")
        Single<ServiceResult<String>> inviteIntoFamilyAccept(@Query("uid") String uid,
                                                        @Query("inviteId") String inviteId,
                                                        @Query("type") int type);
        // 移除队员
        @POST("/family/group/remove")
        Single<ServiceResult<String>> removeGroup(@Query("uid") String uid, @Query("leaders") String leaders,
                                             @Query("familyId") String familyId);

        // 添加多个队员
        @POST("/family/group/add")
        @FormUrlEncoded
        Single<ServiceResult<Void>> addGroups(@retrofit2.http.Field("familyId") String familyId, @retrofit2.http.Field("uid") String uid,
                                         @retrofit2.http.Field("leaders") String leaders);

        // 从队伍中踢出成员
        @POST("/family/group/member/remove")
        Single<ServiceResult<String>> kickOutGroup(@Query("uid") String uid, @Query("groupId") String groupId,
                                              @Query("targetUid") String targetUid);

        // 获取队伍退出申请列表
        @POST("/family/group/member/apply/quit/list")
        Single<ServiceResult<List<FamilyApplyExitInfo>>>
        getApplyQuitListFromGroup(@Query("groupId") String groupId, @Query("uid") String uid,
                                  @Query("page") String page, @Query("pageSize") String pageSize);

        // 同意队伍成员退出
        @POST("/family/group/member/agree/quit")
        Single<ServiceResult<String>> agreeAndRemoveFromGroup(@Query("uid") String uid,
                                                         @Query("groupId") String groupId,
                                                         @Query("applyId") String applyId);

        // 撤销退出申请
        @POST("/family/member/undo/quit")
        Single<ServiceResult<String>> cancelExitFamily(
                @Query("familyId") String familyId,@Query("uid") String uid);

        // 获取家族工会魅力榜
        @retrofit2.http.GET("/family/charm/rank")
        Single<ServiceResult<RespFamilyRankList>> loadFamilyRankingList(
                @Query("type") int type, @Query("page") String page,@Query("pageSize") String pageSize);
    }


    /**
     * The holder class delays construction, along with the EventBus registration and the
     * FamilyMineEvent hookup, until Instance() is first called. JVM class initialisation makes
     * this happen exactly once.
     */
    private static class SingletonHolder {
        private static FamilyModel instance = new FamilyModel();
    }

    /**
     * Returns the shared instance typed as IFamilyModel; the first call triggers its construction
     * through SingletonHolder.
     */
    public static IFamilyModel Instance() {
        return SingletonHolder.instance;
    }

    @Override
    @Nullable
    public FamilyInfo getMyFamily() {
        // Returns the cached value without any request, so it stays null until
        // syncMyFamilyFromServer or loadFamilyHomeInfo has succeeded, and again after logout.
        return myFamily;
    }

    /**
     * This is the only write path for myFamily in this class besides in-place changes. Every
     * change, including the null on logout, is followed by a FamilyUpdateEvent carrying the new
     * value, handed to RxBus.
     */
    private void setMyFamily(FamilyInfo familyInfo) {
        myFamily = familyInfo;
        RxBus.get().post(new FamilyUpdateEvent(myFamily));
    }

    @Override
    @Nullable
    public FamilyCustomServiceInfo getCustomServiceInfo() {
        // Only reads the cache; loadFamilyCustomServiceInfo is what fills it.
        return customServiceInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
    }

    /**
     * Runs on the main thread. Only the family is cleared; customServiceInfo keeps its value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        Logger.i("FamilyModel", "用户登出成功后....");
        setMyFamily(null);
    }

    /**
     * Called only from the constructor, so each instance holds one FamilyMineEvent subscription.
     */
    private void registerFamilyEvent() {
        mCompositeDisposable = new CompositeDisposable();
        // The subscription goes into mCompositeDisposable; the handler below runs for each
        // FamilyMineEvent posted on RxBus.
        RxBus.subscribe(FamilyMineEvent.class, mCompositeDisposable, new Consumer<FamilyMineEvent>() {
            @Override
            public void accept(FamilyMineEvent familyMineEvent) throws Exception {
                // Every FamilyMineEvent starts a resync of myFamily first, whatever its type. The
                // value returned by syncMyFamilyFromServer() is not kept.
                syncMyFamilyFromServer().subscribe(new io.reactivex.functions.BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        // A successful result needs no handling here, because loadFamilyHomeInfo
                        // has already stored the family by the time the sync emits.
                        if (throwable != null)
                            Logger.e("同步家族信息出错了..");
                    }
                });

                // These four type codes also post a FamilyCurrencyUpdateEvent. It is posted after
                // the resync is started without waiting for its result, so listeners may reload
                // money figures before myFamily is refreshed.
                if (familyMineEvent.getType() == 11 || familyMineEvent.getType() == 12 || familyMineEvent.getType() == 9 || familyMineEvent.getType() == 10) {
                    RxBus.get().post(new FamilyCurrencyUpdateEvent());
                }
            }
        });
    }

    /*以下是家族数据更新的逻辑 */

    @Override
    public Single<String> syncMyFamilyFromServer() {
        // A uid of 0 or less is treated as no logged-in user.
        final long uid = AuthModel.get().getCurrentUid();
        // When logged out, this passes a plain message string to Single.just instead of a
        // Throwable, unlike the other methods in this class.
        if (uid <= 0)
            return Single.just("没有UID");

        // Two steps: first look up which family the user belongs to, then load that family's home
        // info. The second step also writes myFamily, which is what callers really want from this
        // method.
        return api.loadFamilyIdByUid(String.valueOf(uid))
                .compose(new BaseModel.Transformer())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<FamilyInfo>>() {
                    @Override
                    public SingleSource<FamilyInfo> apply(ServiceResult<FamilyInfo> serviceResult) throws Exception {
                        // On a failed lookup the server message becomes the error and myFamily
                        // keeps its old value.
                        if (serviceResult.isSuccess()) {
                            FamilyInfo info = serviceResult.getData();
                            // With no family on the server, the cached family is cleared and a
                            // blank FamilyInfo lets the chain finish with "同步成功".
                            if (info==null) {
                                setMyFamily(null);
                                return Single.just(new FamilyInfo());
                            }

                            // loadFamilyHomeInfo repeats the uid check, and on success it stores
                            // and broadcasts the family before emitting it.
                            return loadFamilyHomeInfo(info.getFamilyId());

                        }
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .flatMap(new Function<FamilyInfo, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(FamilyInfo familyInfo) throws Exception {
                        // Both the blank FamilyInfo and a loaded one end here, so the emitted
                        // string does not tell whether the user has a family; read getMyFamily
                        // after it completes.
                        return Single.just("同步成功");
                    }
                });
    }

    @Override
    public Single<FamilyCustomServiceInfo> loadFamilyCustomServiceInfo() {
        // A cache hit skips both the request and the uid check, so once loaded the info is
        // returned even without a logged-in user.
        if (customServiceInfo != null)
            return Single.just(customServiceInfo);

        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));

        // Threading comes from RxHelper.handleSchedulers here, not from BaseModel.Transformer as
        // in most methods of this class.
        return api.loadFamilyCustomServiceInfo(String.valueOf(uid)).compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<FamilyCustomServiceInfo>, SingleSource<FamilyCustomServiceInfo>>() {
                    @Override
                    public SingleSource<FamilyCustomServiceInfo> apply(ServiceResult<FamilyCustomServiceInfo> customServiceInfoServiceResult) throws Exception {
                        if (customServiceInfoServiceResult.isSuccess()) {
                            // Stored only on success. If the server sends null data, Single.just
                            // rejects the null and the Single fails; the cache stays null, so the
                            // next call asks the server again.
                            customServiceInfo = customServiceInfoServiceResult.getData();
                            return Single.just(customServiceInfo);
                        }
                        return Single.error(new Throwable(customServiceInfoServiceResult.getMessage()));
                    }
                });
    }

    @Override
    public Single<FamilyInfo> refreshFamilyCurrencyAmount() {
        // The new total is written into myFamily in place by loadFamilyBillSummary. The summary
        // object is then dropped, and the updated cached family is emitted instead. No
        // FamilyUpdateEvent is posted for this change.
        return loadFamilyBillSummary().flatMap(new Function<FamilyMoneyManagementInfo, SingleSource<FamilyInfo>>() {
            @Override
            public SingleSource<FamilyInfo> apply(FamilyMoneyManagementInfo familyMoneyManagementInfo) throws Exception {
                // With no cached family, the total is not stored anywhere and the caller gets an
                // error, even though the summary request succeeded.
                if (myFamily != null)
                    return Single.just(myFamily);

                return Single.error(new Throwable("没有家族."));
            }
        });
    }

    @Override
    public Single<String> exitFamily() {
        // The family id comes from myFamily when it is cached, otherwise from the cached login
        // user's belongFamilyId. cancelExitFamily, getApplyQuitListFromFamily and kickOutFamily
        // resolve it the same way.
        String familyId;
        if (myFamily == null) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo == null || StringUtil.isEmpty(userInfo.getBelongFamilyId()))
                return Single.error(new Throwable("没加入家族中..."));

            familyId = userInfo.getBelongFamilyId();
        } else {
            familyId = myFamily.getFamilyId();
        }

        final long uid = AuthModel.get().getCurrentUid();
        // This check rejects only 0, where most methods here reject any uid that is not above
        // zero.
        if (uid == 0) {
            return Single.error(new Throwable("没有uid"));
        }

        return api.exitFamily(familyId, String.valueOf(uid))
                .compose(new BaseModel.Transformer())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    // The lint suppression covers the Disposable returned by the inner subscribe,
                    // which is not kept.
                    @SuppressLint("CheckResult")
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {

                            // Fire-and-forget: the outer Single emits "已退出家族" without waiting for
                            // this lookup. On success it writes "0" into belongFamilyId of the
                            // returned UserInfo. myFamily itself is not cleared here.
                            UserModel.get().getUserInfo(uid, false).subscribe(new io.reactivex.functions.BiConsumer<UserInfo, Throwable>() {
                                @Override
                                public void accept(UserInfo userInfo, Throwable throwable) throws Exception {
                                    if (throwable != null) {
                                        Logger.e("获取用户信息出错了..");
                                    } else {
                                        userInfo.setBelongFamilyId("0");
                                    }
                                }
                            });


                            return Single.just("已退出家族");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                });
    }


    @Override
    public Single<String> cancelExitFamily() {
        // Declared final so the inner callback can capture it and write it back into the user
        // info.
        final String familyId;
        if (myFamily == null) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo == null || StringUtil.isEmpty(userInfo.getBelongFamilyId()))
                return Single.error(new Throwable("没加入家族中..."));

            familyId = userInfo.getBelongFamilyId();
        } else {
            familyId = myFamily.getFamilyId();
        }

        final long uid = AuthModel.get().getCurrentUid();
        if (uid == 0) {
            return Single.error(new Throwable("没有uid"));
        }


        return api.cancelExitFamily(familyId, String.valueOf(uid))
                .compose(new BaseModel.Transformer())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {

                            UserModel.get().getUserInfo(uid, false).subscribe(new io.reactivex.functions.BiConsumer<UserInfo, Throwable>() {
                                @Override
                                public void accept(UserInfo userInfo, Throwable throwable) throws Exception {
                                    if (throwable != null) {
                                        Logger.e("获取用户信息出错了..");
                                    } else {
                                        // Writes back the same id that was sent with the request,
                                        // undoing the "0" that exitFamily stored.
                                        userInfo.setBelongFamilyId(familyId);
                                    }
                                }
                            });


                            return Single.just("已撤销退出家族");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<List<FamilyApplyExitInfo>> getApplyQuitListFromFamily(int page) {
        String familyId;
        if (myFamily == null) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo == null || StringUtil.isEmpty(userInfo.getBelongFamilyId()))
                return Single.error(new Throwable("没加入家族中..."));

            familyId = userInfo.getBelongFamilyId();
        } else {
            familyId = myFamily.getFamilyId();
        }

        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("获取不到 uid"));
        }
        // The page size is fixed at 15. page is passed through unchanged, so whether the first
        // page is 0 or 1 depends on what the server expects.
        return api.getApplyQuitListFromFamily(familyId, String.valueOf(uid), String.valueOf(page), String.valueOf(15))
                .compose(new BaseModel.Transformer())
                .flatMap(new Function<ServiceResult<List<FamilyApplyExitInfo>>, SingleSource<? extends List<FamilyApplyExitInfo>>>() {
                    @Override
                    public SingleSource<? extends List<FamilyApplyExitInfo>> apply(ServiceResult<List<FamilyApplyExitInfo>> serviceResult) throws Exception {
                        // The list is emitted as the server sent it; a null list would make
                        // Single.just fail the chain.
                        if (serviceResult.isSuccess())
                            return Single.just(serviceResult.getData());
                        else
                            return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                });
    }

    @Override
    public Single<List<FamilyApplyExitInfo>> getApplyQuitListFromGroup(final String groupId, int page) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("获取不到 uid"));
        }
        // The caller must supply groupId; there is no fallback to cached family data as in the
        // family-level version.
        return api.getApplyQuitListFromGroup(groupId, String.valueOf(uid), String.valueOf(page), String.valueOf(15))
                .compose(new BaseModel.Transformer())
                .flatMap(new Function<ServiceResult<List<FamilyApplyExitInfo>>, SingleSource<? extends List<FamilyApplyExitInfo>>>() {
                    @Override
                    public SingleSource<? extends List<FamilyApplyExitInfo>> apply(ServiceResult<List<FamilyApplyExitInfo>> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just(serviceResult.getData());
                        else
                            return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                });
    }

    @Override
    public Single<FamilyPlazaInfo> loadFamilyPlaza() {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("找不到uid"));
        }

        // handleBeanData changes the ServiceResult into its data type, so any failure handling is
        // left to that helper rather than an isSuccess check here.
        return api.loadFamilyPlaza(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer());
    }

    /*以下是网络请求逻辑*/

    @Override
    public Single<RespFamily> searchFamilyInfos(String str, int page) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没有uid"));
        }

        // The search text goes out as the key query unchanged; if it is null, Retrofit omits the
        // key parameter. Paging uses the same fixed size of 15. In this chain the success check
        // runs before Transformer, the reverse of loadFamilyHomeInfo.
        return api.searchFamilyInfos(String.valueOf(uid), str, String.valueOf(page),String.valueOf(15))
                .flatMap(new Function<ServiceResult<RespFamily>, SingleSource<RespFamily>>() {
                    @Override
                    public SingleSource<RespFamily> apply(ServiceResult<RespFamily> familyInfoListServiceResult) throws Exception {
                        if (familyInfoListServiceResult.isSuccess())
                            return Single.just(familyInfoListServiceResult.getData());
                        else
                            return Single.error(new Throwable(familyInfoListServiceResult.getMessage()));
                    }
                })
                .compose(new Transformer());
    }

    @Override
    public Single<RespFamily> loadFamilyInfoList(int page) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没有uid"));
        }
        // Page size fixed at 15, the same as search and the quit-application lists.
        return api.loadFamilyInfoList(String.valueOf(uid),String.valueOf(page),String.valueOf(15))
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer());
    }



    @Override
    public Single<FamilyInfo> loadFamilyHomeInfo(final String familyId) {
        // Used both directly and as the second step of syncMyFamilyFromServer. On success the
        // result becomes myFamily and is broadcast, whichever familyId the caller passed.
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Exception("获取不到用户信息"));

        return api.loadFamilyHomeInfo(familyId, String.valueOf(uid))
                .compose(new Transformer())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<FamilyInfo>>() {
                    @Override
                    public SingleSource<FamilyInfo> apply(ServiceResult<FamilyInfo> familyInfoServiceResult) throws Exception {
                        if (familyInfoServiceResult.isSuccess()) {
                            // If a successful response has null data, setMyFamily clears the cache
                            // and broadcasts null, and Single.just then fails the chain.
                            setMyFamily(familyInfoServiceResult.getData());
                            return Single.just((familyInfoServiceResult.getData()));
                        } else {
                            return Single.error(new Exception(familyInfoServiceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> applyJoinFamily(String familyId) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Exception("没有uid"));

        // On success this emits the server's own message rather than a fixed string. The cached
        // family is not reloaded here; a later FamilyMineEvent or sync updates it.
        return api.JoinFamily(familyId, String.valueOf(uid))
                .compose(new Transformer())
                .flatMap(new Function<ServiceResult<Void>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<Void> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just(serviceResult.getMessage());
                        else
                            return Single.error(new Exception(serviceResult.getMessage()));
                    }
                });
    }

    @Override
    public Single<String> kickOutFamily(String targetUid) {
        Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("没找到uid"));

        String familyId;
        if (myFamily == null) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo == null || StringUtil.isEmpty(userInfo.getBelongFamilyId()))
                return Single.error(new Throwable("没加入家族中..."));

            familyId = userInfo.getBelongFamilyId();
        } else {
            familyId = myFamily.getFamilyId();
        }

        // Transformer is applied after the flatMap, so the isSuccess check runs first; the order
        // is the same in kickOutGroup and the methods below it.
        return api.kickOutFamily(String.valueOf(uid), familyId, targetUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just("踢出成功");
                        else
                            return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(new Transformer());
    }

    @Override
    public Single<String> kickOutGroup(String targetUid, String groupId) {
        Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("没找到uid"));

        // The group id comes from the caller; the current family is not consulted.
        return api.kickOutGroup(String.valueOf(uid), groupId, targetUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just("踢出成功");
                        else
                            return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(new Transformer());
    }

    @Override
    public Single<String> agreeAndRemoveFromFamily(String targetUid) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("没找到uid"));

        // This method needs the cached family and does not fall back to belongFamilyId, so if the
        // family has not been loaded the call fails with "数据异常".
        FamilyInfo _myFamily = getMyFamily();
        if (_myFamily == null || StringUtil.isEmpty(_myFamily.getFamilyId()))
            return Single.error(new Throwable("数据异常"));

        // targetUid fills the applyId slot of the endpoint, so callers pass the id of the quit
        // application, not a user id.
        return api.agreeAndRemoveFromFamily(String.valueOf(uid), _myFamily.getFamilyId(), targetUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just("移出成功");
                        else
                            return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(new Transformer());
    }

    @Override
    public Single<String> agreeAndRemoveFromGroup(String targetUid, String groupId) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("没找到uid"));

        // As in the family version, targetUid is sent as applyId.
        return api.agreeAndRemoveFromGroup(String.valueOf(uid), groupId, targetUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just("移出成功");
                        else
                            return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(new Transformer());
    }

    @Override
    public Single<String> removeGroup(String targetUid) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("没找到uid"));

        FamilyInfo _myFamily = getMyFamily();
        if (_myFamily == null || StringUtil.isEmpty(_myFamily.getFamilyId()))
            return Single.error(new Throwable("数据异常"));

        // targetUid fills the leaders query; the family id is sent last, matching the order of the
        // endpoint's parameters.
        return api.removeGroup(String.valueOf(uid), targetUid, _myFamily.getFamilyId())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just("移出成功");
                        else
                            return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(new Transformer());
    }


    @Override
    public Single<String> addGroups(List<FamilyMemberInfo> memberList) {
        final Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("没找到uid"));

        // A null list is rejected. An empty list passes and sends an empty leaders field.
        if (memberList == null)
            return Single.error(new Throwable("数据异常"));

        FamilyInfo familyInfo = getMyFamily();

        if (familyInfo == null || StringUtil.isEmpty(familyInfo.getFamilyId()))
            return Single.error(new Throwable("数据异常"));
        StringBuilder uidBuf = new StringBuilder();
        // Builds a comma-joined id list: for members with uids 101 and 202 the buffer becomes
        // "101,202,", and removing the last character gives "101,202". The length check keeps
        // deleteCharAt from being called with -1 when the list is empty.
        for (FamilyMemberInfo info : memberList) {
            uidBuf.append(String.valueOf(info.getUid())).append(",");
        }
        // 移除最后的逗号
        if (uidBuf.length() > 0)
            uidBuf.deleteCharAt(uidBuf.length() - 1);
        String uids = uidBuf.toString();

        return api.addGroups(familyInfo.getFamilyId(), String.valueOf(uid), uids)
                .flatMap(new Function<ServiceResult<Void>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<Void> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just("添加成功");
                        else
                            return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(new Transformer());
    }

    @Override
    public Single<String> modifyFamilyInfo(String groupId, String nick, String icon) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("获取不到 uid"));


        // The server returns the updated FamilyInfo, but it is dropped and myFamily is not
        // refreshed, so callers that need the new nick or icon must reload.
        return api.modifyFamilyInfo(String.valueOf(uid), groupId, nick, icon)
                .compose(new Transformer())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<FamilyInfo> familyInfoServiceResult) throws Exception {
                        if (familyInfoServiceResult.isSuccess()) {
                            return Single.just("修改成功");
                        } else
                            return Single.error(new Throwable(familyInfoServiceResult.getMessage()));
                    }
                });

    }

    @Override
    public Single<FamilyMoneyManagementInfo> loadFamilyBillSummary() {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));

        // The current user's uid is sent as targetUid.
        return api.loadFamilyBillSummary(String.valueOf(uid))
                .compose(new Transformer())
                .flatMap(new Function<ServiceResult<FamilyMoneyManagementInfo>, SingleSource<FamilyMoneyManagementInfo>>() {
                    @Override
                    public SingleSource<FamilyMoneyManagementInfo> apply(ServiceResult<FamilyMoneyManagementInfo> familyMoneyManagementInfoServiceResult) throws Exception {
                        if (familyMoneyManagementInfoServiceResult.isSuccess()) {
                            FamilyMoneyManagementInfo familyMoneyManagementInfo = familyMoneyManagementInfoServiceResult.getData();
                            // This in-place write posts no FamilyUpdateEvent, unlike changes made
                            // through setMyFamily. refreshFamilyCurrencyAmount depends on this
                            // write.
                            if (myFamily != null)
                                myFamily.setFamilyMoney(familyMoneyManagementInfo.getTotalAmount());
                            return Single.just(familyMoneyManagementInfo);
                        } else
                            return Single.error(new Throwable(familyMoneyManagementInfoServiceResult.getMessage()));
                    }
                });
    }


    @Override
    public Single<RespFamilymember> loadFamilyMemberList(String familyId, String
            page, String pageSize,
                                                    String keyWord, Integer position) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));


        // position is one of the constants at the top of the class; GET_ALL_MEMBER (null) drops
        // the filter.
        return api.loadFamilyMemberList(String.valueOf(uid), familyId, page, pageSize, keyWord, position)
                .compose(RxHelper.handleBeanData())
                .compose(new BaseModel.Transformer());
    }

    @Override
    public Single<RespTeamMember> getGroupMemberList(String groupId, String
            page, String pageSize,
                                                    String keyWord) {
        // No uid check: the request carries only the group id, paging and keyword, so it runs even
        // without a logged-in user.
        return api.getGroupMemberList(groupId, page, pageSize, keyWord)
                .compose(RxHelper.handleBeanData())
                .compose(new BaseModel.Transformer());
    }

    @Override
    public Single<RespFamilymember> searchFamilyMemberList(String familyId, String page, String pageSize, String keyWord) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));


        // The same endpoint as loadFamilyMemberList with the position filter left out, so every
        // member is matched against keyWord.
        return api.loadFamilyMemberList(String.valueOf(uid), familyId, page, pageSize, keyWord, GET_ALL_MEMBER)
                .compose(RxHelper.handleBeanData())
                .compose(new BaseModel.Transformer());
    }

    @Override
    public Single<String> joinFamilyGroup(String groupId) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Exception("没有uid"));

        return api.joinFamilyGroup(groupId, String.valueOf(uid))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just("加入群聊成功");

                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(new Transformer());
    }

    @Override
    public Single<String> transferCurrency(String targetUid, double amount) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Exception("没有uid"));

        // Retrofit sends the double through its string form, for example 10.0 as "10.0".
        return api.transferCurrency(String.valueOf(uid), targetUid, amount)
                .compose(new Transformer())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            // The event lets money views reload. The bill summary and myFamily's
                            // money field are not refreshed here.
                            RxBus.get().post(new FamilyCurrencyUpdateEvent());
                            return Single.just((serviceResult.getMessage()));
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> contributeCurrency(double amount) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));

        return api.contributeCurrency(String.valueOf(uid), amount)
                .compose(new Transformer())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            // Posts the same currency event as transferCurrency, but emits a fixed
                            // message rather than the server's.
                            RxBus.get().post(new FamilyCurrencyUpdateEvent());
                            return Single.just("贡献成功!");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<RespFamilymember> getNotInTeamMember(
            String familyId, String key, int page, int pageSize) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));
        // familyId goes out under the tid query name. page and pageSize are ints here, unlike the
        // string paging of the member-list methods.
        return api.getNotInTeamMember(String.valueOf(uid), familyId,
                key, page, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer());
    }

    @Override
    public Single<String> inviteIntoFamily(String targetUid) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Exception("没有uid"));

        // Transformer runs first, then handleStringData, which turns the ServiceResult<String>
        // into the plain String this method returns.
        return api.inviteIntoFamily(String.valueOf(uid), targetUid)
                .compose(new Transformer())
                .compose(RxHelper.handleStringData());
    }

    /**
     * Takes uid from the caller instead of AuthModel, performs no checks, and returns the raw
     * ServiceResult, so callers must test isSuccess themselves; type is passed through unchanged.
     */
    public Single<ServiceResult<String>> inviteIntoFamilyAccept(String uid, String inviteId, int type) {
        return api.inviteIntoFamilyAccept(uid, inviteId, type)
                .compose(new Transformer());
    }

    /* -------------- new api  --------------- */

    @Override
    public Single<FamilyInfo> loadFamilySimpleInfo(String familyId) {
        // No uid is needed, and myFamily is not touched; threading comes from handleSchedulers
        // instead of Transformer.
        return api.loadFamilySimpleInfo(familyId).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    private Single<FamilyInfo> loadFamilyIdByUid(String uid) {
        return api.loadFamilyIdByUid(uid).compose(RxHelper.handleBeanData()).compose(new Transformer());
    }

    @Override
    public Single<List<FamilyGameInfo>> loadFamilyGameList(String familyId, int page, int pageSize) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("没有uid"));

        return api.loadFamilyGameList(String.valueOf(uid), familyId, page, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer())
                .flatMap(new Function<RespFamilyGameList, SingleSource<List<FamilyGameInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyGameInfo>> apply(RespFamilyGameList familyGameList) throws Exception {
                        // Only the games list is kept from the response. A null list would make
                        // Single.just fail the chain.
                        return Single.just(familyGameList.getGames());
                    }
                });
    }

    @Override
    public Single<TradeMoneyRecord> loadFamilyMemberBillRecordList(
            String targetUid, String page, String pageSize, String time) {
        // No uid check; targetUid, paging and time all come from the caller and are passed through
        // as strings.
        return api.loadFamilyMemberBillRecordList(targetUid, page, pageSize,time)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer());
    }

    @Override
    public Single<RespFamilyRankList> loadFamilyRankingList(int type, String page, String pageSize) {
        // No uid is sent, so this works without a logged-in user; type is passed through as given.
        return api.loadFamilyRankingList(type, page, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer());
    }
}
