/*
 * Connects the app to audio chat rooms: entering and leaving the IM chat room, telling the app
 * server about entry and exit, loading room info, and room features such as charm values and
 * offline mode. Entering builds an extension map from the cached current user and sends it through
 * the IM SDK. Exiting reads the shared room state in AvRoomDataManager, ends statistics events,
 * publishes a RoomEvent, notifies the server, and finally leaves the chat room, which releases
 * that shared state. Most other methods wrap one mRoomService call on io and main-thread
 * schedulers, returned as an Rx stream or delivered through execute to a ResultCallback.
 */
package com.priderex.xchat_android_core.room.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueRankingAward;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_core.room.event.RoomInfoEvent;
import com.priderex.xchat_android_core.room.model.inteface.IAvRoomModel;
import com.priderex.xchat_android_core.statistic.LogFactory;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;
import com.priderex.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.impl.ChatRoomServiceImpl;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton; the room calls reach mRoomService inherited from RoomBaseModel.
 */
public class AvRoomModel extends RoomBaseModel implements IAvRoomModel {

    /**
     * Created eagerly when the class loads, so the null branch in get() is only a fallback;
     * volatile keeps the double-checked lazy path correct if it is taken.
     */
    private static volatile AvRoomModel instance = new AvRoomModel();

    public static AvRoomModel get() {
        if (null == instance) {
            synchronized (AvRoomModel.class) {
                if (instance == null)
                    instance = new AvRoomModel();
            }
        }
        return instance;
    }

