/*
 * Drives entry into a voice chat room and related room lookups for an AvRoomView. joinRoom checks
 * the target, leaves any different current room, stores the target as the shared current room in
 * AvRoomDataManager, then chains enterRoom, parseEnterResult, applyMicQueueMembers and
 * fetchQueueMembers before onRoomEntered starts the RTC engine and tells the view. A failure
 * anywhere in that chain arrives as a Throwable whose message is a code, and handleEnterError
 * turns it into a view callback, an error log and room event 20. The mic queue map in
 * AvRoomDataManager, keyed by mic position, is shared state: the parse steps fill it, and
 * buildQueueInfo writes the room owner into position -1.
 */
package com.priderex.duanhun.avroom.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.priderex.duanhun.avroom.view.AvRoomView;
import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.statistic.LogFactory;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 语音房间的Presenter
 */
public class AvRoomPresenter extends BaseMvpPresenter<AvRoomView> {

    /**
     * Single model instance used for every room, IM and server request in this presenter.
     */
    private final AvRoomModel avRoomModel = new AvRoomModel();
    /**
     * Decodes the JSON strings held in the IM room extension into RoomInfo, a position map and
     * RoomMicInfo objects.
     */
    private final Gson gson = new Gson();
    /**
     * Disposed and cleared in onDestroyPresenter.
     */
    private Disposable disposable;

