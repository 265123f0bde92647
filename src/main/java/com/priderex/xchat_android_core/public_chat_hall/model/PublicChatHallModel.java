/*
 * Holds one shared instance that connects the current user to the public chat hall room of the NIM
 * chat room SDK and to related HTTP endpoints. Creating the instance registers it on the default
 * EventBus. After that, a login or completed-registration event calls enterRoom with three history
 * messages and, on result code 200, asks PublicChatHallDataManager to load history. enterRoom and
 * sendChatRoomMessage both read the cached login user and turn it into an extension map through
 * getUserExtension; without a cached user they fail and start a user-info fetch instead. enterRoom
 * also records the blacklist flag in PublicChatHallDataManager, and the Api interface serves
 * history paging and mute calls.
 */
package com.priderex.xchat_android_core.public_chat_hall.model;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;
import com.priderex.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * function: 公聊大厅module
 *
 */
public class PublicChatHallModel extends BaseModel {
    /**
     * Values sent as the type query parameter of getMyHistoryMessage to choose which history list
     * the server returns.
     */
    private final static int QUERY_TYPE_AIT_ME = 1;
    private final static int QUERY_TYPE_SENT_BY_ME = 2;
    /**
     * Proxy for the Api interface, created by RxNet in the constructor and used by every HTTP call
     * in this class.
     */
    private Api api;

    /**
     * Holder idiom: the JVM initializes this class on its first access, so the instance is created
     * lazily and only once.
     */
    public static class PublicChatHallModelHolder {
        public static final PublicChatHallModel instance = new PublicChatHallModel();
    }

    public static PublicChatHallModel get() {
        return PublicChatHallModelHolder.instance;
    }

    /**
     * Private, so the holder is the only place an instance is built, and EventBus registration
     * happens exactly once.
     */
    private PublicChatHallModel() {
        // The subscriber registration below lets the @Subscribe handlers receive login and
        // registration events for the lifetime of this singleton.
        api = RxNet.create(Api.class);
        EventBus.getDefault().register(this);
    }

