/*
 * Keeps user profiles for the app: the logged-in user's record plus a uid-keyed memory cache
 * backed by a database, refreshed from a REST service through Retrofit and RxJava Singles. Login
 * events trigger a fetch of the current user, and logout clears the held record. Updates, photo
 * changes and profile completion post the new record on EventBus. Lookups try memory first, then
 * the database, and only then the network, whose results are written back to both stores. Bulk
 * lookups split uid lists into batches of at most 50 and chain one request per batch.
 */
package com.priderex.xchat_android_core.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.LongSparseArray;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.GiftWallListResult;
import com.priderex.xchat_android_core.bean.response.result.UserListResult;
import com.priderex.xchat_android_core.bean.response.result.UserResult;
import com.priderex.xchat_android_core.linked.LinkedModel;
import com.priderex.xchat_android_core.linked.bean.LinkedInfo;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.NewUserInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserRecommendRoomInfo;
import com.priderex.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.priderex.xchat_android_core.user.event.InvitationCodeRoomEvent;
import com.priderex.xchat_android_core.user.event.NeedBindPhoneEvent;
import com.priderex.xchat_android_core.user.event.NeedSelectGenderEvent;
import com.priderex.xchat_android_core.user.event.OtherUserInfoEvent;
import com.priderex.xchat_android_core.user.event.RequestCurrentUserInfoEvent;
import com.priderex.xchat_android_core.user.event.RequestUserInfoMapEvent;
import com.priderex.xchat_android_core.user.event.RequestUserInfoUpdateErrorEvent;
import com.priderex.xchat_android_core.user.event.RequestUserInfoUpdateEvent;
import com.priderex.xchat_android_core.utils.net.BeanObserver;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.utils.StringUtils2;
import com.priderex.xchat_android_library.utils.encrypt.EncryptUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Singleton reached through get(); the constructor registers it with EventBus, so it receives
 * login, logout and refresh events for the life of the process.
 */
public class UserModel extends BaseModel {


    private static final String TAG = "UserModel";
    public final static int TYPE_HOME = 1;
    public final static int TYPE_ATTENTION = 2;
    /**
     * Main uid-to-profile cache, filled only through saveCache, so it never holds a uid of zero or
     * below and never a null profile. Being concurrent, it can be written from network callbacks
     * and read from the UI thread.
     */
    private Map<Long, UserInfo> mInfoCache = new ConcurrentHashMap<>(
            new HashMap<Long, UserInfo>());
    private final Api api;
    /**
     * Database store for detail profiles; every successful fetch also writes here, so a later
     * cache miss can be served without the network.
     */
    private IUserDbModel userDbCore;
    /**
     * uid->UserInfo
     */
    private LongSparseArray<UserInfo> mUserInfoMap;
    /**
     * Profile of the logged-in user; set only by successful current-user fetch, update or
     * completion, and cleared to null on logout. While it is null, a failed current-user fetch
     * posts a LogoutEvent.
     */
    private UserInfo currentUserInfo;

    /**
     * Returns the one shared instance, created on first call by the holder class below.
     */
    public static UserModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE only when Helper is first loaded, which gives
     * lazy, thread-safe creation without locking.
     */
    private static final class Helper {
        public static final UserModel INSTANCE = new UserModel();
    }

    /**
     * The Retrofit proxy and database model are bound once here; the EventBus registration must
     * come last so no event arrives before the fields are ready.
     */
    private UserModel() {
        api = RxNet.create(Api.class);
        mUserInfoMap = new LongSparseArray<>();
        userDbCore = UserDbModel.get();
        EventBus.getDefault().register(this);
    }

    /**
     * On login, reads the uid from AuthModel and fetches that user's profile, which in turn sets
     * currentUserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        long uid = AuthModel.get().getCurrentUid();
        onLogin(uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        onLogout();
    }

    /**
     * Lets other modules ask for a refresh of the current user by posting
     * RequestCurrentUserInfoEvent instead of calling this class directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestCurrentUserInfo(RequestCurrentUserInfoEvent event) {
        updateCurrentUserInfo().subscribe();
    }

    /**
     * Guards the shared cache: a uid of 0 or below, or a null profile, is ignored rather than
     * stored.
     */
    private void saveCache(long uid, UserInfo userInfo) {
        if (uid > 0 && userInfo != null) {
            mInfoCache.put(uid, userInfo);
        }
    }

