/*
 * Gives room screens one place to reach a room's chat-room member lists, mic-seat queue and room
 * details through the chat room SDK, and to call the room server's HTTP endpoints declared in the
 * nested Retrofit interface Api. Each chat room SDK call is wrapped in Single.create or
 * Observable.create, so a callback's success becomes an emission and a failure code becomes a
 * Throwable carrying that code. Several methods read the current room from AvRoomDataManager at
 * call time and either fail early or return null when no room is set. Taking a mic seat runs
 * upMicroPhone, then an optional downMicroPhone, then updateQueueExByApi and upMicroPhoneApi, and
 * ends in upMicSuccess or upMicFailed. The isDownAndUpMic flag is shared along that whole path.
 */
package com.priderex.xchat_android_core.room.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.exception.ErrorThrowable;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueRankingAward;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_core.room.model.inteface.IRoomBaseModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.impl.ChatRoomServiceImpl;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 房间基础的model </p>
 */
public class RoomBaseModel extends BaseModel implements IRoomBaseModel {

    /**
     * Member count constant of 50, reachable by subclasses through protected access.
     */
    protected static final int ROOM_MEMBER_SIZE = 50;

    /**
     * One Retrofit proxy per model instance, built by RxNet from Api; every HTTP helper below
     * calls through it, and getmRoomService hands the same instance out.
     */
    protected final Api mRoomService = RxNet.create(Api.class);

    /**
     * 常规成员列表，非黑名单、游客列表
     */
    @Override
    public Single<List<ChatRoomMember>> queryNormalList(int limit) {
        // Passes 0 as the paging time, which the guest overload's doc marks as the first fetch, so
        // only the first page of up to limit members comes back.
        return fetchRoomMembers(MemberQueryType.NORMAL, 0l, limit);
    }