    /**
     * 获取自己的个人信息成功，进入公聊大厅
     *
     * @param userInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void loadLoginUserInfo(UserInfo userInfo) {
        get().enterRoom(PublicChatHallDataManager.get().getPublicChatHallId(), 3)
                .subscribe(data -> {
                    // Only result code 200 triggers history loading; any other code does nothing,
                    // and errors only print their stack trace.
                    if (data.getResCode() == 200) {
                        PublicChatHallDataManager.get().loadHistory();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 注册用户，填充用户信息成功，进入公聊大厅
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onUserInfoComplete(CurrentUserInfoCompleteEvent event) {
        get().enterRoom(PublicChatHallDataManager.get().getPublicChatHallId(), 3).subscribe(data -> {
            // Same flow as loadLoginUserInfo, but triggered when a newly registered user's info
            // has been completed.
            if (data.getResCode() == 200) {
                PublicChatHallDataManager.get().loadHistory();
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Wraps the SDK's callback-based room entry in an Observable that emits one result and
     * completes, or errors. Work is subscribed on the computation scheduler and results are
     * delivered on the Android main thread.
     */
    public Observable<EnterChatRoomResultData> enterRoom(long publicChatHallId, int historyMsgCount) {
        return Observable.create((ObservableOnSubscribe<EnterChatRoomResultData>) emitter -> {
            // The SDK identifies rooms by string, so the numeric hall id is converted.
            EnterChatRoomData data = new EnterChatRoomData(String.valueOf(publicChatHallId));
            long uid = AuthModel.get().getCurrentUid();
            UserInfo cacheUserInfo = UserModel.get().getCacheLoginUserInfo();
            Map<String, Object> extension = null;
            // With no cached login user, the stream fails at once and a user-info fetch is started
            // whose result is discarded here.
            if (cacheUserInfo == null) {
                emitter.onError(new Throwable("userInfo is null"));
                UserModel.get().getUserInfo(uid, false).subscribe(userInfo -> {}, Throwable::printStackTrace);
            } else {
                extension = getUserExtension(cacheUserInfo,null);
            }
            // getUserExtension never returns null, so extension is null only on the missing-user
            // path, which has already emitted its error; returning here skips the SDK call.
            if(extension == null){
                return;
            }
            // An empty map, for example when the user yields no extension fields, is left off the
            // enter request.
            if (extension.size() > 0) {
                data.setExtension(extension);
            }
            NIMChatRoomSDK
                    .getChatRoomService()
                    .enterChatRoomEx(data, historyMsgCount).setCallback(new RequestCallback<EnterChatRoomResultData>() {
                @Override
                public void onSuccess(EnterChatRoomResultData param) {
                    // Each outcome updates the blacklist flag before emitting. Success and
                    // exceptions clear it, and a failure sets it only when the code is 13003.
                    PublicChatHallDataManager.get().setInBlacklist(false);
                    emitter.onNext(param);
                    emitter.onComplete();
                }

                @Override
                public void onFailed(int code) {
                    PublicChatHallDataManager.get().setInBlacklist(code == 13003);
                    emitter.onError(new Throwable(String.valueOf(code)));
                }

                @Override
                public void onException(Throwable exception) {
                    PublicChatHallDataManager.get().setInBlacklist(false);
                    emitter.onError(exception);
                }
            });
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation());
    }

    /**
     * 获取发送者的扩展信息
     *
     * @param userInfo 需要包含贵族，座驾，铭牌，头饰信息,等级
     * @param extensionMap
     */
    @Nullable
    private Map<String, Object> getUserExtension(UserInfo userInfo, Map<String, Object> extensionMap) {
        // Collects the user's display fields into one inner map, then stores that map in
        // extensionMap under the current uid as a string, giving a shape like {"<uid>": {user
        // fields, level, car, ...}}.
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
        UserLevelVo levelInfo = userInfo.getUserLevelVo();
        CarInfo carInfo = userInfo.getCarInfo();
        // A null argument gets a fresh map, so the method always returns a non-null map;
        // enterRoom's null check relies on this.
        if (extensionMap == null) {
            extensionMap = new HashMap<>(1);
        }
        // Each toMap call receives the map built so far and returns the one to continue with;
        // userInfo.toMap starts the chain from null.
        Map<String, Object> extension = null;
        extension = userInfo.toMap(extension, userInfo);
        //有些时候等级对象为空，服务端没有下发，此处需做非空处理
        if (levelInfo != null) {
            // Noble and level data are added only when level data exists, and noble data
            // additionally needs a noble level above 0.
            if (nobleInfo != null && nobleInfo.getLevel() > 0) { //判断等级
                extension = nobleInfo.toMap(extension);
            }
            extension = levelInfo.toMapForPublicChatHall(extension);
        }
        if (carInfo != null) {
            extension = carInfo.toMap(extension, carInfo);
        }
        // Only the first nameplate is used. A non-empty effect goes under nameplateEF; otherwise
        // the picture goes under nameplate.
        if (userInfo.getUserNameplateVoList() != null && userInfo.getUserNameplateVoList().size() > 0) {
            if (TextUtils.isEmpty(userInfo.getUserNameplateVoList().get(0).getEffect())) {
                extension.put("nameplate", userInfo.getUserNameplateVoList().get(0).getPic());
            } else {
                extension.put("nameplateEF", userInfo.getUserNameplateVoList().get(0).getEffect());
            }
        }
        // Headwear is added only while its status equals STATUS_IN_USED.
        if (headWearInfo != null && headWearInfo.getStatus() == HeadWearInfo.STATUS_IN_USED) {
            extension = headWearInfo.toMap(extension);
        }
        // If nothing was collected, no uid key is added, so a caller-supplied map comes back
        // unchanged and a new one stays empty.
        if (extension != null && extension.size() > 0) {
            extensionMap.put(String.valueOf(AuthModel.get().getCurrentUid()), extension);
        }
        return extensionMap;
    }


    /**
     * 发送聊天室自带文字
     *
     * @param chatRoomMessage 消息体
     * @param needSave
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage chatRoomMessage, boolean needSave) {
        // This check runs when the Single is built, not on subscribe, so a null message throws
        // directly to the caller.
        if (chatRoomMessage == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }
        // Work starts on the io scheduler, and results arrive on the Android main thread.
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) singleEmitter -> {
            long uid = AuthModel.get().getCurrentUid();
            UserInfo cacheUserInfo = UserModel.get().getCacheLoginUserInfo();
            // The message's existing remote extension is passed in, so the uid entry is added
            // alongside any fields already on it.
            Map<String, Object> extensionMap = chatRoomMessage.getRemoteExtension();
            if (cacheUserInfo == null) {
                singleEmitter.onError(new Throwable("userInfo is null"));
                UserModel.get().getUserInfo(uid, false).subscribe(userInfo -> {}, Throwable::printStackTrace);
                return;
            } else {
                extensionMap = getUserExtension(cacheUserInfo, extensionMap);
            }
            // The same map is set as both local and remote extension, so the local message and the
            // sent one carry the same sender fields.
            chatRoomMessage.setLocalExtension(extensionMap);
            chatRoomMessage.setRemoteExtension(extensionMap);
            NIMChatRoomSDK
                    .getChatRoomService()
                    .sendMessage(chatRoomMessage, needSave)
                    .setCallback(new RequestCallback<Void>() {
                        // The SDK reports success with Void, so the original message object is
                        // emitted instead.
                        @Override
                        public void onSuccess(Void param) {
                            // 发送成功
                            singleEmitter.onSuccess(chatRoomMessage);
                        }

                        // The failure code becomes the exception's message text.
                        @Override
                        public void onFailed(int code) {
                            // 发送失败
                            singleEmitter.onError(new Exception(String.valueOf(code)));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            // 发送异常
                            singleEmitter.onError(exception);
                        }
                    });

        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Requests one page of QUERY_TYPE_AIT_ME history for the current uid, 15 entries per page.
     */
    public Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page) {
        return api
                .getMyHistoryMessage(String.valueOf(AuthModel.get().getCurrentUid()),
                        QUERY_TYPE_AIT_ME, page, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Same request as getAitMeHistoryMessage but with QUERY_TYPE_SENT_BY_ME, again 15 entries per
     * page.
     */
    public Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page) {
        return api
                .getMyHistoryMessage(String.valueOf(AuthModel.get().getCurrentUid()),
                        QUERY_TYPE_SENT_BY_ME, page, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Arguments map in order to the roomUid, uid, targetUid, duration and remark form fields, with
     * ordinal sent as remark. Threading comes from RxHelper.handleSchedulers.
     */
    public Single<ServiceResult<Boolean>> addMute(long roomUid, long uid, long targetUid, long duration, String ordinal) {
        return api.addMute(roomUid, uid, targetUid, duration, ordinal)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Mirrors addMute without duration or remark; threading again comes from
     * RxHelper.handleSchedulers.
     */
    public Single<ServiceResult<Boolean>> delMute(long roomUid, long uid, long targetUid) {
        return api.delMute(roomUid, uid, targetUid)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * handleBeanData turns the ServiceResult into the bare List<String> that the return type
     * declares, before threading is applied.
     */
    public Single<List<String>> muteList() {
        return api.muteList()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Endpoint declarations; the Retrofit annotations bind each parameter to a query parameter or
     * form field.
     */
    interface Api {
        /**
         * Shared by both history queries: type selects the list, and callers fix pageSize to 15.
         */
        @GET("/public/chatroom/getMsg")
        Single<ServiceResult<List<PublicChatHallMessage>>> getMyHistoryMessage(
                @retrofit2.http.Query("uid") String uid,
                @retrofit2.http.Query("type") int type,
                @retrofit2.http.Query("page") int page,
                @retrofit2.http.Query("pageSize") int pageSize);

        /**
         * Called only through muteList and takes no parameters.
         */
        @GET("/publicChatRoom/mute/get")
        Single<ServiceResult<List<String>>> muteList();

        /**
         * @param operatorUid 操作人uid
         * @param  roomUid 房间uid
         * @param  muteUid 被禁言用户uid
         * @param  muteCycle 禁言时长
         */
        @FormUrlEncoded
        @POST("/room/mute/add")
        Single<ServiceResult<Boolean>> addMute(
                @retrofit2.http.Field("roomUid") long roomUid,
                @retrofit2.http.Field("uid") long operatorUid,
                @retrofit2.http.Field("targetUid") long muteUid,
                @retrofit2.http.Field("duration") long muteCycle,
                @retrofit2.http.Field("remark") String remark);

        /**
         * @param operatorUid 操作人uid
         * @param  roomUid 房间uid
         * @param  muteUid 被禁言用户uid
         */
        @FormUrlEncoded
        @POST("/room/mute/del")
        Single<ServiceResult<Boolean>> delMute(
                @retrofit2.http.Field("roomUid") long roomUid,
                @retrofit2.http.Field("uid") long operatorUid,
                @retrofit2.http.Field("targetUid") long muteUid);
    }
}