    /**
     * Fire-and-forget: the Single is subscribed with no error handler, and its results reach the
     * rest of the app only through the events posted in updateCurrentUserInfo.
     */
    public void onLogin(long uid) {
        updateCurrentUserInfo(uid).subscribe();
    }

    /**
     * Only the held profile is dropped; mInfoCache, mUserInfoMap and the database keep their
     * entries.
     */
    public void onLogout() {
        currentUserInfo = null;
    }


    /**
     * 请求当前登录用户的详细信息
     *
     * @return 一个存放了登录用户信息的被观察的对象
     */
    public Single<UserInfo> updateCurrentUserInfo() {
        long uid = Long.valueOf(AuthModel.get().getCurrentUid());
        return updateCurrentUserInfo(uid);
    }

    /**
     * Fetches one profile and checks it before accepting it as the logged-in user; each check that
     * fails posts an event and ends the Single with an error, so caches and currentUserInfo change
     * only when all checks pass.
     */
    private Single<UserInfo> updateCurrentUserInfo(long uid) {
        return api.requestUserInfo(String.valueOf(uid))
                .flatMap(new Function<UserResult, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserResult result) throws Exception {
                        if (result == null || !result.isSuccess() || result.getData() == null) {
                            //还没有当前用户信息时才发出登出事件
                            if (currentUserInfo == null) {
                                // Posting LogoutEvent here also reaches onLogoutEvent in this
                                // class; when a profile is already held, a failed refresh leaves
                                // the session alone.
                                EventBus.getDefault().post(new LogoutEvent());
                            }
                            return Single.error(new Throwable("invalid userInfo"));
                        }
                        UserInfo userInfo = result.getData();
                        // Checked before gender, so a user with neither set gets only
                        // NeedBindPhoneEvent on this attempt.
                        if (!userInfo.isBindPhone()) {
                            EventBus.getDefault().post(new NeedBindPhoneEvent());
                            return Single.error(new Throwable("need bind phone"));
                        }
                        // A gender of 0 counts as unset and stops the fetch until the user picks
                        // one.
                        if (userInfo.getGender() == 0) {
                            EventBus.getDefault().post(new NeedSelectGenderEvent());
                            return Single.error(new Throwable("need gender"));
                        }

                        // A non-zero invitation room uid is reported but does not block success;
                        // the profile still passes on to the success step.
                        if (userInfo.getInvitaionCodeRoomUid() != 0) {
                            EventBus.getDefault().post(new InvitationCodeRoomEvent(userInfo.getInvitaionCodeRoomUid()));
                        }

                        return Single.just(result.getData());
                    }
                })
                .compose(RxHelper.<UserInfo>handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // Runs only after every check passed: stores the profile in memory and
                        // database, makes it the current user, and posts the profile object itself
                        // as the event.
                        saveCache(uid, userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        currentUserInfo = userInfo;
                        EventBus.getDefault().post(userInfo);
                    }
                });
    }

    /**
     * 搜索用户信息
     */
    public Single<UserInfo> searchUserInfo(final String key, final int pageSize, final int pageNo) {
        // Page size and number go to the service as strings; the result passes through
        // handleBeanData and handleSchedulers unchanged by this class.
        return api.searchUserInfo(key, String.valueOf(pageSize), String.valueOf(pageNo))
                .compose(RxHelper.<UserInfo>handleBeanData())
                .compose(RxHelper.<UserInfo>handleSchedulers());
    }

    /**
     * Fetches any user by uid without the login checks above; success fills the noble fields, both
     * caches, and posts OtherUserInfoEvent. currentUserInfo is not touched.
     */
    public Single<UserInfo> requestUserInfo(final long userId) {
        return api.requestUserInfo(String.valueOf(userId))
                .compose(RxHelper.<UserInfo>handleBeanData())
                .compose(RxHelper.<UserInfo>handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // Reassigns the parameter so the caches and the event all get the record
                        // returned by NobleUtil.
                        userInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                        saveCache(userId, userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        EventBus.getDefault().post(new OtherUserInfoEvent(userInfo));
                    }
                });
    }


    /**
     * Returns a profile from mUserInfoMap unless update is true or the uid has no entry; this map
     * is separate from mInfoCache and only this method fills it.
     */
    public Single<UserInfo> getUserInfo(final long uid, boolean update) {
        if (uid <= 0) {
            return Single.error(new Exception("uid不合法"));
        }
        // indexOfKey is used instead of a null test so that a present key is a hit without reading
        // the value first.
        if (!update && mUserInfoMap.indexOfKey(uid) >= 0) {
            return Single.just(mUserInfoMap.get(uid));
        }
        // observeOn comes before flatMap, so the caching, database write, event post and map
        // insert below run on the Android main thread.
        return api.requestUserInfo(String.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<UserResult, SingleSource<? extends UserInfo>>() {
                    @Override
                    public SingleSource<? extends UserInfo> apply(UserResult result) throws Exception {
                        UserInfo userInfo = result.getData();
                        if (userInfo != null) {
                            UserInfo completedUserInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                            saveCache(uid, completedUserInfo);
                            userDbCore.saveDetailUserInfo(completedUserInfo);
                            EventBus.getDefault().post(new OtherUserInfoEvent(completedUserInfo));
                            // addUserInfo replaces the entry stored for a uid, so a fetch with
                            // update true refreshes mInfoCache, the database and this map.
                            addUserInfo(completedUserInfo);
                            return Single.just(completedUserInfo);
                        } else {
                            return Single.error(new Exception("服务器返回的userInfo字段为空"));
                        }
                    }
                });
    }

    /**
     * A null profile is skipped; otherwise the entry for that uid is put into mUserInfoMap, keyed
     * by the uid inside the record.
     */
    private void addUserInfo(UserInfo userInfo) {
        if (userInfo == null){
            return;
        }
        mUserInfoMap.put(userInfo.getUid(), userInfo);
    }


    /**
     * 优先访问缓存，如果数据库中没有就请求服务器
     */
    @Nullable
    public UserInfo getCacheUserInfoByUid(long uid) {
        return getCacheUserInfoByUid(uid, false);
    }

    /**
     * Synchronous lookup: memory cache, then database; on a miss, or when forceNetwork is true, a
     * network fetch is started but its result is not waited for. The caller gets the local copy or
     * null now, and OtherUserInfoEvent later.
     */
    public UserInfo getCacheUserInfoByUid(long uid, boolean forceNetwork) {
        if (userDbCore == null) {
            userDbCore = UserDbModel.get();
        }
        // Uid 0 returns null at once without touching the database or the network.
        if (uid == 0) {
            return null;
        }
        UserInfo userInfo = mInfoCache.get(uid);
        if (userInfo == null) {
            if (userDbCore == null) {
                userDbCore = UserDbModel.get();
            }
            if (userDbCore == null) {
                return null;
            }
            userInfo = userDbCore.queryDetailUserInfo(uid);
        }
        // With forceNetwork true and a local hit, the stale copy is returned now and the fetched
        // one replaces it in both stores.
        if (userInfo == null || forceNetwork) {
            requestUserInfo(uid).subscribe();
        }
        return userInfo;
    }

    /**
     * 根据uid列表请求详细的用户信息
     *
     * @param uidListToQuery 要查询的用户列表
     */
    @SuppressWarnings("unchecked")
    public void requestUserInfoMapByUidList(@NonNull List<Long> uidListToQuery, LinkedHashMap<Long, UserInfo> userInfoMap) {
        // Works through the list in batches of 50, one request at a time, collecting results into
        // one map. On empty input it posts RequestUserInfoMapEvent wrapping the map; after the
        // last batch it posts the LinkedHashMap object itself.
        if (uidListToQuery == null || uidListToQuery.size() < 1) {
            EventBus.getDefault().post(new RequestUserInfoMapEvent(userInfoMap));
            return;
        }
        final LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap;
        // A caller's map is filled in place, so entries added by later batches appear in the same
        // object the caller already holds.
        if (userInfoMap == null) {
            userInfoLinkedHashMap = new LinkedHashMap<>(uidListToQuery.size());
        } else {
            userInfoLinkedHashMap = userInfoMap;
        }
        int count = uidListToQuery.size();
        // Example: 120 uids gives batches of 50, 50 and 20; leftCountToDeal goes 70, 20, 0, and
        // the map is posted after the third reply.
        int onceCount = count <= 50 ? count : 50;
        List<Long> uidListToDeal = uidListToQuery.subList(0, onceCount);
        //剩下的数量
        final int leftCountToDeal = count - onceCount;
        // The batch is sent as one comma-joined string, for example "11,12,13".
        String uids = StringUtils2.join(uidListToDeal, ",");
        final int dealNum = onceCount;

        api.getUserInfoListUrl(uids)
                .compose(RxHelper.<List<UserInfo>>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> userInfoList) {
                        // An empty batch adds nothing, but the chain still goes on to the later
                        // batches and the completion event.
                        if (userInfoList == null || userInfoList.size() < 1) {
                            userInfoList = new ArrayList<>();
                        }
                        for (UserInfo userInfo : userInfoList) {
                            saveCache(userInfo.getUid(), userInfo);
                            userDbCore.saveDetailUserInfo(userInfo);
                            userInfoLinkedHashMap.put(userInfo.getUid(), userInfo);
                        }
                        // Each later batch starts only from this callback, so requests never
                        // overlap and the final post sees every batch's entries.
                        if (leftCountToDeal <= 0) {
                            EventBus.getDefault().post(userInfoLinkedHashMap);
                        } else {
                            requestUserInfoMapByUidList(uidListToQuery.subList(dealNum, count), userInfoLinkedHashMap);
                        }
                    }

                    // A failed batch is skipped; the remaining batches are still requested and
                    // the map is posted at the end.
                    @Override
                    public void onErrorMsg(String msg) {
                        if (leftCountToDeal <= 0) {
                            EventBus.getDefault().post(userInfoLinkedHashMap);
                        } else {
                            requestUserInfoMapByUidList(uidListToQuery.subList(dealNum, count), userInfoLinkedHashMap);
                        }
                    }
                });
    }

    /**
     * 根据uid列表请求详细的用户信息
     *
     * @param uidListToQuery 要查询的用户列表
     */
    @SuppressWarnings("unchecked")
    public void requestUserInfoMapByUidList(@NonNull List<Long> uidListToQuery, LinkedHashMap<Long, UserInfo> userInfoMap, final int type) {
        // Same batching and in-place filling as the overload above, but nothing is posted, so the
        // caller sees results only through the map it holds; the type argument is handed on
        // unchanged to each later batch.
        if (uidListToQuery == null || uidListToQuery.size() < 1) {
            return;
        }
        final LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap;
        if (userInfoMap == null) {
            userInfoLinkedHashMap = new LinkedHashMap<>(uidListToQuery.size());
        } else {
            userInfoLinkedHashMap = userInfoMap;
        }
        int count = uidListToQuery.size();
        int onceCount = count <= 50 ? count : 50;
        List<Long> uidListToDeal = uidListToQuery.subList(0, onceCount);
        //剩下的数量
        final int leftCountToDeal = count - onceCount;
        String uids = StringUtils2.join(uidListToDeal, ",");
        final int dealNum = onceCount;

        api.getUserInfoListUrl(uids)
                .compose(RxHelper.<List<UserInfo>>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> userInfoList) {
                        if (userInfoList == null || userInfoList.size() < 1) {
                            userInfoList = new ArrayList<>();
                        }
                        for (UserInfo userInfo : userInfoList) {
                            saveCache(userInfo.getUid(), userInfo);
                            userDbCore.saveDetailUserInfo(userInfo);
                            userInfoLinkedHashMap.put(userInfo.getUid(), userInfo);
                        }

                        // With no uids left the chain simply ends; any entries added are in the
                        // map by then.
                        if (leftCountToDeal > 0) {
                            requestUserInfoMapByUidList(uidListToQuery.subList(dealNum, count), userInfoLinkedHashMap, type);
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (leftCountToDeal > 0) {
                            requestUserInfoMapByUidList(uidListToQuery.subList(dealNum, count), userInfoLinkedHashMap, type);
                        }
                    }
                });
    }

    /**
     * 根据用户列表批量查询用户信息
     *
     * @param uids 请求的用户列表
     */
    @SuppressWarnings("unchecked")
    public Single<List<UserInfo>> loadUserInfoByUids(List<String> uids) {
        // Single request with no batching and no cache writes; the whole list is joined into one
        // uids parameter.
        String userIds = StringUtils2.join(uids, ",");
        return api.getUserInfoListUrl(userIds)
                .compose(RxHelper.<List<UserInfo>>handleBeanData())
                .compose(RxHelper.<List<UserInfo>>handleSchedulers());
    }


    /**
     * 请求uid列表中的用户详细信息
     * 相比requestUserInfoMapByUidList，多一步数据库查询
     */
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList) {
        // Returns at once a map holding every uid found in memory or the database, in list order;
        // uids not found are requested in the background and added to this same map as replies
        // come in, and the map is posted when the last batch ends.
        if (uidList == null || uidList.size() < 1) {
            return new LinkedHashMap<>();
        }
        LinkedHashMap<Long, UserInfo> infoResultMap = new LinkedHashMap<>();
        //需要查询的uidList
        Log.d(TAG, "uidListsize===" + uidList.size());
        ArrayList<Long> uidListToServerQuery = new ArrayList<>();
        long uid;
        UserInfo userInfo;
        // A uid may appear in both outcomes only if the lookups differ; here each uid ends up
        // either in the result map or in the server list, never both.
        for (int i = 0, len = uidList.size(); i < len; i++) {
            uid = uidList.get(i);
            userInfo = mInfoCache.get(uid);
            if (userInfo == null) {
                userInfo = userDbCore.queryDetailUserInfo(uid);
            }
            if (userInfo != null) {
                infoResultMap.put(uid, userInfo);
            }
            if (userInfo == null) {
                uidListToServerQuery.add(uid);
            }
        }
        //异步查服务器，和数据库
        if (uidListToServerQuery.size() > 0) {
            Log.d(TAG, "getCacheThenServerUserInfoMapByUidList: 111111111111");
        }
        // Called even when every uid was found locally; the empty-list path then posts
        // RequestUserInfoMapEvent at once with the filled map.
        requestUserInfoMapByUidList(uidListToServerQuery, infoResultMap);
        return infoResultMap;
    }

    @NonNull
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int type) {
        if (uidList == null || uidList.size() < 1) {
            return new LinkedHashMap<>();
        }
        LinkedHashMap<Long, UserInfo> infoResultMap = new LinkedHashMap<>();
        //需要查询的uidList
        Log.d(TAG, "uidListsize===" + uidList.size());
        ArrayList<Long> uidListToServerQuery = new ArrayList<>();
        long uid;
        UserInfo userInfo;
        for (int i = 0; i < uidList.size(); i++) {
            uid = uidList.get(i);
            userInfo = mInfoCache.get(uid);
            if (userInfo == null) {
                userInfo = userDbCore.queryDetailUserInfo(uid);
            }
            if (userInfo != null) {
                infoResultMap.put(uid, userInfo);
            }
            if (userInfo == null) {
                uidListToServerQuery.add(uid);
            }
        }
        //异步查服务器，和数据库
        if (uidListToServerQuery.size() > 0) {
            Log.d(TAG, "getCacheThenServerUserInfoMapByUidList: 111111111111");
        }
        // This overload returns the same kind of map, but background results are only added to it;
        // no event is posted when they arrive.
        requestUserInfoMapByUidList(uidListToServerQuery, infoResultMap, type);
        return infoResultMap;
    }

    /**
     * 尝试去缓存中获取userInfo
     */
    @Nullable
    public UserInfo getCacheLoginUserInfo() {
        // Current-user lookup that goes through the local caches, so it may return null and start
        // a network fetch as a side effect.
        long uid = AuthModel.get().getCurrentUid();
        return getCacheUserInfoByUid(uid);
    }

    /**
     * 完善用户信息
     *
     * @param gender     性别
     * @param labelIds   标签id列表
     * @param invitecode 邀请码
     */
    public Single<UserInfo> requestCompleteUserInfo(String gender, String labelIds, String invitecode) {
        // Sends the sign-up details together with share data from LinkedModel; share fields that
        // are empty become null, and a room uid that is empty or not all digits becomes null.
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        String shareChannel = null;
        String roomUid = null;
        String shareUid = null;
        if (linkedInfo != null) {
            shareChannel = linkedInfo.getChannel();
            roomUid = linkedInfo.getRoomUid();
            shareUid = linkedInfo.getUid();
        }
        if (StringUtils2.isEmpty(shareChannel)) {
            shareChannel = null;
        }
        if (StringUtils2.isEmpty(shareUid)) {
            shareUid = null;
        }
        // Example: roomUid "12a" fails isNumeric and is dropped, while "123" is sent as given.
        if (StringUtils2.isEmpty(roomUid) || !isNumeric(roomUid)) {
            roomUid = null;
        }
        // isNew true marks this as profile completion; Retrofit leaves out @Field parameters whose
        // value is null, so only gender, labels, invite code and any share data are sent.
        return api.updateUserInfo(AuthModel.get().getTicket(), String.valueOf(AuthModel.get().getCurrentUid()),
                null, null, null, gender, shareChannel, shareUid, roomUid, null,
                null, null, null, null, null,
                true, labelIds, invitecode).compose(RxHelper.<UserInfo>handleBeanData()).compose(RxHelper.<UserInfo>handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        saveCache(userInfo.getUid(), userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        currentUserInfo = userInfo;
                        EventBus.getDefault().post(userInfo);
                        EventBus.getDefault().post(new CurrentUserInfoCompleteEvent());
                        // Posting LoginEvent makes onLoginEvent run again, which refetches the
                        // profile through the login checks in updateCurrentUserInfo.
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * True when every character is an ASCII digit; the pattern also matches the empty string, so
     * callers test emptiness first.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }


    /**
     * 修改用户资料入口
     *
     * @param userInfo 只需要userInfo当中信息发生了变化的字段即可,不需要修改的字段请为null
     */
    public Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo) {
        // Builds the update form from the given record, turning empty text and non-positive
        // numbers into null so those fields are not sent and stay unchanged on the server.
        if (StringUtils2.isEmpty(String.valueOf(userInfo.getUid()))) {
            return Single.error(new Throwable("empty uid"));
        }
        String ticket = AuthModel.get().getTicket();
        String birth = !StringUtils2.isEmpty(userInfo.getBirthStr()) ? String.valueOf(userInfo.getBirthStr()) : null;
        String nickName = !StringUtils2.isEmpty(userInfo.getNick()) ? userInfo.getNick() : null;
        String signture = !StringUtils2.isEmpty(userInfo.getSignture()) ? userInfo.getSignture() : null;
        String userVoice = !StringUtils2.isEmpty(userInfo.getUserVoice()) ? userInfo.getUserVoice() : null;
        String voiceDura = userInfo.getVoiceDura() > 0 ? String.valueOf(userInfo.getVoiceDura()) : null;
        String avatar = !StringUtils2.isEmpty(userInfo.getAvatar()) ? userInfo.getAvatar() : null;
        String region = !StringUtils2.isEmpty(userInfo.getRegion()) ? userInfo.getRegion() : null;
        // userDesc is sent as is, unlike the other text fields, so an empty string here is sent
        // rather than omitted.
        String userDesc = userInfo.getUserDesc();
        String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;
        // After the update reply, a second request reloads the full profile by uid, and that
        // reloaded record is what gets cached and posted.
        return api.updateUserInfo(ticket, String.valueOf(userInfo.getUid()), birth, nickName,
                avatar, gender, null, null, null, null,
                signture, userVoice, voiceDura, region, userDesc,
                false, "", null)
                .compose(RxHelper.<UserInfo>handleBeanData())
                .flatMap(new Function<UserInfo, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserInfo userInfo) throws Exception {
                        return api.requestUserInfo(String.valueOf(userInfo.getUid())).compose(RxHelper.<UserInfo>handleBeanData());
                    }
                }).compose(RxHelper.<UserInfo>handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        saveCache(userInfo.getUid(), userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        currentUserInfo = userInfo;
                        EventBus.getDefault().post(userInfo);
                        EventBus.getDefault().post(new RequestUserInfoUpdateEvent());
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures of either request also post RequestUserInfoUpdateErrorEvent
                        // with the message, in addition to reaching the subscriber.
                        EventBus.getDefault().post(new RequestUserInfoUpdateErrorEvent(throwable.getMessage()));
                    }
                });
    }

    /**
     * 新增照片
     */
    public Single<ServiceResult<String>> requestAddPhoto(String photoStr) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        // A null or unsuccessful result is turned into an error whose message is the server's, or
        // empty when the result is null.
        return api.addPhoto(ticket, photoStr, String.valueOf(uid)).flatMap(new Function<ServiceResult, SingleSource<ServiceResult<String>>>() {
            @Override
            public SingleSource<ServiceResult<String>> apply(ServiceResult serviceResult) throws Exception {
                if (serviceResult != null && serviceResult.isSuccess()) {
                    return Single.just(serviceResult);
                } else {
                    String msg = serviceResult == null ? "" : serviceResult.getMessage();
                    return Single.error(new Throwable(msg));
                }
            }
        })
                .compose(RxHelper.<ServiceResult<String>>handleSchedulers())
                .doOnSuccess(new Consumer<ServiceResult<String>>() {
                    @Override
                    public void accept(ServiceResult<String> stringServiceResult) throws Exception {
                        // After a successful upload the current profile is reloaded so the photo
                        // list in currentUserInfo matches the server.
                        updateCurrentUserInfo(uid).subscribe();
                    }
                });
    }

    /**
     * 删除照片
     */
    public Single<ServiceResult<String>> requestDeletePhoto(long pid) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        // Same result check as requestAddPhoto, with the photo id sent as pid.
        return api.deletePhoto(ticket, String.valueOf(uid), String.valueOf(pid)).flatMap(new Function<ServiceResult, SingleSource<ServiceResult<String>>>() {
            @Override
            public SingleSource<ServiceResult<String>> apply(ServiceResult serviceResult) throws Exception {
                if (serviceResult != null && serviceResult.isSuccess()) {
                    return Single.just(serviceResult);
                } else {
                    String msg = serviceResult == null ? "" : serviceResult.getMessage();
                    return Single.error(new Throwable(msg));
                }
            }
        })
                .compose(RxHelper.<ServiceResult<String>>handleSchedulers())
                .doOnSuccess(new Consumer<ServiceResult<String>>() {
                    @Override
                    public void accept(ServiceResult<String> stringServiceResult) throws Exception {
                        // Reloads the current profile so the deleted photo disappears from the
                        // cached record.
                        updateCurrentUserInfo(uid).subscribe();
                    }
                });
    }


    /**
     * orderType is passed through as a string; its values are defined by the service.
     */
    public Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int orderType) {
        return api.giftWall(String.valueOf(uid), String.valueOf(orderType))
                .compose(RxHelper.<List<GiftWallInfo>>handleBeanData())
                .compose(RxHelper.<List<GiftWallInfo>>handleSchedulers());
    }


    /**
     * Returns the raw ServiceResult, so the caller checks success itself; no cache is updated.
     */
    public Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int pageNum, int pageSize) {
        return api.getNerUserList(pageNum, pageSize).compose(RxHelper.<ServiceResult<List<NewUserInfo>>>handleSchedulers());
    }

    /**
     * 加载推荐房间
     */
    private Single<UserRecommendRoomInfo> loadRecommendRoom(String uid) {
        // A ServiceResult marked unsuccessful becomes an error carrying its message; on success
        // the data is emitted.
        return api.loadRecommendRoom(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult<UserRecommendRoomInfo>, SingleSource<? extends UserRecommendRoomInfo>>() {
                    @Override
                    public SingleSource<? extends UserRecommendRoomInfo> apply(ServiceResult<UserRecommendRoomInfo> userRecommendRoomInfoServiceResult) throws Exception {
                        if (userRecommendRoomInfoServiceResult.isSuccess()) {
                            return Single.just(userRecommendRoomInfoServiceResult.getData());
                        } else {
                            return Single.error(new Throwable(userRecommendRoomInfoServiceResult.getMessage()));
                        }
                    }
                });
    }

    public Single<String> resetPayPwd(String oldPwd, String newPwd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        // Both passwords go through EncryptUtils before leaving the device; the session ticket is
        // sent with them.
        String oldPasswd = EncryptUtils.encrypt(oldPwd);
        String newPasswd = EncryptUtils.encrypt(newPwd);
        String ticket = AuthModel.get().getTicket();
        return api.resetPayPwd(uid, oldPasswd, newPasswd, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        // On success the Single emits a fixed message instead of the server data.
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("重置成功");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * Same flow as resetPayPwd but with no old password, calling the reset endpoint.
     */
    public Single<String> setPayPwd(String newPwd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String newPasswd = EncryptUtils.encrypt(newPwd);
        String ticket = AuthModel.get().getTicket();
        return api.setPayPwd(uid, newPasswd, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("设置成功");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    public Single<String> getShareCode() {
        // The uid is read from AuthModel when this is called, not when the Single is subscribed.
        return api.getShareCode(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<String>handleBeanData());
    }

    /**
     * Unwraps the JSON payload from the ServiceResult, or fails with the server message when the
     * result is not successful.
     */
    public Single<JSONObject> getIsCp(long uid, long targetUid) {
        return api.getIsCp(uid, targetUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<JSONObject>, SingleSource<? extends JSONObject>>() {
                    @Override
                    public SingleSource<? extends JSONObject> apply(ServiceResult<JSONObject> jsonObjectServiceResult) throws Exception {
                        if (jsonObjectServiceResult.isSuccess()) {
                            return Single.just(jsonObjectServiceResult.getData());
                        } else {
                            return Single.error(new Throwable(jsonObjectServiceResult.getMessage()));
                        }
                    }
                });
    }

    //------------------------网络请求接口



    private interface Api {


        /**
         * 批量查询用户信息
         */
        @GET("/user/list")
        Single<UserListResult> getUserInfoListUrl(@Query("uids") String uids);

        /**
         * 根据uid请求详细的用户信息
         */
        @GET("/user/get")
        Single<UserResult> requestUserInfo(@Query("uid") String uid);

        /**
         * 推荐房间
         */
        @GET("/user/recommend/room")
        Single<ServiceResult<UserRecommendRoomInfo>> loadRecommendRoom(@Query("uid") String uid);

        /**
         * 修改用户资料
         *
         * @param signture      个性签名
         * @param userVoice     声音地址
         * @param voiceDura     声音时长
         * @param region        用户地区
         * @param userDesc      详细资料
         * @param labelIds      标签id列表
         * @param invitecode    邀请码
         */
        @FormUrlEncoded
        @POST("user/v2/update")
        Single<UserResult> updateUserInfo(@Field("ticket") String ticket, @Field("uid") String uid,
                                     @Field("birth") String birth, @Field("nick") String nick, @Field("avatar") String avatar,
                                     @Field("gender") String gender, @Field("shareChannel") String shareChannel, @Field("shareUid") String shareUid, @Field("roomUid") String roomUid,
                                     @Field("shareCode") String shareCode, @Field("signture") String signture, @Field("userVoice") String userVoice,
                                     @Field("voiceDura") String voiceDura, @Field("region") String region, @Field("userDesc") String userDesc,
                                     @Field("isNew") boolean isNew, @Field("labelIds") String labelIds, @Field("code") String invitecode);

        /**
         * 搜索用户信息
         *
         * @param pageSize 请求的数据条数
         * @param pageNo   请求的页数
         */
        @GET("/search/user")
        Single<UserResult> searchUserInfo(@Query("key") String key, @Query("pageSize") String pageSize, @Query("pageNo") String pageNo);

        /**
         * 新增照片
         *
         * @param ticket   鉴权中的ticket
         * @param photoStr 图片地址
         */
        @POST("/photo/v2/upload")
        Single<ServiceResult<String>> addPhoto(@Query("ticket") String ticket, @Query("photoStr") String photoStr, @Query("uid") String uid);

        /**
         * 删除照片
         *
         * @param pid    删除的pid
         */
        @POST("/photo/delPhoto")
        Single<ServiceResult<String>> deletePhoto(@Query("ticket") String ticket, @Query("uid") String uid, @Query("pid") String pid);

        /**
         * 礼物墙
         */
        @GET("/giftwall/get")
        Single<GiftWallListResult> giftWall(@Query("uid") String uid, @Query("orderType") String orderType);

        /**
         * Paging uses the page and pageSize query names; the int values go into the query string
         * as given.
         */
        @GET("user/list/new")
        Single<ServiceResult<List<NewUserInfo>>> getNerUserList(@Query("page") int pageNo, @Query("pageSize") int pageSize);

        /**
         * Modifies the payment password; both password values arrive here already encrypted by the
         * caller.
         */
        @POST("user/paymentPasswd/modify")
        Single<ServiceResult<String>> resetPayPwd(@Query("uid") String uid, @Query("oldPasswd") String oldPasswd,
                                             @Query("newPasswd") String newPasswd, @Query("ticket") String ticket);

        /**
         * Sets a new payment password with no old one required in the request.
         */
        @POST("user/paymentPasswd/reset")
        Single<ServiceResult<String>> setPayPwd(@Query("uid") String uid,
                                           @Query("newPasswd") String newPasswd, @Query("ticket") String ticket);

        /**
         * Form-encoded POST whose only field is the numeric uid.
         */
        @FormUrlEncoded
        @POST("user/shareCode")
        Single<ServiceResult<String>> getShareCode(@Field("uid") long uid);

        /**
         * Takes both uids as longs; the JSON reply is passed back without a fixed bean type.
         */
        @GET("user/chat/symbol")
        Single<ServiceResult<JSONObject>> getIsCp(@Query("uid") long uid, @Query("targetUid") long targetUid);
    }
}