    /**
     * 加入聊天室
     * @param targetRoomInfo    目标聊天室
     * @param roomType          类型
     */
    public void joinRoom(final RoomInfo targetRoomInfo, int roomType, String keepAccount) {
        // if target chatRoomInfo is null return
        if (targetRoomInfo == null) {
            // getMvpView() can be null once the view has detached, so every view callback in this
            // class is guarded this way.
            if (getMvpView() != null) {
                getMvpView().onRoomNotExist();
            }
            return;
        }
        // if the app public chat room ,refuse to enter.
        if (!TextUtils.isEmpty(PublicChatHallDataManager.get().getPublicChatHallUid())
                && Objects.equals(targetRoomInfo.getUid(), Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid()))) {
            // A request for the public chat hall's room is refused by reusing code 13002, which
            // handleEnterError reports as onRoomNotExist.
            handleEnterError(new Throwable("13002"));
            return;
        }
        // if current chatRoomInfo not null and then exit it.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            // The same room is already current, so the method returns with no request and no view
            // callback.
            if (currentRoomInfo.getUid() == targetRoomInfo.getUid()) {
                return;
            }
            // A different room is left first. The exit is asynchronous, and only a successful exit
            // calls onExitRoom.
            exitCurrentRoom();
        }
        // The target is made current before the enter request so that parseEnterResult can write
        // onlineNum into it and handleEnterError can log its uid.
        AvRoomDataManager.get().mCurrentRoomInfo = targetRoomInfo;
        // bindUntilEvent(DESTROY) ends the chain with the presenter, and the final stage is
        // observed on the main thread so view callbacks run there. The order matters:
        // parseEnterResult creates the queue positions, applyMicQueueMembers attaches members to
        // them and returns their uids, and fetchQueueMembers looks those uids up.
        avRoomModel.enterRoom(targetRoomInfo.getRoomId(), 3, roomType, keepAccount)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap((EnterChatRoomResultData data) -> parseEnterResult(data))
                .map((List<Entry<String, String>> entries) -> applyMicQueueMembers(entries))
                .flatMap((List<String> accounts) -> fetchQueueMembers(accounts))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(array -> onRoomEntered(targetRoomInfo, array), e -> handleEnterError(e));
    }

    /**
     * Starts the RTC engine under the current user's uid, logs a verbose IM channel event with
     * type "1", then reports enterRoomSuccess.
     */
    private void onRoomEntered(RoomInfo currentRoomInfo, SparseArray array) throws Exception {
        // start the rtc engine for the current user
        long myUid = AuthModel.get().getCurrentUid();
        RtcEngineManager.get().startRtcEngine(myUid);
        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                .append("roomUid", String.valueOf(currentRoomInfo.getUid()))
                .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                .append("type", "1"));
        if (getMvpView() != null) {
            getMvpView().enterRoomSuccess();
        }
    }

    /**
     * Returns a queue entry for a user at mic position -1, which loadRoomOwner uses for the room
     * owner. A null user returns null and leaves the map unchanged.
     */
    public RoomQueueInfo buildQueueInfo(UserInfo info) {
        if (info == null)
            return null;
        RoomMicInfo micInfo = null;
        // The RoomMicInfo already stored at -1 is reused and updated in place through setUid, so
        // existing mic state at that position is kept.
        if (AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1) != null
                && AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1).mRoomMicInfo != null) {
            micInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1).mRoomMicInfo;
        } else {
            micInfo = new RoomMicInfo();
        }
        micInfo.setUid(info.getUid());
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        chatRoomMember.setAccount(String.valueOf(info.getUid()));
        chatRoomMember.setAvatar(info.getAvatar());
        chatRoomMember.setNick(info.getNick());
        // The headwear effect is nested under the member's own account, so uid 42 gives an
        // extension of {"42": {"pic": effect}}.
        if (info.getUserHeadwear() != null && info.getUserHeadwear().getEffect() != null){
            Map<String, Object> extension = new HashMap<>();
            Map<String, Object> weariable = new HashMap<>();
            weariable.put("pic",info.getUserHeadwear().getEffect());
            extension.put(chatRoomMember.getAccount(), weariable);
            chatRoomMember.setExtension(extension);
        }
        RoomQueueInfo queueInfo = new RoomQueueInfo(micInfo, chatRoomMember);
        // If position -1 already has an entry, only its member is replaced. The returned object is
        // a new RoomQueueInfo that shares the same mic info and member with it.
        if (AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1) != null) {
            AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1).mChatRoomMember = chatRoomMember;
        } else {
            AvRoomDataManager.get().getmMicQueueMemberMap().put(-1, queueInfo);
        }
        return queueInfo;
    }

    /**
     * Maps an enter error code, carried as the Throwable message, to a view callback, then logs it
     * and posts room event 20. A null message is handled by the default case.
     */
    private void handleEnterError(Throwable e) {
        e.printStackTrace();
        // This default reason is used by the default case and, for codes that do not overwrite it,
        // in the log.
        String realReason = "登录状态异常,请尝试重新登录!" + e.getMessage();
        // The log's roomUid is empty when no room is current.
        String errorStr = AvRoomDataManager.get().mCurrentRoomInfo != null ? String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()) : "";
        // A switch on a null String would throw, so String.valueOf turns a null message into
        // "null", which then matches no case.
        switch (String.valueOf(e.getMessage())) {
            case "414":
                realReason = "参数错误";
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "参数错误");
                }
                break;
            case "403":
                realReason = "无权限";
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "无权限");
                }
                break;
            // 404 has no body and falls through to 13002, so both codes report onRoomNotExist.
            case "404":
                //当前进入聊天室跟公聊大厅的聊天室uid相同，则提示聊天室为空时
            case "13002":
                realReason = "聊天室不存在";
                if (getMvpView() != null) {
                    getMvpView().onRoomNotExist();
                }
                break;
            // 500 only sets the reason. It gets no view callback and is only logged.
            case "500":
                realReason = "服务器内部错误";
                break;
            case "13001":
                realReason = "IM主连接状态异常";
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "IM主连接状态异常");
                }
                break;
            case "13003":
                realReason = "黑名单用户禁止进入聊天室";
                if (getMvpView() != null) {
                    getMvpView().onEnterRoomBlacklisted();
                }
                break;
            // -1101 comes from parseEnterResult when the IM enter data is unusable. The room is
            // left before the failure is reported.
            case "-1101":
                realReason = "云信进入聊天室后,返回的聊天室信息异常";
                exitCurrentRoom();
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "登录状态异常,请尝试重新登录!" + e.getMessage());
                }
                break;
            default:
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, realReason);
                }
                break;
        }
        // Every code is logged at error level with the room uid, the user uid and the code and
        // reason pair.
        StatisticManager.Instance().sendAliyunLog(LogFactory.create(
                LogProtocol.LogLevel.LEVEL_ERROR,
                LogProtocol.Topic.TOPIC_IM_LOG,
                LogProtocol.Event.EVENT_IM_CHANNEL)
                .append("roomUid", errorStr)
                .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                .append("type", "1")
                .append("error", "{code:" + e.getMessage() + ",  reason:" + realReason + "}"));
        // Room event 20 is posted after the view callback for every code, including the ones that
        // have no callback.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
    }

    /**
     * Empty or null accounts skip the lookup and emit the shared map at once. Otherwise the
     * fetched members' extensions are merged into the matching queue entries on the main thread,
     * and the same shared map is emitted.
     */
    private Observable<SparseArray<RoomQueueInfo>> fetchQueueMembers(List<String> accounts) {
        if (CollectionUtils.isEmpty(accounts)) {
            //if accounts is empty, return now
            return Observable.just(AvRoomDataManager.get().getmMicQueueMemberMap());
        }
        //fetch members with accounts, update it to chatRoomMember field of RoomQueueInfo
        return IMNetEaseManager.get().fetchRoomMembersByIds(accounts)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((List<ChatRoomMember> list) -> {
                    for (ChatRoomMember chatRoomMember : list) {
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(chatRoomMember);
                    }
                    return Single.just(AvRoomDataManager.get().getmMicQueueMemberMap());
                }).toObservable();
    }

    /**
     * Each entry maps a mic position string to a JSON member description. Only positions already
     * in the map (created by parseEnterResult) are updated. For example, ("2",
     * {"uid":1001,"nick":"a"}) with an entry at 2 gives a member with account "1001" and nick "a",
     * and the method returns ["1001"].
     */
    private List<String> applyMicQueueMembers(@Nullable List<Entry<String, String>> entries) {
        List<String> members = new ArrayList<>();
        if (CollectionUtils.isEmpty(entries)) {
            return members;
        }
        JsonParser parser = new JsonParser();
        for (Entry<String, String> entry : entries) {
            RoomQueueInfo info = AvRoomDataManager.get().getmMicQueueMemberMap().get(Integer.parseInt(entry.key));
            //if there is no queue info at this position, continue
            if (info == null) {
                continue;
            }
            // If a value is not a JSON object, Gson throws here, and the error reaches
            // handleEnterError through the chain's error path.
            JsonObject mMicInfoObject = parser.parse(entry.value).getAsJsonObject();
            if (mMicInfoObject != null) {
                ChatRoomMember chatRoomMember = new ChatRoomMember();
                // The uid is read as a number and turned into a string so that it matches the
                // account format that fetchQueueMembers looks up.
                if (mMicInfoObject.has("uid")) {
                    JsonElement uidJA = mMicInfoObject.get("uid");
                    long jsonUid = uidJA.getAsLong();
                    String uid = String.valueOf(jsonUid);
                    members.add(uid);
                    chatRoomMember.setAccount(uid);
                }
                if (mMicInfoObject.has("nick")) {
                    JsonElement nickJA = mMicInfoObject.get("nick");
                    String nick = nickJA.getAsString();
                    chatRoomMember.setNick(nick);
                }
                if (mMicInfoObject.has("avatar")) {
                    JsonElement avatarJA = mMicInfoObject.get("avatar");
                    String avatar = avatarJA.getAsString();
                    chatRoomMember.setAvatar(avatar);
                }
                if (mMicInfoObject.has("gender")) {
                    JsonElement genderJA = mMicInfoObject.get("gender");
                    // Gender is stored on the queue info itself, not on the member.
                    info.gender = genderJA.getAsInt();
                }
                // The member is replaced even when none of the keys are present, which leaves an
                // empty ChatRoomMember.
                info.mChatRoomMember = chatRoomMember;
            }
            // The same object is put back under the same integer key as the lookup above.
            AvRoomDataManager.get().getmMicQueueMemberMap().put(Integer.valueOf(entry.key), info);
        }
        return members;
    }

    /**
     * Stores the raw enter result before any checks, so it is kept even on failure. Null data,
     * null room info, a null extension or an empty "micQueue" string all end in -1101. A present
     * "roomInfo" still replaces the current room before a missing mic queue fails.
     */
    @Nullable
    private ObservableSource<List<Entry<String, String>>> parseEnterResult(EnterChatRoomResultData data) {
        AvRoomDataManager.get().mEnterChatRoomResultData = data;
        //if enter is not success
        if (data == null) {
            return Observable.error(new Throwable("-1101"));
        }
        //if room info is null
        ChatRoomInfo mRoomInfo = data.getRoomInfo();
        if (mRoomInfo == null) {
            return Observable.error(new Throwable("-1101"));
        }
        //下面为聊天室其他信息，按需赋值
        AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = mRoomInfo.getOnlineUserCount();
        Map<String, Object> roomExtension = mRoomInfo.getExtension();
        if (roomExtension != null) {
            String roomStr = (String) roomExtension.get("roomInfo");
            if (!TextUtils.isEmpty(roomStr)) {
                RoomInfo newRoom = gson.fromJson(roomStr, RoomInfo.class);
                newRoom.setRoomId(Long.valueOf(mRoomInfo.getRoomId()));
                // onlineNum and heatValue are copied from the previous object so that the
                // replacement keeps them. The roomId is taken from the IM room.
                newRoom.onlineNum = AvRoomDataManager.get().mCurrentRoomInfo.onlineNum;
                newRoom.heatValue = AvRoomDataManager.get().mCurrentRoomInfo.heatValue;
                AvRoomDataManager.get().mCurrentRoomInfo = newRoom;
            }
            //parse data
            String micInfoStr = (String) roomExtension.get("micQueue");
            if (!TextUtils.isEmpty(micInfoStr)) {
                Map<String, String> micQueueStrMap = gson.fromJson(micInfoStr, new TypeToken<Map<String, String>>() {
                }.getType());
                for (Map.Entry<String, String> entry : micQueueStrMap.entrySet()) {
                    String keys = entry.getKey();
                    String values = entry.getValue();
                    // Each position gets its decoded RoomMicInfo and a null member, which
                    // applyMicQueueMembers fills in later.
                    AvRoomDataManager.get().getmMicQueueMemberMap().put(Integer.valueOf(keys), new RoomQueueInfo(gson.fromJson(values, RoomMicInfo.class), null));
                }
                //query mic queue info
                return avRoomModel.queryRoomMicInfo(mRoomInfo.getRoomId());
            }
        }
        return Observable.error(new Throwable("-1101"));
    }

    //退出当前聊天室
    public void exitCurrentRoom() {
        // Exit failures are ignored. On success the view receives whatever mCurrentRoomInfo holds
        // when the callback runs.
        avRoomModel.exitRoom(new ResultCallback<String>() {
            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().onExitRoom(AvRoomDataManager.get().mCurrentRoomInfo);
                }
            }
        });
    }

    /**
     * Looks up a user's room on the server. An empty uid returns without any callback.
     */
    public void requestRoomInfo(String targetUid) {
        if (TextUtils.isEmpty(targetUid)) {
            return;
        }
        avRoomModel.requestRoomInfoFromService(targetUid, new ResultCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoFail(error);
                }
                // Failures are reported to the view and logged with the target uid, the error code
                // and the reason.
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(
                        LogProtocol.LogLevel.LEVEL_ERROR,
                        LogProtocol.Topic.TOPIC_BUSINESS_LOG,
                        LogProtocol.Event.EVENT_ROOM_GET)
                        .append("targetUid", targetUid)
                        .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                        .append("error", "{code:" + code + "  reason:" + error + "}"));
            }

            @Override
            public void onSuccess(RoomInfo data) {
                // A null result or roomId 0 counts as no room: the view gets onRoomNotExist and an
                // error is logged, and requestRoomInfoSuccess is skipped.
                if (data == null || data.getRoomId() == 0) {
                    if (getMvpView() != null) {
                        getMvpView().onRoomNotExist();
                    }
                    StatisticManager.Instance().sendAliyunLog(LogFactory.create(
                            LogProtocol.LogLevel.LEVEL_ERROR,
                            LogProtocol.Topic.TOPIC_BUSINESS_LOG,
                            LogProtocol.Event.EVENT_ROOM_GET)
                            .append("targetUid", targetUid)
                            .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                            .append("error", "{code:  reason: RoomInfo == null || RoomInfo.getRoomId() == 0}"));
                    return;
                }
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoSuccess(data);
                }
            }
        });
    }

    public void loadActionDialog(int type) {
        // The type is passed through unchanged. The returned list or error message goes straight
        // to the view.
        avRoomModel.getActionDialog(type, new ResultCallback<List<ActionDialogInfo>>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onGetActionDialogError(error);
                }
            }

            @Override
            public void onSuccess(List<ActionDialogInfo> data) {
                if (getMvpView() != null) {
                    getMvpView().showActionDialog(data);
                }
            }
        });
    }

    public void loadNormalChatMember() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room there is no room id, so no request is made. The request's result
        // is not handled here.
        if (roomInfo == null) return;
        long uid = AuthModel.get().getCurrentUid();
        avRoomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), uid);
    }

    @Override
    public void onDestroyPresenter() {
        // The base cleanup runs before the local disposable is released.
        super.onDestroyPresenter();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    public void loadMcAward() {
        // On success the award list is written into shared state. bindToLifecycle ties the request
        // to the presenter's lifecycle.
        avRoomModel.getMcAward()
                .doOnSuccess(AvRoomPresenter::updateRankingAwardList)
                .compose(bindToLifecycle())
                .subscribe();
    }

    private static void updateRankingAwardList(ServiceResult result) throws Exception {
        // Clearing first makes the server data replace the list's contents instead of adding to
        // them.
        AvRoomDataManager.get().rankingAwardList.clear();
        AvRoomDataManager.get().rankingAwardList.addAll((Collection) result.getData());
    }

    public void loadRoomOwner(long uid) {
        // bindUntilEvent(DESTROY) drops the result once the presenter is destroyed. Only success
        // is acted on.
        UserModel.get().getUserInfo(uid, true).compose(bindUntilEvent(PresenterEvent.DESTROY)).subscribe(new SingleObserver<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                setRoomOwner(userInfo);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void setRoomOwner(UserInfo userInfo) {
        // The owner is stored as a queue entry built by buildQueueInfo, which also places it at
        // mic position -1.
        AvRoomDataManager.get().setmRoomOwerInfo(buildQueueInfo(userInfo));
    }
}