    /**
     * queryOnlineList 在线的列表
     */
    @Override
    public Single<List<ChatRoomMember>> queryOnlineList(int limit) {
        // Same first-page fetch as queryNormalList, but with the ONLINE_NORMAL query type.
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, 0l, limit);
    }

    /**
     * queryGuestList 游客列表
     */
    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int limit) {
        // Delegates with time 0, so this overload always fetches the first page of guests.
        return queryGuestList(limit, 0l);
    }

    /**
     * @param share_queue_time 分页用的时间，第一次拉取传0
     */
    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int limit, long share_queue_time) {
        // The paging time goes through unchanged; argument order differs from the SDK-facing
        // helper, which takes time before limit.
        return fetchRoomMembers(MemberQueryType.GUEST, share_queue_time, limit);
    }

    /**
     * Shared by all member queries here and by the list filters below; the room id is turned into
     * a string because the SDK identifies rooms by string id.
     */
    protected Single<List<ChatRoomMember>> fetchRoomMembers(MemberQueryType memberType, long time, int limit) {

        // The room is read when this method runs, not when the Single is subscribed, so the id
        // baked into the request stays fixed even if the current room changes later.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room the SDK is never called; the returned Single simply errors with the
        // same ErrorThrowable that checkRoomInfoNull uses.
        if (roomInfo == null)
            return Single.error(new ErrorThrowable("50012"));

        // Single.create lets the SDK callback finish the stream; subscribeOn(io) issues the
        // request off the main thread, and no observeOn is applied, so results reach subscribers
        // on the thread the callback runs on.
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) e ->
                ChatRoomServiceImpl.getInstance().fetchRoomMembers(String.valueOf(roomInfo.getRoomId()), memberType, time, limit, new RequestCallback<List<ChatRoomMember>>() {

                    @Override
                    public void onSuccess(List<ChatRoomMember> param) {
                        // The member list is passed through as given, with no filtering or
                        // copying.
                        e.onSuccess(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        // The numeric failure code becomes the Throwable message, so a code of 404
                        // reaches onError as a Throwable whose message is "404".
                        e.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // SDK exceptions are forwarded unchanged so callers see the original type.
                        e.onError(exception);
                    }
                }))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }

    /**
     * queryManagerList 管理列表
     */
    @Override
    public Single<List<ChatRoomMember>> queryManagerList(int limit) {

        // Admins are picked out of the first page of normal members, so the limit applies before
        // filtering: with limit 50 and three admins among those 50, the result has three entries,
        // even if more admins exist further on.
        return queryNormalList(limit).map(chatRoomMemberList -> {
            // Starts as an empty list so the result is never null, even when the query returns
            // null or an empty list.
            List<ChatRoomMember> tempChatRoomMembers = new ArrayList<>();
            if (!CollectionUtils.isEmpty(chatRoomMemberList)) {
                tempChatRoomMembers = new ArrayList<>();
                for (ChatRoomMember chatRoomMember : chatRoomMemberList) {
                    // Only members whose type equals ADMIN pass the filter; every other member
                    // type is dropped.
                    if (chatRoomMember.getMemberType() == MemberType.ADMIN) {
                        tempChatRoomMembers.add(chatRoomMember);
                    }
                }
            }
            // A new list is returned, so the caller's list is independent of the one the SDK
            // delivered.
            return tempChatRoomMembers;
        });
    }

    /**
     * queryBlackList 黑名单
     */
    @Override
    public Single<List<ChatRoomMember>> queryBlackList(int limit) {

        // Same first-page-then-filter approach as queryManagerList, but keeps members whose
        // isInBlackList flag is set.
        return queryNormalList(limit).map(chatRoomMemberList -> {
            List<ChatRoomMember> tempChatRoomMembers = new ArrayList<>();
            if (!CollectionUtils.isEmpty(chatRoomMemberList)) {
                tempChatRoomMembers = new ArrayList<>();
                for (ChatRoomMember chatRoomMember : chatRoomMemberList) {
                    if (chatRoomMember.isInBlackList()) {
                        tempChatRoomMembers.add(chatRoomMember);
                    }
                }
            }
            // Empty rather than null when no member in the fetched page is blacklisted.
            return tempChatRoomMembers;
        });

    }

    /**
     * markManagerList 标记管理员列表
     */
    @Override
    public void markManagerList(long roomId, long uid, boolean mark, ResultCallback<Long> callBack) {
        // Only uid, mark and callBack are forwarded; IMNetEaseManager performs the change and
        // reports the result to callBack.
        IMNetEaseManager.get().updateManagerByApi(uid, mark, callBack);
    }

    /**
     * markBlackList 标记黑名单列表
     */
    @Override
    public void markBlackList(long roomId, long uid, boolean mark, ResultCallback<Long> callBack) {
        // Only uid, mark and callBack are forwarded to IMNetEaseManager, which reports through
        // callBack.
        IMNetEaseManager.get().markBlackListByApi(uid, mark, callBack);
    }

    /**
     * markMemberBlack 标记黑名单
     */
    @Override
    public Single<ChatRoomMember> markMemberBlack(String account, boolean mark) {
        // Read at call time, like fetchRoomMembers, so the room used is the one current when this
        // method runs.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (roomInfo == null)
            return Single.error(new ErrorThrowable("50012"));

        // MemberOption pairs the room id string with the target account; mark selects adding to or
        // removing from the chat room black list, and on success the SDK's updated ChatRoomMember
        // is emitted.
        return Single.create((SingleOnSubscribe<ChatRoomMember>) e -> NIMClient.getService(ChatRoomService.class)
                .markChatRoomBlackList(mark, new MemberOption(String.valueOf(roomInfo.getRoomId()), account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember param) {
                        e.onSuccess(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failure code becomes the error message, matching the member queries.
                        e.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                }))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }

    /**
     * Lets subclasses start an Rx chain from the current room, failing with the same error as the
     * member queries when none is set; the room is captured when called, not on subscription.
     */
    protected Single<RoomInfo> checkRoomInfoNull() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.just(roomInfo);
    }

    /**
     * inviteMicroPhone 邀请上麦
     */
    @Override
    public Single<ChatRoomMessage> inviteMicroPhone(long micUid, int position) {
        // SDK-side invite through IMNetEaseManager; inviteMicroPhoneApi below is the separate HTTP
        // route for the same action.
        return IMNetEaseManager.get().inviteMicroPhoneBySdk(micUid, position);
    }

    /**
     * True while a move from one seat to another is in progress, from just before the down-mic
     * request until the up-mic result; while set, upMicroPhone drops new requests without calling
     * back.
     */
    private boolean isDownAndUpMic = false;
    /**
     * upMicroPhone 上麦
     */
    @Override
    public void upMicroPhone(int micPosition, String uid, String roomUid,boolean isRoomOwnerOrAdmin, ResultCallback<String> callBack) {

        // The target seat must have an entry in the queue map; a missing entry, including a
        // missing entry for -1, ends the call with no callback.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(micPosition);
        if (roomQueueInfo == null) {
            return;
        }
        // 下麦之后再上麦
        ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
        // The seat's current occupant and its mic settings decide below whether the seat can be
        // taken.
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;

        // Position -1 clears the occupant, so the seat counts as empty; it also skips the
        // leave-current-seat step further down.
        if (micPosition == -1) {
            chatRoomMember = null;
        }
        // 其他情况上麦，队列为空，麦没有锁
        if (roomMicInfo != null && (!roomMicInfo.isMicLock()|| AvRoomDataManager.get().isRoomOwner(uid)
                                    || AvRoomDataManager.get().isRoomAdmin(uid) || isRoomOwnerOrAdmin) && chatRoomMember == null) {
            // The user who goes up is the cached login user, not the uid argument, which only
            // feeds the owner and admin checks; with no cached user nothing happens.
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

            // A second request during a seat move is ignored here, so two overlapping moves cannot
            // both send a down request.
            if (userInfo != null && !isDownAndUpMic) {

                // Already seated elsewhere: the user must leave the current seat first, e.g. a
                // user on seat 2 tapping seat 5 first leaves seat 2.
                if (micPosition != -1 && AvRoomDataManager.get().isOnMic(userInfo.getUid())) {//下麦后继续上麦
                    // Current seat of the login user, e.g. 2 in that example, which is the seat
                    // released next.
                    int micPosition1 = AvRoomDataManager.get().getMicPosition(userInfo.getUid());
                    // Set before the asynchronous down call so taps made while it is in flight are
                    // dropped at the check above.
                    isDownAndUpMic = true;
                    downMicroPhone(micPosition1, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The up request is sent only after the old seat is released, with
                            // isDownMic true so the flag is cleared when the up result arrives.
                            updateQueueExByApi(true, micPosition, roomUid, callBack, userInfo);
                        }

                        @Override
                        public void onFail(int code, String error) {
                            if (callBack != null) {
                                // The down failure is reported as code -1 with a fixed message;
                                // the server's own code and text are not passed on.
                                callBack.onFail(-1, "上麦导致下麦失败");
                            }
                            // Cleared here because no up request follows to clear it.
                            isDownAndUpMic = false;
                        }
                    });
                } else {
                    // Direct up for a user not on any seat, or for position -1; isDownMic is
                    // false, so the flag is left untouched.
                    updateQueueExByApi(false, micPosition, roomUid, callBack, userInfo);
                }
            }
        }
    }

    /**
     * downMicroPhone 下麦
     */
    @Override
    public void downMicroPhone(int position, ResultCallback<String> callBack) {
        // Server request and callback are handled inside IMNetEaseManager.
        IMNetEaseManager.get().downMicroPhoneByApi(position, callBack);
    }

    /**
     * upMicroPhoneApi 上麦接口
     */
    public Observable<ServiceResult<Integer>> upMicroPhoneApi(int position, long roomUid, ResultCallback<String> callBack) {
        // The uid sent as micUid is the cached login user's; with no cached user the method
        // returns null instead of an Observable.
        final UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            // Requests run on io, errors pass through BaseModel's getCommonExceptionFunction, and
            // results are delivered on the main thread.
            return mRoomService
                    .upMicroPhone(position, userInfo.getUid(), roomUid)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .onErrorResumeNext(getCommonExceptionFunction())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * downMicroPhoneApi 下麦接口
     */
    public Observable<ServiceResult<Integer>> downMicroPhoneApi(int micPosition, long roomUid) {

        // Needs no cached user and always returns an Observable, unlike upMicroPhoneApi.
        return mRoomService.downMicroPhone(micPosition, roomUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * inviteMicroPhoneApi
     */
    public Observable<ServiceResult<Integer>> inviteMicroPhoneApi(long micUid, long roomUid, int position) {
        // Same io, error-mapping and main-thread pipeline as the other mic endpoints.
        return mRoomService.inviteMicroPhone(micUid, roomUid, position)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ServiceResult<Integer>> kickMicroPhoneApi(long micUid, long roomUid, int position) {
        // Sends the seat occupant's uid, the room uid and the seat position, using the same
        // pipeline as the other mic calls.
        return mRoomService.kickMicroPhone(micUid, roomUid, position)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * The Disposable from subscribe is dropped, so the request cannot be cancelled and always runs
     * to its success or failure handler.
     */
    @SuppressLint("CheckResult")
    protected void updateQueueExByApi(boolean isDownMic, int position, String roomUid, ResultCallback<String> callBack, UserInfo userInfo) {

        // Long.valueOf throws NumberFormatException synchronously for a non-numeric roomUid,
        // before any callback runs.
        upMicroPhoneApi(position, Long.valueOf(roomUid), callBack)
                .subscribe(result -> {// 上麦成功
                    // A reply that arrives but is not marked successful is reported the same way
                    // as a transport error.
                    if (result.isSuccess()) {
                        upMicSuccess(callBack, isDownMic);
                    } else {
                        upMicFailed(callBack, isDownMic, "上麦异常");
                    }
                }, throwable -> {
                    // Reached for errors after BaseModel's common exception mapping has been
                    // applied.
                    upMicFailed(callBack, isDownMic, "上麦异常");
                });

    }

    /**
     * Reports failure as code -1; the flag is cleared only on the move path, which is the only
     * path that sets it.
     */
    private void upMicFailed(ResultCallback<String> callBack, boolean isDownMic, String message) {
        if (callBack != null) {
            callBack.onFail(-1, message);
        }
        if (isDownMic) {
            isDownAndUpMic = false;
        }
    }

    /**
     * Success is reported with a fixed message string; the server's Integer result is not passed
     * to the callback.
     */
    private void upMicSuccess(ResultCallback<String> callBack, boolean isDownMic) {
        if (callBack != null) {
            callBack.onSuccess("上麦成功");
        }
        if (isDownMic) {
            isDownAndUpMic = false;
        }
    }

    /**
     * queryRoomMicInfo 房间麦的信息
     */
    @Override
    public Observable<List<Entry<String, String>>> queryRoomMicInfo(String roomId) {
        // Wraps the SDK's queue fetch for the given room, whose entries come back as string key
        // and value pairs; each subscription makes one fetch on the computation scheduler.
        return Observable.create(new ObservableOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Entry<String, String>>> e) throws Exception {

                NIMChatRoomSDK.getChatRoomService().fetchQueue(roomId).setCallback(new RequestCallback<List<Entry<String, String>>>() {
                    @Override
                    public void onSuccess(List<Entry<String, String>> param) {
                        // onComplete follows the single onNext, so the Observable behaves like a
                        // one-shot request.
                        e.onNext(param);
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(int code) {
                        // The failure code string is the error message, as in the member queries.
                        e.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation());
    }

    /**
     * startGetOnlineMemberNumberJob 拉取当前房间的信息（含在线人数）
     */
    @Override
    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long roomId) {
        // Each subscription makes one room info fetch that emits a single ChatRoomInfo and
        // completes; repeated polling needs repeated subscriptions.
        return Observable.create(new ObservableOnSubscribe<ChatRoomInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChatRoomInfo> e) throws Exception {

                NIMChatRoomSDK.getChatRoomService().fetchRoomInfo(String.valueOf(roomId)).setCallback(new RequestCallback<ChatRoomInfo>() {
                    @Override
                    public void onSuccess(ChatRoomInfo param) {
                        e.onNext(param);
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Unlike the other SDK wrappers, the failure message carries the "错误码:"
                        // prefix before the code, so code 13002 yields "错误码:13002".
                        e.onError(new Throwable("错误码:" + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation());
    }


    /**
     * openRoom 开启房间
     */
    @Override
    public Single<RoomResult> openRoom(long uid, int type, String title, String roomDesc, String backPic, String rewardId) {

        // A null or empty title is replaced before the request, so the server always receives a
        // title.
        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
            // A cached user with nick "Amy" gives the title "Amy的房间"; with no cached user for uid
            // the plain default "房间" is used.
            title = userInfo != null ? userInfo.getNick() + "的房间" : "房间";
        }

        // roomPwd is sent as an empty string and the ticket comes from AuthModel; no common
        // exception mapping is applied, so raw errors reach the subscriber on the main thread.
        return mRoomService.openRoom(uid, AuthModel.get().getTicket(), "", type, title, roomDesc, backPic, rewardId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * closeScreen 设置房间的 isCloseScreen 状态
     */
    @Override
    public Single<RoomInfo> closeScreen(long roomId, boolean isCloseScreen) {
        // Sends the current uid and ticket; the ServiceResult is unwrapped by
        // RxHelper.handleBeanData before scheduling is applied.
        return mRoomService.closeScreen(roomId, AuthModel.get().getCurrentUid(), isCloseScreen, AuthModel.get().getTicket())
                .compose(RxHelper.<RoomInfo>handleBeanData())
                .compose(RxHelper.<RoomInfo>handleSchedulers());
    }

    /**
     * startCountdown 开始倒计时
     */
    @Override
    public Single<String> startCountdown(int seconds) {
        // The current user is both the initiator and the target, and the seat is their own mic
        // position as looked up in AvRoomDataManager.
        return mRoomService.startCountdown(UserUtils.getCurrentRoomUid(), UserUtils.getUserUid(), UserUtils.getUserUid(),
                AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), seconds, AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * stopCountdown 结束倒计时
     */
    @Override
    public Single<String> stopCountdown() {
        // Mirrors startCountdown: same room uid, the current user as both stopper and target, and
        // their current mic position.
        return mRoomService.stopCountdown(UserUtils.getCurrentRoomUid(),
                UserUtils.getUserUid(),
                UserUtils.getUserUid(),
                AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()),
                AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.<String>handleSchedulers());

    }

    /**
     * Exposes the shared proxy so callers can reach endpoints that have no wrapper method here.
     */
    public Api getmRoomService() {
        return mRoomService;
    }

    // 修改黑名单
    public Observable<ServiceResult<Integer>> updateBlacklist(long targetUid, boolean state) {
        // The current room's getUid() is sent as roomUid; with no current room the method returns
        // null rather than an Observable.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            return mRoomService
                    .updateBlacklist(targetUid, roomInfo.getUid(), state)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .onErrorResumeNext(getCommonExceptionFunction())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //修改设置管理员列表
    public Observable<ServiceResult<Integer>> updateManager(long targetUid, boolean state) {
        // Same pattern as updateBlacklist: the current room's uid is sent as roomUid, and with no
        // room the result is null.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            return mRoomService
                    .updateManager(targetUid, roomInfo.getUid(), state)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .onErrorResumeNext(getCommonExceptionFunction())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Room uid comes first and target uid second, matching the field order of Api.kickRoom; the
     * result is null when no room is set.
     */
    public Observable<ServiceResult<Integer>> kickRoom(long targetUid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            return mRoomService
                    .kickRoom(roomInfo.getUid(), targetUid)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .onErrorResumeNext(getCommonExceptionFunction())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    public interface Api {

        /**
         * Under Retrofit's URL rules, paths with a leading slash resolve against the host root of
         * the base URL, while paths without one resolve relative to the base URL's path.
         */
        @GET("/room/get")
        Single<RoomResult> getRoomInfo(@Query("uid") String uid);

        /**
         * 修改房间属性,根据所传参数修改
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title,
                                                       @Field("roomDesc") String roomDesc,
                                                       @Field("roomPwd") String roomPwd,
                                                       @Field("roomTag") String roomTag,
                                                       @Field("tagId") int tagId,
                                                       @Field("uid") long uid,
                                                       @Field("ticket") String ticket,
                                                       @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                       @Field("audioQuality") int audioQuality);

        /**
         * 管理员修改房间信息
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid,
                                                      @Field("title") String title,
                                                      @Field("roomDesc") String roomDesc,
                                                      @Field("roomPwd") String roomPwd,
                                                      @Field("roomTag") String roomTag,
                                                      @Field("tagId") int tagId,
                                                      @Field("uid") long uid,
                                                      @Field("ticket") String ticket,
                                                      @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                      @Field("audioQuality") int audioQuality);

        /**
         * 开启房间
         */
        @FormUrlEncoded
        @POST("room/open")
        Single<RoomResult> openRoom(@Field("uid") long uid,
                                    @Field("ticket") String ticket,
                                    @Field("roomPwd") String roomPwd,
                                    @Field("type") int type,
                                    @Field("title") String title,
                                    @Field("roomDesc") String roomDesc,
                                    @Field("backPic") String backPic,
                                    @Field("rewardId") String rewardId);

        /**
         * 关房
         *
         * @param uid    用户id
         * @param ticket ticket
         */
        @FormUrlEncoded
        @POST("room/close")
        Observable<ServiceResult<String>> quiteRoomForOurService(@Field("uid") String uid,
                                                                 @Field("ticket") String ticket);

        /**
         * Form-encoded leave request carrying the room uid as a string, after uid and ticket.
         */
        @FormUrlEncoded
        @POST("userroom/out")
        Observable<ServiceResult<String>> quitUserRoom(@Field("uid") String uid,
                                                       @Field("ticket") String ticket,
                                                       @Field("roomUid") String roomUid);


        /**
         * Unlike quitUserRoom, roomUid is a long and comes before ticket.
         */
        @FormUrlEncoded
        @POST("userroom/outV2")
        Observable<ServiceResult<String>> quitUserRoomV2(@Field("uid") String uid,
                                                         @Field("roomUid") long roomUid,
                                                         @Field("ticket") String ticket);

        /**
         * 设置麦位状态
         */
        @FormUrlEncoded
        @POST("room/mic/lockmic")
        Observable<ServiceResult<Integer>> openMicroPhone(@Field("roomUid") long roomUid,
                                                          @Field("position") int position,
                                                          @Field("state") int state);

        /**
         * 管理员加入或移出黑名单
         */
        @FormUrlEncoded
        @POST("room/mic/update/blacklist")
        Observable<ServiceResult<Integer>> updateBlacklist(@Field("targetUid") long targetUid,
                                                           @Field("roomUid") long roomUid,
                                                           @Field("state") boolean state);

        /**
         * 设置或取消管理员
         */
        @FormUrlEncoded
        @POST("room/mic/update/manager")
        Observable<ServiceResult<Integer>> updateManager(@Field("targetUid") long targetUid,
                                                         @Field("roomUid") long roomUid,
                                                         @Field("state") boolean state);


        /**
         * 上麦
         *
         * @param micUid   准备上麦uid
         */
        @FormUrlEncoded
        @POST("room/mic/upmic")
        Observable<ServiceResult<Integer>> upMicroPhone(@Field("position") int position,
                                                        @Field("micUid") long micUid,
                                                        @Field("roomUid") long roomUid);

        /**
         * 下麦接口
         */
        @FormUrlEncoded
        @POST("room/mic/downmic")
        Observable<ServiceResult<Integer>> downMicroPhone(@Field("position") int position,
                                                          @Field("roomUid") long roomUid);

        /**
         * 邀请上麦
         */
        @FormUrlEncoded
        @POST("room/mic/invitemic")
        Observable<ServiceResult<Integer>> inviteMicroPhone(@Field("micUid") long micUid,
                                                            @Field("roomUid") long roomUid,
                                                            @Field("position") int position);

        /**
         * 踢出指定麦位上的人
         */
        @FormUrlEncoded
        @POST("room/mic/kickmic")
        Observable<ServiceResult<Integer>> kickMicroPhone(@Field("micUid") long micUid,
                                                          @Field("roomUid") long roomUid,
                                                          @Field("position") int position);

        /**
         * Same three fields as openMicroPhone but posted to the lockpos path, so callers choose
         * the endpoint by method, not by arguments.
         */
        @FormUrlEncoded
        @POST("room/mic/lockpos")
        Observable<ServiceResult<Integer>> lockMicroPhone(@Field("roomUid") long roomUid,
                                                          @Field("position") int position,
                                                          @Field("state") int state);

        /**
         * Form fields are roomUid then targetUid, the order kickRoom in the outer class passes
         * them.
         */
        @FormUrlEncoded
        @POST("room/mic/kickRoom")
        Observable<ServiceResult<Integer>> kickRoom(@Field("roomUid") long roomUid,
                                                    @Field("targetUid") long targetUid);


        /**
         * 获取所有tag
         */
        @POST("/room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> getRoomTagList(@Query("ticket") String ticket);

        /**
         * Fetches the user's room by uid through a query parameter, with no ticket sent.
         */
        @GET("/userroom/get")
        Single<RoomResult> getUserRoom(@Query("uid") String uid);

        /**
         * 取消进房回调
         */
        @GET("/userroom/cancelInRoomCallback")
        Single<ServiceResult<Void>> cancelInRoomCallback(@Query("roomUid") long roomUid);

        /**
         * 房间统计
         */
        @POST("/basicusers/record")
        Single<RoomResult> roomStatistics(@Query("uid") String uid,
                                          @Query("roomUid") String roomUid,
                                          @Query("ticket") String ticket);

        /**
         * 发送统计接口
         */
        @FormUrlEncoded
        @POST("basicusers/record")
        Single<ServiceResult<Object>> sendStatisticToService(@FieldMap Map<String, String> params);

        /**
         * A POST whose values all go in the URL query and whose body is empty; the open variant
         * below takes the same three parameters.
         */
        @POST("/room/leave/mode/close")
        Single<ServiceResult<Void>> closeRoomOfflineMode(@Query("roomUid") String roomUid,
                                                         @Query("operateUid") String operateUid,
                                                         @Query("position") int position);

        /**
         * Same parameters as the close call, posted to the open path.
         */
        @POST("/room/leave/mode/open")
        Single<ServiceResult<Void>> openRoomOfflineMode(@Query("roomUid") String roomUid,
                                                        @Query("operateUid") String operateUid,
                                                        @Query("position") int position);
        /**
         * 房间热度
         * */
        @GET("/room/getHeatValue")
        Single<ServiceResult<String>> getHeatValue(@Query("roomUid") long roomUid);

        /**
         * All four values, including the ticket, travel in the query string of this POST.
         */
        @POST("room/setCloseScreen")
        Single<ServiceResult<RoomInfo>> closeScreen(@Query("roomId") long roomId,
                       @Query("uid") long uid,
                       @Query("isCloseScreen") boolean isCloseScreen,
                       @Query("ticket") String ticket);

        /**
         * 搜索房间
         * */
        @GET("/search/room")
        Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(@Query("key") String key,
                                                               @Query("page") int page,
                                                               @Query("pageSize") int pageSize);

        /**
         * 获取房间魅力值
         * */
        @GET("/room/gift/value/getV2")
        Single<ServiceResult<CharmValueResult>> getRoomCharmValues(@Query("roomUid") String roomUid,
                                                                   @Query("uids") String uids);

        /**
         * 魅力值模式下让用户上麦
         * */
        @POST("/room/gift/value/up/mic")
        Single<ServiceResult<Void>> upMicroForGiftValue(@Query("roomUid") String roomUid,
                           @Query("micUid") String micUid,
                           @Query("position") int position);

        /**
         * 魅力值模式下让用户下麦
         * */
        @POST("/room/gift/value/down/mic")
        Single<ServiceResult<Void>> downMicroForGiftValue(@Query("roomUid") String roomUid,
                             @Query("micUid") String micUid,
                             @Query("position") int position);

        /**
         * 更新房间为计算魅力值的模式
         * */
        @POST("/room/gift/value/open")
        Single<ServiceResult<Void>> openRoomCharmValue(@Query("roomUid") String roomUid);

        /**
         * 关闭房间计算魅力值的活动
         *
         * */
        @POST("/room/gift/value/close")
        Single<ServiceResult<Void>> closeRoomCharmValue(@Query("roomUid") String roomUid);

        /**
         *
         * 清除榜单主播的魅力值
         * */
        @POST("/room/gift/value/cleanOne")
        Single<ServiceResult<CharmValueResult>> clearCharmValueById(@Query("roomUid") String roomUid,
                                           @Query("targetUid") String targetUid,
                                           @Query("uids") String uids);

        /**
         *  获取魅力榜奖励配置信息
         * */
        @GET("/mct/list")
        Single<ServiceResult<List<CharmValueRankingAward>>> getMcAward();

        /**
         * 获取房间活动弹窗信息
         *
         * */
        @GET("activity/query")
        Observable<ServiceResult<List<ActionDialogInfo>>> getActionDialog(@Query("type") String type);

        /**
         * 开始倒计时
         *
         * @param uid       发起倒计时人的uid
         * @param targetUid 目标用户的uid
         * @param position  麦位
         * @param seconds   秒数
         */
        @FormUrlEncoded
        @POST("room/mic/countdown/start")
        Single<ServiceResult<String>> startCountdown(@Field("roomUid") long roomUid,
                                                     @Field("uid") long uid,
                                                     @Field("targetUid") long targetUid,
                                                     @Field("position") int position,
                                                     @Field("seconds") int seconds,
                                                     @Field("ticket") String ticket);

        /**
         * 停止倒计时
         *
         * @param uid       停止人的uid
         * @param targetUid 当前正在麦上倒计时的目标用户
         * @param position  麦位
         */
        @FormUrlEncoded
        @POST("room/mic/countdown/stop")
        Single<ServiceResult<String>> stopCountdown(@Field("roomUid") long roomUid,
                                                    @Field("uid") long uid,
                                                    @Field("targetUid") long targetUid,
                                                    @Field("position") int position,
                                                    @Field("ticket") String ticket);

        /**
         * Query-parameter form of entering a room, carrying the entry source as inRoomSource.
         */
        @POST("/userroom/in")
        Single<ServiceResult<RoomInfo>> userRoomIn(@Query("uid") String uid,
                                                   @Query("ticket") String ticket,
                                                   @Query("inRoomSource") int inRoomSource,
                                                   @Query("roomUid") String roomUid);

        /**
         * Form-encoded variant that drops inRoomSource and sends uid, ticket and roomUid in the
         * body.
         */
        @FormUrlEncoded
        @POST("userroom/inV2")
        Single<ServiceResult<RoomInfo>> userRoomInV2(@Field("uid") String uid,
                                                     @Field("ticket") String ticket,
                                                     @Field("roomUid") String roomUid);
    }

}