    @Override
    public Observable<EnterChatRoomResultData> enterRoom(long uid, int requestCode, int fromType, String workAuthor) {
        // Nothing is built or sent until a subscriber arrives, and the work then runs on the
        // computation scheduler; the stream emits once and completes on SDK success, or errors.
        return Observable.create((ObservableOnSubscribe<EnterChatRoomResultData>) emitter -> {
            EnterChatRoomData enterData = new EnterChatRoomData(String.valueOf(uid));
            // 附加信息
            long currentUid = AuthModel.get().getCurrentUid();
            // The cached profile of the logged-in user, not the room owner, feeds the extension;
            // without it the stream errors at once and the SDK is never called.
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(currentUid, false);
            if (userInfo == null) {
                emitter.onError(new Throwable("userInfo is null"));
                return;
            }
            NobleInfo nobleVo = userInfo.getNobleInfo();
            HeadWearInfo userHeadwear = userInfo.getUserHeadwear();
            UserLevelVo level = userInfo.getUserLevelVo();
            CarInfo carInfo = userInfo.getCarInfo();
            Map<String, Object> extension = new HashMap<>(1);
            // Each toMap call below returns the map for the next call, so the decorations pile
            // into one map in this order: profile, noble, level, car, headwear.
            Map<String, Object> map = userInfo.toMap(null, userInfo);
            if (level != null) {
                // Noble fields are merged only when a level object also exists and the noble level
                // is above 0; a user with a noble but no level sends no noble fields.
                if (nobleVo != null && nobleVo.getLevel() > 0) {
                    map = nobleVo.toMap(map);
                }
                map = level.toMap(map);
            }
            if (carInfo != null) {
                //坐骑
                map = carInfo.toMap(map, carInfo);
            }
            // Headwear is included only while its status is STATUS_IN_USED, so owned but unworn
            // headwear is left out.
            if (userHeadwear != null && userHeadwear.getStatus() == HeadWearInfo.STATUS_IN_USED) {
                map = userHeadwear.toMap(map);
            }
            // Guards against a toMap returning null, so the puts below always have a map to write
            // into.
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("fromType", fromType);
            map.put("workAuthor", workAuthor);

            // This flag comes from getCacheLoginUserInfo(), a separate lookup from userInfo above,
            // and is always written as an explicit true or false.
            if (UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
                map.put("superTubeStatus", true);
            } else {
                map.put("superTubeStatus", false);
            }
            // Only the first nameplate is sent: its picture under "nameplate" when it has no
            // effect, otherwise its effect under "nameplateEF", never both.
            if (userInfo.getUserNameplateVoList() != null && userInfo.getUserNameplateVoList().size() > 0) {
                if (TextUtils.isEmpty(userInfo.getUserNameplateVoList().get(0).getEffect())) {
                    map.put("nameplate", userInfo.getUserNameplateVoList().get(0).getPic());
                } else {
                    map.put("nameplateEF", userInfo.getUserNameplateVoList().get(0).getEffect());
                }
            }

            // fromType, workAuthor and superTubeStatus are always put above, so the map holds at
            // least three entries here and is stored under the current uid as a string key.
            if (map.size() > 0) {
                extension.put(String.valueOf(currentUid), map);
            }

            if (extension.size() > 0) {
                enterData.setExtension(extension);
            }
            // requestCode goes straight to enterChatRoomEx; a failure code becomes the message of
            // the emitted Throwable, for example onFailed(408) errors with message "408".
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(enterData, requestCode).setCallback(new RequestCallback<EnterChatRoomResultData>() {
                @Override
                public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                    emitter.onNext(enterChatRoomResultData);
                    emitter.onComplete();
                }

                @Override
                public void onFailed(int code) {
                    emitter.onError(new Throwable(String.valueOf(code)));
                }

                @Override
                public void onException(Throwable throwable) {
                    emitter.onError(throwable);
                }
            });
        }).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    /**
     * 退出房间
     *
     * @param roomId 房间的ID
     */
    @Override
    public void quitRoom(final String roomId) {
        // An empty roomId does nothing at all, so AvRoomDataManager is not released either.
        if (!TextUtils.isEmpty(roomId)) {
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId);
            AvRoomDataManager.get().release();
        }
    }



    /**
     * Leaves the current room in a fixed order: statistics, room event, caller callback, server
     * notice, then quitRoom. Server replies are only logged, so the callback reports success
     * before the server has answered.
     */
    @SuppressLint("CheckResult")
    @Override
    public void exitRoom(ResultCallback<String> callBack) {
        // The room being left is always taken from shared state, not from a parameter.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        final String roomUid;
        long currentUid = AuthModel.get().getCurrentUid();
        if (roomInfo != null) {
            // The chat room id is getRoomId(), while the owner checks and statistics below use
            // getUid(), the room owner's uid.
            roomUid = String.valueOf(roomInfo.getRoomId());
        } else {
            // With no current room the caller gets error code 0, an error log is sent, and nothing
            // else runs.
            if (callBack != null) {
                callBack.onFail(0, "退出房间 RoomInfo = null 没有房间信息");
            }
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR,
                    LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", "")
                    .append("uid", String.valueOf(currentUid))
                    .append("type", "2")
                    .append(LogProtocol.CommonKey.KEY_ERROR.getName(), "退出房间 " + "RoomInfo = null 没有房间信息" + "(" + 0 + ")"));
            return;
        }

        // Only the room owner ends the open-room timing event; for any room type other than
        // ROOMTYPE_HOME_PARTY the owner also tells the server the room is closing.
        if (roomInfo.getUid() == currentUid) {
            // 统计开房总时间
            Map<String, String> map = new HashMap<>(2);
            map.put("roomType", "" + roomInfo.getType());
            map.put("roomUid", "" + roomInfo.getUid());
            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_OPENROOM, "开房", map);
            if (roomInfo.getType() != RoomInfo.ROOMTYPE_HOME_PARTY) {
                quitRoomForOurService(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.i("通知服务端退出房间成功:" + data);
                    }

                    @Override
                    public void onFail(int errno, String error) {
                        Logger.i("通知服务端退出房间失败:" + error);
                    }
                });
            }
        }
        // Every exit, owner or not, ends the enter-room timing event keyed by the owner uid.
        Map<String, String> map = new HashMap<>(1);
        map.put("roomUid", "" + roomInfo.getUid());
        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.EVENT_ENTERROOM, "进入房间", map);

        // Event code 20 is pushed with the room info onto the IM manager's chat room event stream,
        // so its listeners hear of the exit before the chat room is actually left.
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setRoomInfo(roomInfo);
        roomEvent.setEvent(20);
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(roomEvent);

        // The verbose exit log is sent only when a callback was supplied.
        if (callBack != null) {
            callBack.onSuccess("成功");
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                    LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", roomUid)
                    .append("uid", String.valueOf(currentUid))
                    .append("type", "2"));
        }
        // quitUserRoom reads mCurrentRoomInfo when it is called, which happens here before
        // quitRoom releases AvRoomDataManager on the next statement.
        quitUserRoom().subscribe(new io.reactivex.observers.DisposableObserver<ServiceResult<String>>() {
            @Override
            public void onNext(ServiceResult<String> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        Logger.i("quitUserRoom 通知服务端退出房间成功:" + response);
                    } else {
                        Logger.i("quitUserRoom 通知服务端退出房间失败:" + response);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.i("quitUserRoom 通知服务端退出房间失败:" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
        // Ends the IM chat room session and releases the shared room data; the roomUid captured
        // earlier keeps this working after the release.
        quitRoom(roomUid);
    }

    /**
     * Same exit sequence as exitRoom, except the callback receives the RoomInfo that was left
     * instead of a fixed success string.
     */
    @SuppressLint("CheckResult")
    @Override
    public void exitRoom2(ResultCallback<RoomInfo> callBack) {
        // Read once and held locally, so the RoomInfo passed to the callback is the one captured
        // before quitRoom releases shared state.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        final String roomUid;
        long currentUid = AuthModel.get().getCurrentUid();
        if (roomInfo != null) {
            roomUid = String.valueOf(roomInfo.getRoomId());
        } else {
            if (callBack != null) {
                callBack.onFail(0, "退出房间 RoomInfo = null 没有房间信息");
            }
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR,
                    LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", "")
                    .append("uid", String.valueOf(currentUid))
                    .append("type", "2")
                    .append(LogProtocol.CommonKey.KEY_ERROR.getName(), "退出房间 " + "RoomInfo = null 没有房间信息" + "(" + 0 + ")"));
            return;
        }

        // Owner-only branch: ends the open-room timing event and, outside home-party rooms, sends
        // the server close notice.
        if (roomInfo.getUid() == currentUid) {
            // 统计开房总时间
            Map<String, String> map = new HashMap<>(2);
            map.put("roomType", "" + roomInfo.getType());
            map.put("roomUid", "" + roomInfo.getUid());
            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_OPENROOM, "开房", map);
            if (roomInfo.getType() != RoomInfo.ROOMTYPE_HOME_PARTY) {
                quitRoomForOurService(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.i("通知服务端退出房间成功:" + data);
                    }

                    @Override
                    public void onFail(int errno, String error) {
                        Logger.i("通知服务端退出房间失败:" + error);
                    }
                });
            }
        }
        Map<String, String> map = new HashMap<>(1);
        map.put("roomUid", "" + roomInfo.getUid());
        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.EVENT_ENTERROOM, "进入房间", map);

        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setRoomInfo(roomInfo);
        roomEvent.setEvent(20);
        // Listeners get the same exit event code as in exitRoom.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(roomEvent);

        // The callback gets the room object read at the start of this method.
        if (callBack != null) {
            callBack.onSuccess(roomInfo);
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                    LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", roomUid)
                    .append("uid", String.valueOf(currentUid))
                    .append("type", "2"));
        }
        // Subscribed before quitRoom so the room uid is read while shared state is still intact.
        quitUserRoom().subscribe(new io.reactivex.observers.DisposableObserver<ServiceResult<String>>() {
            @Override
            public void onNext(ServiceResult<String> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        Logger.i("quitUserRoom 通知服务端退出房间成功:" + response);
                    } else {
                        Logger.i("quitUserRoom 通知服务端退出房间失败:" + response);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.i("quitUserRoom 通知服务端退出房间失败:" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
        quitRoom(roomUid);
    }

    /**
     * Tells the server the current user's room is closed, using the uid and ticket from AuthModel;
     * the result reaches callBack on the main thread through execute.
     */
    @Override
    public void quitRoomForOurService(ResultCallback<String> callBack) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        execute(mRoomService.quiteRoomForOurService(uid, ticket).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    @Override
    public Observable<ServiceResult<String>> quitUserRoom() {
        // String.valueOf of a long is never empty, so of the two checks below only an empty ticket
        // takes the error branch.
        final String uid = String.valueOf(AuthModel.get().getCurrentUid());
        final String ticket = AuthModel.get().getTicket();
        // The room owner uid comes from shared state, so a current room must be set before calling
        // this.
        final String roomUid = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(ticket)) {
            // Without a login ticket the server is not called; the returned stream errors as soon
            // as it is subscribed.
            return Observable.create(new ObservableOnSubscribe<ServiceResult<String>>() {
                @Override
                public void subscribe(ObservableEmitter<ServiceResult<String>> e) throws Exception {
                    e.onError(new Throwable("已经退出了"));
                }
            });
        }
        return mRoomService.quitUserRoom(uid, ticket, roomUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> quitUserRoomV2() {
        final String uid = String.valueOf(AuthModel.get().getCurrentUid());
        final long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        final String ticket = AuthModel.get().getTicket();
        // The response is passed through the base model's getCommonExceptionFunction and
        // getFunction, then delivered on the main thread.
        return mRoomService.quitUserRoomV2(uid, roomUid, ticket).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .flatMap(getFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void requestRoomInfoFromService(String roomUid, ResultCallback<RoomInfo> callBack) {
        // Page type 0 is used for the RoomInfoEvent posted by the three-argument overload.
        requestRoomInfoFromService(roomUid, 0, callBack);
    }

    @Override
    public Single<RoomInfo> requestRoomInfo(String roomUid) {
        // Returns a Single shaped by RxHelper's handleBeanData and handleSchedulers, with no
        // EventBus post and no timeout, unlike requestRoomInfoFromService.
        return mRoomService.getRoomInfo(roomUid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Fetches room info with a 10 second timeout; the result goes to callBack through execute, and
     * successful data is also broadcast on EventBus.
     */
    public void requestRoomInfoFromService(String roomUid, final int pageType, ResultCallback<RoomInfo> callBack) {
        execute(mRoomService.getRoomInfo(roomUid)
                .timeout(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSuccess(new Consumer<RoomResult>() {
                    @Override
                    public void accept(RoomResult roomInfoResult) throws Exception {
                        // Posts only when the result is a success with non-null data, tagged with
                        // pageType so receivers can tell which page asked.
                        if (roomInfoResult != null && roomInfoResult.isSuccess() && roomInfoResult.getData() != null) {
                            // This step is upstream of observeOn(mainThread), so the post is made
                            // before the switch to the main thread.
                            EventBus.getDefault().post(new RoomInfoEvent(pageType, roomInfoResult.getData()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                , callBack);
    }

    @Override
    public void getActionDialog(int screenType, ResultCallback<List<ActionDialogInfo>> callback) {
        // The screen type is sent to the server as a string.
        execute(mRoomService.getActionDialog(String.valueOf(screenType))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                callback);
    }

    @Override
    public Single<ServiceResult<RoomInfo>> userRoomIn(String roomUid, long uid) {
        // The entry source is read once and reset to 0 at call time, not at subscribe time, so it
        // is reported for one entry only and later calls send 0 until it is set again.
        int inRoomSource = AvRoomDataManager.get().inRoomSource;
        AvRoomDataManager.get().inRoomSource = 0;  //用了后置空
        return mRoomService.userRoomIn(roomUid, AuthModel.get().getTicket(), inRoomSource, String.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void getNormalChatMember(String mCurrentRoomId, long currentUid) {
        // Fetches at most 100 NORMAL members starting from 0; failures and exceptions are ignored
        // and leave shared state unchanged.
        ChatRoomServiceImpl.getInstance().fetchRoomMembers(mCurrentRoomId, MemberQueryType.NORMAL, 0, 100, new RequestCallback<List<ChatRoomMember>>() {
            @Override
            public void onSuccess(List<ChatRoomMember> list) {
                // An empty result returns before clearMembers, so the previously stored member
                // lists stay as they were.
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                AvRoomDataManager.get().clearMembers();
                for (ChatRoomMember member : list) {
                    // The member whose account equals the given uid as a string becomes
                    // mOwnerMember; if none matches, the old value stays.
                    if (Objects.equals(member.getAccount(), String.valueOf(currentUid))) {
                        AvRoomDataManager.get().mOwnerMember = member;
                    }

                    // Admins are added one by one while a creator replaces mRoomCreateMember, so
                    // with two creators the last one in the list wins.
                    if (member.getMemberType() == MemberType.ADMIN) {
                        AvRoomDataManager.get().addAdminMember(member);
                    }

                    if (member.getMemberType() == MemberType.CREATOR) {
                        AvRoomDataManager.get().mRoomCreateMember = member;
                    }
                }
                // The whole list, admins and creator included, is appended to both the fixed and
                // all-member lists after clearMembers emptied them.
                AvRoomDataManager.get().mRoomFixedMemberList.addAll(list);
                AvRoomDataManager.get().mRoomAllMemberList.addAll(list);
                // Listeners are notified after every list is filled, so they see the complete
                // admin set.
                IMNetEaseManager.get().noticeManagerChange();
                Logger.i("进入房间获取固定成员成功,人数:" + list.size());
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    @Override
    public Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String keyWord, int page, int pageSize) {
        // Page and page size go to the server unchanged; RxHelper.handleSchedulers sets the
        // threads.
        return mRoomService.roomSearch(keyWord, page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RoomResult> getUserRoom(long uid) {
        // Looks up a room by owner uid, sent as a string.
        return mRoomService.getUserRoom(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers());
    }


    @Override
    public Single<ServiceResult<Void>> upMicroForCharmValue(long roomUid, long uid, int mic) {
        // Sends the room owner uid, the user uid and the mic position to the gift-value endpoint
        // when a user goes on mic.
        return mRoomService.upMicroForGiftValue(String.valueOf(roomUid), String.valueOf(uid), mic)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<Void>> downMicroForCharmValue(long roomUid, long uid, int mic) {
        // Mirror of upMicroForCharmValue for a user leaving the mic.
        return mRoomService.downMicroForGiftValue(String.valueOf(roomUid), String.valueOf(uid), mic)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<CharmValueResult>> getRoomCharmValues(long roomUid, List<String> uids) {
        // Joins the uids with commas for one query value: ["7", "9"] becomes "7,9," and then "7,9"
        // after the trailing comma is removed.
        StringBuilder micUid = new StringBuilder();
        for (int i = 0; i < uids.size(); i++) {
            micUid.append(uids.get(i));
            micUid.append(",");
        }
        //去掉最后一个,号
        if (micUid.length() > 0) {
            micUid.deleteCharAt(micUid.length() - 1);
        }
        return mRoomService.getRoomCharmValues(String.valueOf(roomUid), micUid.toString())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<CharmValueResult>> clearCharmValueByUid(long roomUid, long uid) {
        // Besides room and user, sends the current mic queue as a string built by
        // AvRoomDataManager, so mic state must be loaded first.
        return mRoomService.clearCharmValueById(String.valueOf(roomUid), String.valueOf(uid), AvRoomDataManager.get().getmMicQueueMemberMapToString())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<Void>> closeRoomCharmValue(long roomUid) {
        // Turns off charm values for the room; pairs with openRoomCharmValue.
        return mRoomService.closeRoomCharmValue(String.valueOf(roomUid))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<Void>> openRoomCharmValue(long roomUid) {
        // Turns charm values back on for the room.
        return mRoomService.openRoomCharmValue(String.valueOf(roomUid))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<Void>> closeRoomOfflineMode(long roomUid, long opUid, int offmodType) {
        // Sends the room owner uid, the operating user's uid and the offline mode type as given.
        return mRoomService.closeRoomOfflineMode(String.valueOf(roomUid), String.valueOf(opUid), offmodType)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<Void>> openRoomOfflineMode(long roomUid, long opUid, int offmodType) {
        // Same parameters as closeRoomOfflineMode, sent to the opening endpoint.
        return mRoomService.openRoomOfflineMode(String.valueOf(roomUid), String.valueOf(opUid), offmodType)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<CharmValueRankingAward>>> getMcAward() {
        // Takes no parameters and returns the list of ranking awards.
        return mRoomService.getMcAward()
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<String>> getHeatValue(long roomId) {
        // Takes the room id rather than the owner uid.
        return mRoomService.getHeatValue(roomId)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<Void>> cancelInRoomCallback(long targetUid) {
        // Sends only the target uid; the schedulers come from RxHelper like the other single-call
        // wrappers.
        return mRoomService.cancelInRoomCallback(targetUid)
                .compose(RxHelper.handleSchedulers());
    }
}
