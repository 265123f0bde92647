/*
 * Connects the NIM chat-room and peer-to-peer message SDKs to the voice-room state kept in
 * AvRoomDataManager. The singleton constructor registers SDK observers. Incoming chat-room batches
 * pass through dealChatMessage, which drops events for other rooms and updates mic slots, members
 * and admins. It turns each notification or custom attachment into a message for the display
 * subject (msgProcessor) or a coded RoomEvent on roomProcessor. Outgoing room actions build custom
 * attachments sent through sendChatRoomMessage, which adds the sender's extension first, while
 * mic, blacklist, manager and kick requests go through RoomBaseModel. Mic slots are shared mutable
 * state in AvRoomDataManager's SparseArray: getAllMicro rebuilds them in full, while upMicroQueue
 * and downMicroQueue edit one slot at a time.
 */
package com.priderex.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.MicQueueInfoList;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.exception.ErrorThrowable;
import com.priderex.xchat_android_core.family.bean.FamilyEvent;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.event.FamilyMineEvent;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;
import com.priderex.xchat_android_core.gift.GiftMessageModel;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CharmValueAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.FirstChargeAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAttackAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.priderex.xchat_android_core.im.custom.bean.NobleAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RouterType;
import com.priderex.xchat_android_core.im.custom.bean.SysFamilyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterEvent;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.room.auction.bean.AuctionInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.exception.AntiSpamHitException;
import com.priderex.xchat_android_core.room.face.DynamicFaceModel;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.event.KtvEvent;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.RoomBaseModel;
import com.priderex.xchat_android_core.room.queue.bean.QueuingMicMemeberInfo;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_core.share.bean.InAppSharingFamilyInfo;
import com.priderex.xchat_android_core.share.bean.InAppSharingRoomInfo;
import com.priderex.xchat_android_core.share.bean.InAppSharingTeamInfo;
import com.priderex.xchat_android_core.share.bean.InAppSharingVoiceInfo;
import com.priderex.xchat_android_core.share.bean.SessionType;
import com.priderex.xchat_android_core.statistic.LogFactory;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;
import com.priderex.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.GsonUtils;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.AntiSpamUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

public final class IMNetEaseManager {

    private static final String TAG = "IMNetEaseManager";
    /**
     * Room API model used by the kick-out observer to leave the room on the server and by
     * joinAvRoom to report room entry. It is assigned at the end of the constructor, after the SDK
     * observers are registered.
     */
    private final AvRoomModel model;
    /**
     * Server API model for mic, blacklist, manager and kick requests; every method here that uses
     * it subscribes to the result itself, so callers receive callbacks or nothing rather than a
     * stream.
     */
    private final RoomBaseModel mRoomBaseModel = new RoomBaseModel();
    /**
     * Stream of coded RoomEvents, created lazily by getChatRoomEventObservable; nearly every
     * notice method in this class pushes one event into it, and postRoomEvent lets other code do
     * the same.
     */
    private PublishProcessor<RoomEvent> roomProcessor;
    private PublishProcessor<FamilyEvent> familyProcessor;
    private PublishProcessor<RelationShipEvent> relationShipProcessor;

    private PublishProcessor<MonsterEvent> monsterEventPublishProcessor;
    /**
     * Stream of chat messages for the room message list, fed by addMessages and
     * addCloseScreenMessages. As a PublishSubject it keeps no backlog, so a message emitted while
     * nobody is subscribed is not delivered later.
     */
    private PublishSubject<ChatRoomMessage> msgProcessor;
    /**
     * Copy of the current user's mic slot (mic info plus member), taken when the room connection
     * drops to UNLOGIN or NET_BROKEN while the user sits on a mic. The next LOGINED status hands
     * this copy to listeners with event 24.
     */
    public RoomQueueInfo mCacheRoomQueueInfo;
    /**
     * SharedPreferences key prefix; the current uid is appended, so each account on the device
     * keeps its own record of rooms entered on the current day.
     */
    public static final String ROOM_ENTER_DAY = "current_day_room_id";
    public static final String ROOM_INTRO_TAG = "[房间介绍]";


    /**
     * Registers the SDK observers once, when the Helper holder first initialises the instance.
     * Field initialisers, including the MessageHandler, run before this body, so the Handler binds
     * to the Looper of the thread that first calls get(), and that thread needs a Looper for
     * construction to succeed.
     */
    private IMNetEaseManager() {
        registerInComingRoomMessage();
        registerKickoutEvent();
        registerOnlineStatusChange();
        registerServerMessage();
        registerMessageFilter();
        model = new AvRoomModel();
    }

    /**
     * Holder-class singleton: the JVM initialises Helper, and so the instance and its observers,
     * on the first call, and class initialisation makes that creation happen only once even across
     * threads.
     */
    public static IMNetEaseManager get() {
        return IMNetEaseManager.Helper.INSTANCE;
    }

    /**
     * 注册过滤器（幸运红包）
     * 仅发送者和接受者可见
     */
    private void registerMessageFilter() {
        // Registered as a filter on every incoming IM message; returning true tells the SDK to
        // ignore that message. Only custom attachments with first 21 and second 212 can be
        // dropped, and the code treats those as LuckyMoneyTipsAttachment; a custom message with no
        // attachment is kept.
        NIMClient.getService(MsgService.class).registerIMMessageFilter(message -> {
            if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                if (customAttachment == null) {
                    return false;
                }
                int second = customAttachment.getSecond();
                if (customAttachment.getFirst() == 21 && second == 212) {
                    LuckyMoneyTipsAttachment dataAttachment = (LuckyMoneyTipsAttachment) message.getAttachment();
                    LuckyMoneyInfo luckyInfo = dataAttachment.getLuckyMoneyInfo();
                    String uid = String.valueOf(AuthModel.get().getCurrentUid());
                    // Drops the tip when the current uid matches neither the receiver nor the
                    // sender. Both sides are compared as strings, so a current uid of 1001 against
                    // receiveUid 1001 keeps the message.
                    boolean flag = !Objects.equals(uid, String.valueOf(luckyInfo.getReceiveUid())) && !Objects.equals(uid, String.valueOf(luckyInfo.getSenderUid()));
                    if (flag) {
                        Log.e(TAG, "registerMessageFilter: ");
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /**
     * 注册系统信息监听
     */
    private void registerServerMessage() {
        // Observes peer-to-peer and system messages, separate from the chat-room observer; each
        // batch is handled message by message according to the attachment's runtime class.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> imMessages) {
                // The batch is first narrowed by IMMessageManager.filterMessage, and only what it
                // returns is examined here.
                imMessages = IMMessageManager.filterMessage(imMessages);

                for (IMMessage message : imMessages) {
                    MsgAttachment messageAttachment = message.getAttachment();
                    if (messageAttachment instanceof NobleAttachment) {
                        NobleAttachment nobleAttachment = (NobleAttachment) messageAttachment;
                        if (nobleAttachment.getFirst() == 14) {
                            int second = ((NobleAttachment) messageAttachment).getSecond();
                            // Seconds 142 and 145 under first 14 republish this user's role
                            // extension in the current room; when no room is held or its id is 0
                            // the message is skipped with continue, not the whole batch.
                            if (second == 142 || second == 145) {
                                //更新是否是管理员用户信息
                                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                                if (roomInfo == null || roomInfo.getRoomId() == 0) {
                                    continue;
                                }
                                updateMyRoomRole();
                            }
                        }

                    } else if (messageAttachment instanceof CarAttachment) {
                        CarAttachment carAttachment = (CarAttachment) messageAttachment;
                        if (carAttachment.getFirst() == 15) {
                            carAttachment.getSecond();
                        }
                    } else if (messageAttachment instanceof SysMsgAttachment) {
                        SysMsgAttachment sysMsgAttachment = (SysMsgAttachment) messageAttachment;
                        Map<String, String> params = sysMsgAttachment.getErbanSysMsgInfo().getParams();
                        // A FamilyMineEvent is posted on RxBus only when both familyId and
                        // actionType are present in the system message parameters; actionType is
                        // converted to int through AccountUtils.toInteger.
                        if (params != null && params.get("familyId") != null && params.get("actionType") != null) {
                            RxBus.get()
                                    .post(new FamilyMineEvent()
                                            .setFamilyId(String.valueOf(params.get("familyId")))
                                            .setType(AccountUtils.toInteger(params.get("actionType")).intValue()));
                        }
                    } else if (messageAttachment instanceof MonsterAwardAttachment) {
                        MonsterAwardAttachment awardAttachment = (MonsterAwardAttachment) messageAttachment;
                        // An award that routes to a car or a decoration sets the
                        // IS_CHECK_MY_DECORATION preference to false.
                        if (awardAttachment.routerType == RouterType.CAR || awardAttachment.routerType == RouterType.DECORATION) {
                            SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);
                        }
                    }
                }
            }
        }, true);
    }


    /**
     * 更新我在当前房间的角色扩展信息
     */
    private void updateMyRoomRole() {
        // Needs a logged-in uid above zero. Fetches the user info with the refresh flag set, then
        // builds an extension map keyed by the uid whose value merges isNewUser with the noble,
        // level and headwear maps. It hands that map to the chat-room service's updateMyRoomRole,
        // so the member data other clients read for this user changes.
        long myAccount = AuthModel.get().getCurrentUid();
        if (myAccount <= 0) {
            return;
        }
        UserModel.get()
                .getUserInfo(myAccount, true)
                .flatMap((Function) (Function<UserInfo, SingleSource>) userInfo -> {
                    if (userInfo == null) {
                        return Single.error(new Exception("获取用户的信息字段为空"));
                    }
                    // The inner Single fails when the user has left the room between the user
                    // fetch and this point, so no role update is sent for a room that is no longer
                    // current.
                    return Single.create((SingleOnSubscribe<Object>) emitter -> {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo == null || roomInfo.getRoomId() == 0) {
                            emitter.onError(new Exception("不在房间内或房间信息为空"));
                            return;
                        }
                        long roomId = roomInfo.getRoomId();
                        NobleInfo nobleInfo = userInfo.getNobleInfo();
                        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
                        HeadWearInfo headwearInfo = userInfo.getUserHeadwear();
                        ChatRoomMemberUpdate memberUpdate = new ChatRoomMemberUpdate();
                        //设置自己房间角色等级信息
                        Map<String, Object> roleExtension = new HashMap<>(1);
                        Map<String, Object> ext = new HashMap<>();
                        Map<String, Object> nobleMap = new HashMap<>();
                        // isNewUser is put first, so the map starts with one entry; each toMap
                        // call receives the map built so far and returns the map to continue with,
                        // letting the three sources add their keys in turn.
                        nobleMap.put(UserInfo.IS_NEW_USER, userInfo.isNewUser());
                        if (nobleInfo != null) {
                            nobleMap = nobleInfo.toMap(nobleMap);
                        }
                        if (userLevelVo != null) {
                            nobleMap = userLevelVo.toMap(nobleMap);
                        }
                        if (headwearInfo != null) {
                            nobleMap = headwearInfo.toMap(nobleMap);
                        }
                        if (nobleMap != null && nobleMap.size() > 0) {
                            roleExtension.put(String.valueOf(myAccount), nobleMap);
                        }

                        memberUpdate.setExtension(roleExtension);
                        //刷新当前房间角色状态信息
                        NIMChatRoomSDK.getChatRoomService().updateMyRoomRole(String.valueOf(roomId), memberUpdate, true, roleExtension);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                }).subscribe();
    }

    private void registerOnlineStatusChange() {
        // Every status change of any chat room reaches dealChatRoomOnlineStatus, which ignores
        // rooms other than the current one.
        Observer<ChatRoomStatusChangeData> onlineStatus = data -> dealChatRoomOnlineStatus(data);
        NIMChatRoomSDK.getChatRoomServiceObserve().observeOnlineStatus(onlineStatus, true);

    }

    private void registerKickoutEvent() {
        // Runs when the SDK reports that this client was kicked from a chat room. Kicks from
        // another room or the public hall are filtered first. The account and handleUid extension
        // keys are read as strings and used only for the log entry and, for account, the posted
        // event.
        Observer<ChatRoomKickOutEvent> kickOutObserver = (ChatRoomKickOutEvent event) -> {
            boolean isFilter = filterAnotherChatRoom(event);
            if (isFilter) {
                return;
            }
            LogUtil.e(TAG, "收到踢人信息");
            Map<String, Object> map = event.getExtension();
            String uidKey = null;
            String handleUidKey = null;
            if (map != null) {
                uidKey = (String) map.get("account");
                handleUidKey = (String) map.get("handleUid");
            }
            StatisticManager.Instance()
                    .logToLocalFileAndSendAliyun(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                            LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_KICKED)
                            .append("room_id", AvRoomDataManager.get().mCurrentRoomInfo != null ? String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()) : "")
                            .append("handleUid", handleUidKey)
                            .append("uid", uidKey));

            // Leaves the room on the server only while a room is still held; the request's result
            // is not observed.
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                model.quitUserRoom()
                        .subscribe();
            }
            // Event 2 with the SDK event as reason is posted before release() clears the room
            // data, so at posting time AvRoomDataManager still holds the room that was left.
            noticeKickOutChatMember(event, uidKey);
            AvRoomDataManager.get().release();
        };

        NIMChatRoomSDK.getChatRoomServiceObserve().observeKickOutEvent(kickOutObserver, true);
    }

    private void registerInComingRoomMessage() {

        // Empty batches are ignored; any other batch, whichever room it comes from, goes to
        // dealChatMessage, which filters message by message.
        Observer<List<ChatRoomMessage>> inComingMessageObserver = messages -> {
            if (CollectionUtils.isEmpty(messages)) {
                return;
            }
            dealChatMessage(messages);
        };

        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(inComingMessageObserver, true);
    }

    /**
     * Reacts to status changes of the current room only. UNLOGIN and NET_BROKEN save a copy of the
     * user's mic slot in mCacheRoomQueueInfo; LOGINED passes that copy to listeners as event 24,
     * rebuilds every mic slot through getAllMicro and records reconnection statistics. Other
     * states are only logged.
     */
    private void dealChatRoomOnlineStatus(ChatRoomStatusChangeData onlineStatus) {
        boolean isFilter = filterAnotherChatRoom(onlineStatus);
        if (isFilter) {
            return;
        }
        Log.d("RoomOnlineStatus", onlineStatus.status.name());
        long uid = AuthModel.get().getCurrentUid();

        if (onlineStatus.status == StatusCode.CONNECTING) {
            LogUtils.e(TAG, "连接中...");
        } else if (onlineStatus.status == StatusCode.UNLOGIN) {
            // Enter error code 13002 is only logged here; the UNLOGIN handling below runs in
            // either case.
            if (NIMChatRoomSDK.getChatRoomService().getEnterErrorCode(onlineStatus.roomId) == 13002) {
                LogUtils.i(TAG, "聊天室状态异常！");
            }
            LogUtils.i(TAG, "聊天室在线状态变为UNLOGIN！");
            // On mic but with no slot matching the uid, the method returns and the cached slot
            // keeps its earlier value.
            if (AvRoomDataManager.get().isOnMic(uid)) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(uid));
                if (roomQueueInfo == null) {
                    return;
                }
                mCacheRoomQueueInfo = new RoomQueueInfo(roomQueueInfo.mRoomMicInfo, roomQueueInfo.mChatRoomMember);
            }
        } else if (onlineStatus.status == StatusCode.LOGINING) {
            LogUtils.e(TAG, "登录中...");
        } else if (onlineStatus.status == StatusCode.LOGINED) {
            LogUtils.e(TAG, "云信聊天室已登录成功");
            // The cached slot is null if no drop happened while the user was on mic; listeners
            // receive whatever is cached at this point.
            noticeImNetReLogin(mCacheRoomQueueInfo);
            Map<String, String> map = new HashMap<String, String>(3);
            map.put("user_id", String.valueOf(uid));
            map.put("net_type", NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                map.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            // 此处去获取房间队列信息
            getAllMicro();
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_RECONNECTION_ROOM_CHAT, "重连聊天室事", map);
            StatisticManager.Instance()
                    .sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG,
                            LogProtocol.Event.EVENT_IM_CHANNEL)
                            .append("roomUid", roomInfo != null ? String.valueOf(roomInfo.getUid()) : "")
                            .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                            .append("type", "3"));
        } else if (onlineStatus.status.wontAutoLogin()) {
            // This branch is tested after LOGINED and before NET_BROKEN, so NET_BROKEN reaches its
            // own branch only when wontAutoLogin() is false for that status.
            LogUtils.e(TAG, "需要重新登录（被踢或验证信息错误）...");
        } else if (onlineStatus.status == StatusCode.NET_BROKEN) {
            Map<String, String> map = new HashMap<String, String>(4);
            map.put("user_id", String.valueOf(uid));
            map.put("net_type", NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                map.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            LogUtils.e(TAG, "网络断开...");
            // is_on_mic becomes 0 when the user is not on mic, 1 when on mic but no slot is found
            // for the uid, and 2 when the slot is found and cached.
            if (AvRoomDataManager.get().isOnMic(uid)) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(uid));
                if (roomQueueInfo == null) {
                    map.put("is_on_mic", "1");
                } else {
                    map.put("is_on_mic", "2");
                    mCacheRoomQueueInfo = new RoomQueueInfo(roomQueueInfo.mRoomMicInfo, roomQueueInfo.mChatRoomMember);
                }
            } else {
                map.put("is_on_mic", "0");
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_LOST_NETWORK, "断网事件", map);
        }
    }

    /**
     * 是否需要隐藏进入消息
     *
     * @param message
     */
    private boolean needToHideEnterMessage(ChatRoomMessage message){
        // Reads the enterHide value through NobleUtil; only "1", compared case-insensitively,
        // hides the enter message, and "0" or any other value shows it.
        String extension = NobleUtil.getResource("enterHide", message);
        if(extension.toLowerCase().equals("0")){
            return false;
        } else if(extension.toLowerCase().equals("1")) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 过滤非当前房间的事件，非当前房间时主动退出该聊天室
     */
    private boolean filterAnotherChatRoom(ChatRoomStatusChangeData data) {
        // A null status object is never filtered, so it reaches the caller's handling.
        return data != null && filterAnotherChatRoomInternal(data.roomId);
    }


    private boolean filterAnotherChatRoom(ChatRoomKickOutEvent event) {
        return event != null && filterAnotherChatRoomInternal(event.getRoomId());
    }

    private boolean filterAnotherChatRoom(ChatRoomMessage message) {
        return message != null && filterAnotherChatRoomInternal(message.getSessionId());
    }

    /**
     * Decides whether an event belongs to a room other than the current one. The public chat hall
     * id is always filtered. With no current room nothing is filtered. Otherwise a differing id
     * makes the client exit that other chat room at once, and the event is filtered when both ids
     * are non-empty. Example: current room 1001, event for 1002 calls exitChatRoom("1002") and
     * returns true; an event for 1001 returns false.
     */
    private boolean filterAnotherChatRoomInternal(String chatRoomId) {
        boolean isPublicChatRoom = Objects.equals(chatRoomId, String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
        if (isPublicChatRoom) {
            return true;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return false;
        }

        String currentRoomId = String.valueOf(roomInfo.getRoomId());


        System.out.println("roomId: " + currentRoomId + ", sessionId: " + chatRoomId);

        boolean result = !Objects.equals(currentRoomId, chatRoomId);
        if (result) {
            //收到消息之后立即退出
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(chatRoomId);
        }

        // 如果当前房间和消息中的房间不一致, 且两者都不为空, 则拦截该消息, 不显示
        return !TextUtils.isEmpty(chatRoomId) && !TextUtils.isEmpty(currentRoomId) && result;

    }

    /**
     * 处理聊天室中收发的消息
     *
     * @param messageList
     */
    private void dealChatMessage(List<ChatRoomMessage> messageList) {
        // Processes one SDK batch in order. Notifications update members, admins and mic slots and
        // then continue to the next message. Custom messages are dispatched by first code and then
        // by second code, and plain text goes straight to the display list. Gift-like messages are
        // collected so that one model receives them as a single list after the loop.
        MsgAttachment attachment;
        boolean isDynamicMessage = false;
        boolean isGiftMessage = false;
        List<ChatRoomMessage> giftMessageList = new ArrayList<>();
        for (ChatRoomMessage message : messageList) {
            boolean filter = filterAnotherChatRoom(message);
            if (filter) {
                continue;
            }
            // Each notification branch ends at the continue below, so a notification never reaches
            // the custom, text or gift handling.
            if (message.getMsgType() == MsgTypeEnum.notification) {
                NotificationAttachment sessionInfo = (NotificationAttachment) message.getAttachment();
                if (sessionInfo == null) {
                    continue;
                }
                if (sessionInfo.getType() == NotificationType.ChatRoomQueueChange) {
                    chatRoomQueueChangeNoticeNew(message);
                } else if (sessionInfo.getType() == NotificationType.ChatRoomInfoUpdated) {
                    chatRoomInfoUpdate(message);
                } else if (sessionInfo.getType() == NotificationType.ChatRoomMemberIn) {
                    List<String> nameList = ((ChatRoomNotificationAttachment) sessionInfo).getTargets();
                    // When NobleUtil.isSuperTubeStatus holds for the joining account, the entry is
                    // skipped entirely: no intro tip, no member-list update and no enter message.
                    // Only the first target of the notification is examined.
                    if (NobleUtil.isSuperTubeStatus(message, nameList.get(0))) {
                        continue;
                    }
                    // The intro tip is inserted synchronously, while the user's own enter message
                    // is shown only after the asynchronous member fetch in chatRoomMemberIn, so
                    // the tip comes first.
                    sendDescMessage(message);
                    chatRoomMemberIn(nameList.get(0), message);
                } else if (sessionInfo.getType() == NotificationType.ChatRoomMemberExit) {
                    List<String> nameList = ((ChatRoomNotificationAttachment) sessionInfo).getTargets();
                    // Exit, admin and blacklist notifications each act on the first target only;
                    // further targets in the same notification are not handled.
                    chatRoomMemberExit(nameList.get(0));
                } else if (sessionInfo.getType() == NotificationType.ChatRoomManagerAdd) {
                    List<String> nameList = ((ChatRoomNotificationAttachment) sessionInfo).getTargets();
                    addManagerMember(nameList.get(0));
                } else if (sessionInfo.getType() == NotificationType.ChatRoomManagerRemove) {
                    List<String> nameList = ((ChatRoomNotificationAttachment) sessionInfo).getTargets();
                    removeManagerMember(nameList.get(0));
                } else if (sessionInfo.getType() == NotificationType.ChatRoomMemberBlackAdd) {
                    List<String> nameList = ((ChatRoomNotificationAttachment) sessionInfo).getTargets();
                    noticeChatMemberBlackAdd(nameList.get(0));
                } else if (sessionInfo.getType() == NotificationType.ChatRoomMyRoomRoleUpdated) {
                    // A role update takes the member extension from the attachment when it is a
                    // queue-change attachment, otherwise from the message's sender extension. With
                    // neither, nothing changes. When one is found, it is written onto the sender's
                    // mic entry and event 32 tells listeners to redraw.
                    ChatRoomMessageExtension myChatExtension = message.getChatRoomMessageExtension();
                    //取本次更新的用户扩展信息
                    Map<String, Object> memberExtension = null;
                    if (sessionInfo instanceof ChatRoomQueueChangeAttachment) {
                        memberExtension = ((ChatRoomQueueChangeAttachment) sessionInfo).getExtension();
                    }
                    //取发送者的扩展信息
                    if (memberExtension == null && myChatExtension != null) {
                        memberExtension = myChatExtension.getSenderExtension();
                    }
                    if (memberExtension != null) {
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(message.getFromAccount(), memberExtension);
                        noticeQueueMemberInfoUpdate();
                    }
                }

                continue;
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                attachment = message.getAttachment();
                if (attachment == null) {
                    continue;
                }

                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                // Messages with these first codes are queued for display before the switch; the
                // switch may then add effects or events for the same message. Code 8 is not in
                // this list, so its second 82 is displayed only by its own addMessages call.
                if (customAttachment.getFirst() == 1 || customAttachment.getFirst() == 3
                        || customAttachment.getFirst() == 2
                        || customAttachment.getFirst() == 16
                        || customAttachment.getFirst() == 12
                        || customAttachment.getFirst() == 18
                        || customAttachment.getFirst() == 17) {
                    addMessages(message);
                }

                int second = customAttachment.getSecond();
                Logger.i("自定义消息:" + customAttachment + "First：" + customAttachment.getFirst() + ",Second:" + second);
                // Gifts (first 3 and 12) and dynamic faces (first 9) are only collected here; they
                // are handed to their model after the loop.
                switch (customAttachment.getFirst()) {
                    case 3:
                    case 12:
                        giftMessageList.add(message);
                        isGiftMessage = true;
                        break;
                    case 9:
                        giftMessageList.add(message);
                        isDynamicMessage = true;
                        break;
                    case 8:
                        RoomQueueMsgAttachment roomQueueMsgAttachment = (RoomQueueMsgAttachment) attachment;
                        long uid = AuthModel.get().getCurrentUid();
                        //抱上麦序
                        if (customAttachment.getSecond() == 81) {
                            // Second 81: a pending mic-queue request is cancelled with
                            // MicQueueChangeEvent(false, false), and the invite event 5 fires only
                            // when the target uid equals the current user.
                            if (AvRoomDataManager.get().isQueuingMicro()) {
                                EventBus.getDefault().post(new MicQueueChangeEvent(false, false));
                            }
                            if (Objects.equals(roomQueueMsgAttachment.uid, String.valueOf(uid))) {
                                noticeInviteUpMic(roomQueueMsgAttachment.micPosition, roomQueueMsgAttachment.uid);
                            }
                        } else if (customAttachment.getSecond() == 82) {

                            //抱下麦序
                            if (Objects.equals(roomQueueMsgAttachment.uid, String.valueOf(uid))) {
                                // The current position is looked up before any slot changes and
                                // posted as event 4; the message is displayed whether or not the
                                // current user is the target.
                                noticeKickDownMic(AvRoomDataManager.get().getMicPosition(uid));
                            }
                            addMessages(message);
                        }else if(customAttachment.getSecond() == 83){
                            // Second 83 rebuilds all mic slots from the server queue.
                            getAllMicro();
                        }
                        break;
                    case 14:
                        NobleAttachment nobleAttachment = (NobleAttachment) attachment;
                        NobleInfo nobleInfo = nobleAttachment.nobleInfo;

                        // When the attachment carries no noble info, it is rebuilt from the remote
                        // extension entry keyed by the sender's account. With no noble info from
                        // either source the message is neither displayed nor turned into an event.
                        Map<String, Object> extension = message.getRemoteExtension();
                        if (nobleInfo == null && extension != null) {
                            Map<String, Object> map = (Map<String, Object>) extension.get(message.getFromAccount());
                            nobleInfo = new NobleInfo(map);
                        }
                        if(nobleInfo != null) {
                            //贵族信息
                            nobleAttachment.nobleInfo = nobleInfo;
                        }
                        else{
                            break;
                        }

                        // 142 and 143 skip the display queue and go straight onto the room event
                        // stream as event 3.
                        if (second == 142 || second == 143) {
                            addMessagesImmediately(message);
                        }

                        //贵族入场
                        if (second == 141) {
                            noticeNobleMemberIn(nobleAttachment);
                        } else if (second == 142) {
                            // The open-noble event 31 fires only when NobleUtil allows the effect
                            // for this noble level; 141 always posts event 30.
                            if (NobleUtil.needShowSvgaOpenEffect(nobleInfo.getLevel())) {
                                noticeOpenNoble(nobleAttachment);
                            }
                        }
                        break;
                    case 15:
                        CarAttachment carAttachment = (CarAttachment) attachment;
                        //座驾入场
                        if (second == 159) {
                            noticeCarMemberIn(carAttachment);
                        }
                        break;
                    case 16:
                        //魔法表情, 刷新本地魔法列表
                        MagicModel.get().getLocalMagicList().subscribe();

                        // The local magic list is refreshed for every first-16 message before its
                        // effect is dispatched; 161 posts event 39 and 162 posts event 40.
                        if (second == 161) {
                            noticeReceivedSingleMagic((MagicAttachment) attachment);
                        } else if (second == 162) {
                            noticeReceivedAllMicMagic((MagicAllMicAttachment) attachment);

                        }
                        break;
                    case 17:
                        // 171 and 172 post event 43, 173 posts event 44 and 174 posts event 41.
                        // There is no break after this inner switch, so control continues into
                        // case 19, whose test for 191 matches none of these seconds.
                        switch (second) {
                            case 171:
                            case 172:
                                MonsterStatusAttachment monsterStatusAttachment = (MonsterStatusAttachment) attachment;
                                Log.e(TAG, "dealChatMessage: " + monsterStatusAttachment);
                                noticeReceivedMonsterStatus(monsterStatusAttachment);
                                break;
                            case 173:
                                MonsterHuntingResultAttachment resultAttachment = (MonsterHuntingResultAttachment) attachment;
                                Log.e(TAG, "dealChatMessage: " + resultAttachment);
                                noticeReceivedMonsterResult(resultAttachment);
                                break;
                            case 174:
                                noticeReceivedMonsterHuntingAttack((MonsterAttackAttachment) attachment);
                                break;
                            default:
                                break;
                        }
                        // 继续进行怪兽奖励消息的判断
                    case 19:
                        // Posts event 41 with the award attachment; reached directly for first 19
                        // and by fall-through from first 17.
                        if (second == 191) {
                            noticeReceivedMonsterAward((MonsterAwardAttachment) attachment);
                        }
                        break;
                    case 18:

                        if (second == 181) {
                            noticeReceivedKickRoom((RoomQueueMsgAttachment) attachment);
                        }else if(second == 182){
                            noticeReceivedAddBlack((RoomQueueMsgAttachment) attachment);
                        }

                        break;
                    case 20:
                        // Under first 20, 202 is displayed only when the current room's audio
                        // quality is 2; 201 inserts a local tip when gift effects are off on this
                        // device. Every other second, and 202 in a room with another quality,
                        // becomes event 3 with the attachment. Example: 202 in a room with quality
                        // 1 fails the first test, is not 201, and so posts event 3.
                        if (second == 202 && AvRoomDataManager.get().mCurrentRoomInfo !=null && AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() ==2) {
                            addMessages(message);
                        }else if (second == 201) {
                            if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
                                ChatRoomMessage giftTips = ChatRoomMessageBuilder.createTipMessage("礼物特效");
                                giftTips.setContent("礼物特效");
                                addMessages(giftTips);
                            }

                        } else {
                            noticeUpdateRoomInfo((CustomAttachment) message.getAttachment());
                        }
                        break;
                    case 26:
                        switch (second) {
                            case 261:
                                // 261 and 265 concern one user: each is handled only when the
                                // attachment's uid equals the current user, 261 by display and 265
                                // by event 50.
                                if (AuthModel.get().getCurrentUid() == ((RoomBoxPrizeAttachment) message.getAttachment()).getUid()) {
                                    addMessages(message);
                                }
                                break;
                            case 262:
                            case 263:
                                addMessages(message);
                                break;
                            case 264:
                                addMessages(message);
                                noticeBox(message);
                                break;
                            case 265:
                                if (AuthModel.get().getCurrentUid() == ((RoomBoxGiftAttachment) message.getAttachment()).getUid()) {
                                    noticeBoxGift(message);
                                }
                                break;
                            case 266:
                                addMessages(message);
                                // 266 is also displayed and joins the gift list, so after the loop
                                // it reaches GiftMessageModel unless a dynamic-face message in the
                                // same batch sends the list to DynamicFaceModel.
                                giftMessageList.add(message);
                                isGiftMessage = true;
                                break;
                            case 267:
                                // Crit and diamond-egg seconds post the event code passed as the
                                // second argument: 267, 268 and 269 give 60, 61 and 62; 279, 280,
                                // 281 and 282 give 64, 63, 65 and 66. 267, 269, 280 and 281 are
                                // also displayed.
                                addMessages(message);
                                noticeBoxCritAct(message, 60);
                                break;
                            case 268:
                                noticeBoxCritAct(message, 61);
                                break;
                            case 269:
                                addMessages(message);
                                noticeBoxCritAct(message, 62);
                                break;
                            case 279:
                                noticeDiamondEggAct(message, 64);
                                break;
                            case 280:
                                addMessages(message);
                                noticeDiamondEggAct(message, 63);
                                break;
                            case 281:
                                addMessages(message);
                                noticeDiamondEggAct(message, 65);
                                break;
                            case 282:
                                noticeDiamondEggAct(message, 66);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 27:
                        // The music info is read once before the inner switch. Each handled second
                        // posts a KtvEvent with its own code (271 gives 4, 272 gives 5, 273 gives
                        // 6, 274 gives 2, 276 to 278 give 7 to 9), and some are displayed as well.
                        MusicInfoAttachment infoAttachment = (MusicInfoAttachment) message.getAttachment();
                        MusicInfo info = infoAttachment.getMusicInfo();
                        switch (second) {
                            case 271:
                                addMessages(message);
                                RxBus.get().post(KtvEvent.newInstance(4, info));
                                break;
                            case 272:
                                addMessages(message);
                                RxBus.get().post(KtvEvent.newInstance(5, info));
                                break;
                            case 273:
                                RxBus.get().post(KtvEvent.newInstance(6, info));
                                break;
                            case 274:
                                RxBus.get().post(KtvEvent.newInstance(2, info));
                                break;
                            case 275:
                            case 279:
                            case 2710:
                            case 2711:
                            case 2712:
                                addMessages(message);
                                break;
                            case 276:
                                RxBus.get().post(KtvEvent.newInstance(7, info));
                                break;
                            case 277:
                                RxBus.get().post(KtvEvent.newInstance(8, info));
                                break;
                            case 278:
                                RxBus.get().post(KtvEvent.newInstance(9, info));
                                break;
                            default:
                                break;
                        }
                        break;
                    case 42:
                        // Charm-value changes post event 67 with the attachment and are not
                        // displayed.
                        noticeCharmValueChange((CharmValueAttachment) attachment);
                        break;
                    case 45:
                        if (second == 451) {
                            noticeReceivedFamilyEvent((SysFamilyAttachment) attachment);
                        }
                        break;
                    case 47:
                        // 471 and 474 post event 45 and 472 posts 46, 473 posts 48; all but 471
                        // are also displayed.
                        if (second == 471) {
                            noticeDragonBarStart(message, 45);
                        }else if (second == 472) {
                            addMessages(message);
                            noticeDragonBarStart(message, 46);
                        }else if (second == 473) {
                            addMessages(message);
                            noticeDragonBarStart(message, 48);
                        }else if (second == 474) {
                            addMessages(message);
                            noticeDragonBarStart(message, 45);
                        }
                        break;
                    case 50:
                        // 501 additionally posts event 68; every first-50 message, whatever its
                        // second, is displayed afterwards.
                        if(second == 501){
                        	noticeReceivedLuckyMoney((RedLuckyMoneyAttachment) attachment);
                        }
                        addMessages(message);
                        break;
                    case 110:
                        // First 110 has no break, so control runs on into case 53 and then case
                        // 52, where only seconds 531, 532 and 521 trigger anything.
                        FirstChargeAttachment firstChargeAttachment = (FirstChargeAttachment) attachment;
                    case 53:
                        if (second == 531) {
                            // 531 and 532 post events 82 and 83 with the attachment; control then
                            // falls into case 52, whose test for 521 does not match them.
                            getChatRoomEventObservable().onNext(new RoomEvent().setEvent(82)
                                    .setCustomAttachment((CustomAttachment) message.getAttachment()));
                        } else if (second == 532) {
                            getChatRoomEventObservable().onNext(new RoomEvent().setEvent(83)
                                    .setCustomAttachment((CustomAttachment) message.getAttachment()));
                        }
                    case 52:
                        if (second == 521) {
                            addMessages(message);
                        }
                        break;
                    default:
                        break;
                }
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                addMessages(message);
            }


        }
        // When the batch held any first-9 message, the whole collected list, gifts included, goes
        // to DynamicFaceModel and GiftMessageModel receives nothing for this batch; otherwise
        // gifts go to GiftMessageModel.
        if (isDynamicMessage) {
            DynamicFaceModel.get().onReceiveChatRoomMessages(giftMessageList);
        } else if (isGiftMessage) {
            GiftMessageModel.get().onReceiveChatRoomMessages(giftMessageList);
        }

    }

    private void noticeReceivedLuckyMoney(RedLuckyMoneyAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(68)
                .setRedLuckyMoneyAttachment(attachment));
    }

    private void noticeReceivedMonsterAward(MonsterAwardAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(41)
                .setMonsterAwardAttachment(attachment));
    }

    private void noticeReceivedFamilyEvent(SysFamilyAttachment attachment) {
        getFamilyEventObservable().onNext(new FamilyEvent().setAttachment(attachment));
    }
    /**
     * Kick-room and blacklist messages both post event code 40, each carrying its
     * RoomQueueMsgAttachment.
     */
    private void noticeReceivedKickRoom(RoomQueueMsgAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(40)
                .setQueueMsgAttachment(attachment));
    }
    private void noticeReceivedAddBlack(RoomQueueMsgAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(40)
                .setQueueMsgAttachment(attachment));
    }
    /**
     * Completes a member join after fetching the member from the chat room. It adds the member to
     * the room list and, for admins, to the admin list, then posts event 22. It copies fromType
     * and workAuthor from the member's extension onto the enter message and finally shows that
     * message unless enterHide hides it.
     */
    @SuppressLint("CheckResult")
    private void chatRoomMemberIn(String account, ChatRoomMessage message) {
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchRoomMembersByIds(accounts)
                .subscribe((chatRoomMemberList, throwable) -> {
                    if (CollectionUtils.isEmpty(chatRoomMemberList)) {
                        // When the fetch returns no member the enter message is still shown;
                        // passing null when it is hidden makes addMessagesImmediately do nothing.
                        addMessagesImmediately(needToHideEnterMessage(message) ? null : message);
                        return;
                    }
                    ChatRoomMember member = chatRoomMemberList.get(0);
                    //添加房间成员信息
                    AvRoomDataManager.get().mRoomAllMemberListAdd(member);
                    //判断用户成员的房间角色信息
                    if (member.getMemberType() == MemberType.ADMIN) {
                        addManagerMember(member);
                    }
                    //通知ui更新
                    noticeRoomMemberChange(true, account);
                    int fromType = 0;
                    String workAuthor = "";
                    // The member extension maps an account to that member's own map; a missing
                    // extension is replaced by one with an empty inner map, so the defaults
                    // fromType 0 and an empty workAuthor are written onto the message.
                    Map<String, Object> globalExtension = member.getExtension();
                    if (globalExtension == null) {
                        globalExtension = new HashMap<>();
                        globalExtension.put(member.getAccount(), new HashMap<>());
                    }
                    Object currentExtension = globalExtension.get(member.getAccount());
                    if (currentExtension instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>) currentExtension;
                        if (map.containsKey("fromType")) {
                            // The cast unboxes the stored value as an Integer; a value of another
                            // numeric type, such as a Long or Double, would throw
                            // ClassCastException here.
                            fromType = (int) map.get("fromType");
                        }
                        if (map.containsKey("workAuthor")) {
                            workAuthor = (String) map.get("workAuthor");
                        }
                        Map<String, Object> localExtension = message.getRemoteExtension();
                        if (localExtension == null) {
                            localExtension = new HashMap<>();
                        }
                        // Both values travel on the message's remote extension into
                        // addMessagesImmediately, creating the extension map when the message had
                        // none.
                        localExtension.put("fromType", fromType);
                        localExtension.put("workAuthor", workAuthor);
                        message.setRemoteExtension(localExtension);
                    }
                    addMessagesImmediately(needToHideEnterMessage(message) ? null : message);
                });

    }

    /**
     * Posts event 23 before checking for a room, so listeners hear of the exit even when no room
     * is held. The rest updates mic slots, the member list and the admin list.
     */
    private void chatRoomMemberExit(String account) {
        //房间成员退出通知ui更新
        noticeRoomMemberChange(false, account);
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        //判断退出用户是否在麦上
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) {
            // The account must be numeric, since Long.valueOf throws otherwise. When the leaving
            // user is on mic all slots are refetched, and when that user is the current one the
            // server is also asked to take them off their current mic position.
            getAllMicro(); //获取全部麦以及更新成员信息
            if (AuthModel.get().getCurrentUid() == Long.valueOf(account)) {
                get().downMicroPhoneByApi(AvRoomDataManager.get().getMicPosition(Long.valueOf(account)), null);
            }
        }

        boolean manager = false;
        ChatRoomMember removeMember = null;
        //判断用户成员是否是管理员用户
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomAllMemberList.listIterator();
        // Every entry with this account is removed, not only the first. If any removed entry is an
        // admin, the last such entry is also taken off the admin list after the loop.
        while (iterator.hasNext()) {
            ChatRoomMember member = iterator.next();
            if (Objects.equals(member.getAccount(), account)) {
                if (member.getMemberType() == MemberType.ADMIN) {
                    manager = true;
                    removeMember = member;
                }
                iterator.remove();
            }
        }
        if (manager) {
            removeManagerMember(removeMember);
        }
    }

    /**
     * Applies a full mic list from a type-3 room info update. It sets the room mode type, then
     * swaps in the new RoomMicInfo for each slot that already exists while keeping the slot's
     * member. Positions without a slot are ignored, and no slot is created. Ends with event 80.
     */
    private void roomAllMicUpdate(Map<String, Object> data, Gson gson) {
        //房间麦位列表更新
        String roomMicInfoStr = (String) data.get("micInfoList");
        if (!TextUtils.isEmpty(roomMicInfoStr)) {
            MicQueueInfoList micQueueInfoList = gson.fromJson(roomMicInfoStr, MicQueueInfoList.class);
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                AvRoomDataManager.get().mCurrentRoomInfo.setRoomModeType(micQueueInfoList.getRoomModeType());
            }

            for (RoomMicInfo info : micQueueInfoList.getMicInfos()) {

                RoomQueueInfo oldInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(info.getPosition());

                if (oldInfo != null) {
                    oldInfo.mRoomMicInfo = info;
                }
            }
            noticeAllMicPosStateChange();

        }
    }


    /**
     * Type-2 update for a single slot. The new RoomMicInfo replaces the old one and the member
     * stays. If the room owner sits there, the RTC role becomes broadcaster and the mic is muted
     * when the local open-mic flag is off or the slot is muted. Event 7 carries the position plus
     * one, so position 2 is reported as 3.
     */
    private void roomQueueMicUpdate(Map<String, Object> data, Gson gson) {
        //单个麦位信息更新
        String roomMemberQueueInfoStr = (String) data.get("micInfo");
        if (!TextUtils.isEmpty(roomMemberQueueInfoStr)) {

            RoomMicInfo info = gson.fromJson(roomMemberQueueInfoStr, RoomMicInfo.class);
            if (info != null) {
                RoomQueueInfo oldInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(info.getPosition());

                if (oldInfo != null) {
                    oldInfo.mRoomMicInfo = info;
                    boolean isCurrentUserIsOwner = oldInfo.mChatRoomMember != null && AvRoomDataManager.get().isOwner(oldInfo.mChatRoomMember.getAccount());
                    if (isCurrentUserIsOwner) {
                        //更新当前角色是否是主播角色
                        RtcEngineManager.get().setRole(RtcEngineManager.ROLE_BROADCASTER);

                        //更新房主麦克风静音操作
                        boolean isClose = !AvRoomDataManager.get().mIsNeedOpenMic || oldInfo.mRoomMicInfo.isMicMute();
                        RtcEngineManager.get().setMute(isClose);
                    }
                    noticeMicPosStateChange(info.getPosition() + 1, oldInfo);
                }
            }
        }
    }

    /**
     * Dispatches room-info notifications by the integer type in their extension: 1 replaces the
     * room info, 2 updates one mic, 3 updates all mics and is also displayed, 4 reports the mic
     * queue length. Other types are ignored.
     */
    private void chatRoomInfoUpdate(ChatRoomMessage message) {
        ChatRoomNotificationAttachment chat = (ChatRoomNotificationAttachment) message.getAttachment();
        Map<String, Object> data = chat.getExtension();
        if (data != null) {

            Gson gson = new Gson();
            // The cast unboxes an Integer; a missing type key gives null and throws
            // NullPointerException.
            int updateType = (int) data.get("type");
            if (updateType == 2) {
                roomQueueMicUpdate(data, gson);
            } else if (updateType == 1) {
                roomInfoUpdate(data, gson);
            } else if (updateType == 3) {//房间麦位列表更新
                roomAllMicUpdate(data, gson);

                addMessages(message);
            } else if (updateType == 4) {
                micQueueChangeEventUpdate(data, gson);
            }
        }
    }

    /**
     * Reads rowUserCount from the rowMicInfo JSON string. A positive count posts
     * MicQueueChangeEvent(true, true) and zero posts (false, true); a missing rowUserCount unboxes
     * null and throws.
     */
    private void micQueueChangeEventUpdate(Map<String, Object> data, Gson gson) {
        //排麦队列更新
        String rowMicInfo = (String) data.get("rowMicInfo");
        if (!TextUtils.isEmpty(rowMicInfo)) {
            JSONObject rowMicInfoJSON = JSON.parseObject(rowMicInfo);
            int rowUserCount = rowMicInfoJSON.getInteger("rowUserCount");
            EventBus.getDefault().post(new MicQueueChangeEvent(rowUserCount > 0, true));
        }
    }

    /**
     * Replaces the current RoomInfo object with the parsed one, so values set only on the old
     * local object do not carry over; event 10 carries the new object.
     */
    private void roomInfoUpdate(Map<String, Object> data, Gson gson) {
        //更新房间信息
        String roomInfoStr = (String) data.get("roomInfo");
        if (!TextUtils.isEmpty(roomInfoStr)) {
            RoomInfo roomInfo = gson.fromJson(roomInfoStr, RoomInfo.class);
            if (roomInfo != null) {
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                noticeRoomInfoUpdate(roomInfo);
            }
        }
    }



    /**
     * Handles SDK queue changes. The content JSON names the member and the key is the slot
     * position. Content that does not parse to QueuingMicMemeberInfo is reported to Bugly and
     * dropped. The member's extension is fetched from the chat room before the slot changes.
     */
    @SuppressLint("CheckResult")
    private void chatRoomQueueChangeNoticeNew(ChatRoomMessage roomMessage) {
        ChatRoomQueueChangeAttachment attachment = (ChatRoomQueueChangeAttachment) roomMessage.getAttachment();
        ChatRoomQueueChangeType chatRoomQueueChangeType = attachment.getChatRoomQueueChangeType();
        String content = attachment.getContent(); //上麦成员
        String key = attachment.getKey(); //麦位
        QueuingMicMemeberInfo queuingMicMemeberInfo = GsonUtils.GsonToBean(content, QueuingMicMemeberInfo.class);
        if (queuingMicMemeberInfo == null) {
            BuglyLog.d("麦序变化内容：", "attachment = " + GsonUtils.GsonString(attachment));
            CrashReport.postCatchedException(new NullPointerException("主动上报：queuingMicMemeberInfo.getUid 空指针"));
            return;
        }

        List<String> accounts = new ArrayList<>(1);
        accounts.add(queuingMicMemeberInfo.getUid() + "");
        fetchRoomMembersByIds(accounts).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @SuppressLint("CheckResult")
            @Override
            public void accept(List<ChatRoomMember> chatRoomMemberList, Throwable throwable) throws Exception {

                // If the fetch returns no member, neither OFFER nor POLL is applied, so the slot
                // keeps its previous member until the next full refresh.
                if (CollectionUtils.isEmpty(chatRoomMemberList)) {
                    return;
                }

                Map<String, Object> memberExtension = chatRoomMemberList.get(0).getExtension();
                switch (chatRoomQueueChangeType) {

                    case OFFER: {
                        //入队
                        upMicroQueue(content, key, memberExtension);
                    }
                    break;
                    case POLL: {
                        //出队
                        downMicroQueue(key);
                    }
                    break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same OFFER and POLL handling as chatRoomQueueChangeNoticeNew but without a server fetch: the
     * extension comes from the message's sender extension or, when that is null, from the cached
     * member of the queue operator.
     */
    private void chatRoomQueueChangeNotice(ChatRoomMessage message) {
        ChatRoomQueueChangeAttachment attachment = (ChatRoomQueueChangeAttachment) message.getAttachment();
        String content = attachment.getContent();
        String key = attachment.getKey();
        ChatRoomQueueChangeType chatRoomQueueChangeType = attachment.getChatRoomQueueChangeType();
        switch (chatRoomQueueChangeType) {

            case OFFER: {
                Map<String, Object> abstractMap = message.getRemoteExtension();
                //远程用户信息
                Map<String, Object> senderExtension = message.getChatRoomMessageExtension().getSenderExtension();
                //如果远程没有数据，加载本地缓存数据
                if (senderExtension == null) {
                    ChatRoomMember chatRoomMember = AvRoomDataManager.get().getChatRoomMember(attachment.getOperator());
                    if (chatRoomMember != null) {
                        senderExtension = chatRoomMember.getExtension();
                    }
                }
                upMicroQueue(content, key, senderExtension);
            }
            break;
            case POLL: {
                downMicroQueue(key);
            }
            break;

            default:
                break;

        }
    }


    /**
     * Posts event 1 first, even when no room is held. With a room it reports entry to the server,
     * where errors are only logged, and starts the open-room timer under one label when the
     * current user owns the room. It then starts the same timer under the enter-room label in
     * every case.
     */
    public void joinAvRoom() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        noticeEnterMessages();
        if (roomInfo != null) {
            long uid = AuthModel.get().getCurrentUid();
            model.userRoomIn(String.valueOf(uid), roomInfo.getUid())
                    .subscribe(new BiConsumer<ServiceResult<RoomInfo>, Throwable>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void accept(ServiceResult<RoomInfo> infoServiceResult, Throwable throwable) throws Exception {
                            if (throwable != null) {
                                LogUtil.e(TAG, "userroomin", throwable);
                            }
                        }
                    });
            if (roomInfo.getUid() == uid) {
                StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "开房");
            }
        }
        StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "进入房间");
    }


    /**
     * Builds a tip message holding the fixed notice text and returns it without sending or
     * displaying it; the caller decides where it goes.
     */
    public ChatRoomMessage getFirstMessageContent() {
        String txtMsg = "MeetVoice工作人员不会要求您提供个人信息，MeetVoice倡导绿色聊天，聊天内容包含任何违法，低俗，暴力，欺诈等不良信息，MeetVoice官方将采取封号处理。";  //内容
        ChatRoomMessage tips = ChatRoomMessageBuilder.createTipMessage(txtMsg);  //构造提示消息
        tips.setContent(txtMsg);
        return tips;
    }

    /**
     * @return
     * @desc 不需要显示的信息
     */
    private boolean checkNoNeedMsg(ChatRoomMessage chatRoomMessage) {
        // Returns true for messages that should not be shown: null; custom seconds 174 and 172;
        // 171 while the monster status is 1 and beforeAppearSeconds is above 15 (20 hides, 15
        // shows); and 82, 181 or 182 whose targetNick is exactly empty. Each custom message's
        // attachment must be a CustomAttachment, and each branch casts to the class that its
        // second implies.
        if (chatRoomMessage == null) {
            return true;
        } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
            if (customAttachment.getSecond() == 174) {
                return true;
            } else if (customAttachment.getSecond() == 172) {
                return true;
            } else if (customAttachment.getSecond() == 171) {
                MonsterProtocol.DataBean data = ((MonsterStatusAttachment) customAttachment).getDataBean();
                if (data.getMonsterStatus() == 1) {
                    if (data.getBeforeAppearSeconds() > 15) {
                        return true;
                    }
                }
            }else if (customAttachment.getSecond() == 82 || customAttachment.getSecond() == 181 || customAttachment.getSecond() == 182){

                //抱下麦序、踢出房间、拉黑
                if (Objects.equals("", ((RoomQueueMsgAttachment) customAttachment).targetNick)) {
                   return true;
                }

            }
        }
        return false;
    }

    /**
     * Sends the message as room event 3 instead of through the display subject, after the same
     * closed-screen and checkNoNeedMsg filtering that addMessages applies.
     */
    public void addMessagesImmediately(ChatRoomMessage message) {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        if (message != null && !this.checkNoNeedMsg(message)) {
            noticeReceiverMessageImmediately(message);
        }
    }

    /**
     * 消息进队列
     *
     * @param message
     */
    public void addMessages(ChatRoomMessage message) {
        // While the current room has its screen closed nothing is queued. Null and unwanted
        // messages are dropped, and the rest go to the display subject.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        if (message != null && !this.checkNoNeedMsg(message)) {
            noticeReceiverMessage(message);
        }
    }

    //不经过关屏和条件过滤，直接进队列
    public void addCloseScreenMessages(ChatRoomMessage message) {
        noticeReceiverMessage(message);
    }

    public Observable<ChatRoomMessage> getChatRoomMsgFlowable() {
        // Converts the subject to a Flowable with the unbounded BUFFER strategy and back to an
        // Observable. It subscribes on the computation pool and delivers on the main thread, and
        // these schedulers apply to the chain returned here.
        return getChatRoomMsgPublisher()
                .toFlowable(BackpressureStrategy.BUFFER)
                .toObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creates the display subject lazily under the class lock; the second null check inside the
     * lock keeps two threads from each creating their own subject.
     */
    private PublishSubject<ChatRoomMessage> getChatRoomMsgPublisher() {
        if (msgProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (msgProcessor == null) {
                    msgProcessor = PublishSubject.create();
                    msgProcessor.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }

        return msgProcessor;
    }

    /**
     * Same lazy creation as the other processors. As a PublishProcessor it keeps no backlog, so a
     * subscriber sees only events posted after it subscribed.
     */
    public PublishProcessor<RelationShipEvent> getRelationShipEventObservable() {
        if (relationShipProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (relationShipProcessor == null) {
                    relationShipProcessor = PublishProcessor.create();
                    relationShipProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }

        return relationShipProcessor;
    }

    /**
     * Shared by all notice methods, postRoomEvent and external listeners; it is created under the
     * class lock on first use.
     */
    public PublishProcessor<RoomEvent> getChatRoomEventObservable() {
        if (roomProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (roomProcessor == null) {
                    roomProcessor = PublishProcessor.create();
                    roomProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }

        return roomProcessor;
    }

    public PublishProcessor<FamilyEvent> getFamilyEventObservable() {
        if (familyProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (familyProcessor == null) {
                    familyProcessor = PublishProcessor.create();
                    familyProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }

        return familyProcessor;
    }

    public PublishProcessor<MonsterEvent> getMonsterEventPublishProcessor() {
        if (monsterEventPublishProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (monsterEventPublishProcessor == null) {
                    monsterEventPublishProcessor = PublishProcessor.create();
                    monsterEventPublishProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }

        return monsterEventPublishProcessor;
    }


    /**
     * 房间事件
     *
     * @param roomEvent
     */
    public static void postRoomEvent(final RoomEvent roomEvent) {
        get().getChatRoomEventObservable().onNext(roomEvent);
    }

    /**
     * 发送基础小tip
     *
     * @param uid
     * @param type
     * @return
     */
    public Single<ChatRoomMessage> sendChatRoomTipMsg(long uid, int type) {
        // Needs the current room plus cached user info for both the target uid and the current
        // user, and fails before sending otherwise. The attachment uses first code 2 with the
        // caller's type as second and carries both uids and both nicknames.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
        long myUid = AuthModel.get().getCurrentUid();
        UserInfo myUserInfo = UserModel.get().getCacheUserInfoByUid(myUid);

        if (roomInfo == null || userInfo == null || myUserInfo == null) {
            return Single.error(new Exception("roomInfo or userInfo or myUserInfo is null !"));
        }
        RoomTipAttachment roomTipAttachment = new RoomTipAttachment(2, type);
        roomTipAttachment.setUid(myUid);
        roomTipAttachment.setNick(myUserInfo.getNick());
        roomTipAttachment.setTargetUid(uid);
        roomTipAttachment.setTargetNick(userInfo.getNick());

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", roomTipAttachment);

        return sendChatRoomMessage(chatRoomMessage, false);
    }

    // 发送房间文本消息
    public Single<ChatRoomMessage> sendTextMsg(final long roomId, final String info) {
        // Rejects null, empty and whitespace-only text. The local anti-spam check then decides:
        // operator 2 blocks the send and posts AntiSpamEvent, 1 replaces the content with the
        // returned text, and 3 sets the client anti-spam flag. Any other value sends the text
        // unchanged.
        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(info.trim())) {
            return Single.error(new ErrorThrowable("message == null !!!"));
        }
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId + "", info);

        //发送前先调用AntiSDK检查本地反垃圾
        LocalAntiSpamResult antiSpamResult = AntiSpamUtil.checkLocalAntiSpam(message);
        // 消息中含有不可发送/需要替换的关键字
        if (antiSpamResult.getOperator() == 2) {
            EventBus.getDefault().post(new AntiSpamEvent());
            return Single.error(new AntiSpamHitException("检测到敏感词，需要过滤，不能发送"));
        } else if (antiSpamResult.getOperator() == 1) {
            message.setContent(antiSpamResult.getContent());
        } else if (antiSpamResult.getOperator() == 3) {
            message.setClientAntiSpam(true);
        }
        return sendChatRoomMessage(message, false);
    }


    /**
     * 下麦队列
     */
    public synchronized void downMicroQueue(String key) {

        // Frees one slot after a POLL; the key must parse as an int. An empty slot is left alone.
        // When the freed member is the room owner, a running countdown is stopped and the RTC role
        // becomes audience. Only the member reference is cleared, so RoomMicInfo stays, and event
        // 6 follows. synchronized shares the instance lock with upMicroQueue.
        SparseArray<RoomQueueInfo> array = AvRoomDataManager.get().getmMicQueueMemberMap();
        if (TextUtils.isEmpty(key) || array == null) {
            return;
        }

        RoomQueueInfo data = array.get(Integer.parseInt(key));
        if (data == null || data.mChatRoomMember == null) {
            return;
        }
        String account = data.mChatRoomMember.getAccount();
        if (AvRoomDataManager.get().isOwner(account)) {
            if (AvRoomDataManager.get().isStartCountdown()) {
                AvRoomModel.get().stopCountdown().subscribe();
            }
            RtcEngineManager.get().setRole(RtcEngineManager.ROLE_AUDIENCE);
        }
        data.mChatRoomMember = null;
        noticeDownMic(key, account);
    }

    /**
     * 上麦队列成员更新
     */
    private synchronized void upMicroQueue(String chatMember, String key, Map<String, Object> extension) {
        // Seats a member after an OFFER. Content is the member JSON and key is the slot position,
        // which must parse as an int. Positions without a slot are ignored. The member is removed
        // from any other slot, a displaced occupant is reported, the caller's extension is set,
        // and the RTC role and mute state are adjusted before event 9.
        SparseArray<RoomQueueInfo> array = AvRoomDataManager.get().getmMicQueueMemberMap();
        if (!TextUtils.isEmpty(chatMember)) {
            JsonObject jsonObject = new JsonParser().parse(chatMember).getAsJsonObject();
            if (jsonObject != null) {
                int position = Integer.parseInt(key);
                RoomQueueInfo roomQueueInfo = array.get(position);
                if (roomQueueInfo == null) {
                    return;
                }

                ChatRoomMember newMember = parseChatRoomMember(jsonObject, roomQueueInfo);
                //清空当前房间在其他麦上的人
                int micArraySize = array.size();

                // Removing the new member from other slots keeps one user on at most one mic:
                // moving from slot 1 to slot 3 leaves slot 1 empty. setRemoteMute runs for every
                // slot with whatever member remains there after clearing, which may be null.
                if (micArraySize > 0) {
                    for (int i = 0; i < micArraySize; i++) {
                        RoomQueueInfo info = array.valueAt(i);
                        if (info.mChatRoomMember != null && Objects.equals(info.mChatRoomMember.getAccount(), newMember.getAccount())) {
                            info.mChatRoomMember = null;
                        }
                        RtcEngineManager.get().setRemoteMute(info.mChatRoomMember, false);
                    }
                }

                //通知原麦位上的其他用户被挤下麦
                RoomQueueInfo currentRoomQueue = array.get(position);
                // array.get(position) returns the same slot as roomQueueInfo. If a different user
                // still sits there, event 25 reports that user's position and account before the
                // slot is overwritten.
                if (currentRoomQueue != null && currentRoomQueue.mChatRoomMember != null && !Objects.equals(currentRoomQueue.mChatRoomMember.getAccount(), newMember.getAccount())) {
                    noticeDownCrowdedMic(position, currentRoomQueue.mChatRoomMember.getAccount());
                }
                //重新设置更新队列成员用户扩展信息
                newMember.setExtension(extension);
                // The caller's extension replaces the extension of the parsed member, which
                // parseChatRoomMember never sets, before the member is placed in the slot.
                roomQueueInfo.mChatRoomMember = newMember;

                RtcEngineManager.get().setRemoteMute(newMember, false);
                // After seating, the RTC role drops to audience unless the owner is on some mic;
                // if the newcomer is the owner, the block below sets broadcaster again.
                if (!AvRoomDataManager.get().isOwnerOnMic()) {
                    RtcEngineManager.get().setRole(RtcEngineManager.ROLE_AUDIENCE);
                }


                //主播角色更新
                if (AvRoomDataManager.get().isOwner(newMember.getAccount())) {
                    RtcEngineManager.get().setRole(RtcEngineManager.ROLE_BROADCASTER);
                    // The owner's mic starts muted when the local open-mic flag is off or the slot
                    // itself is muted.
                    if (!AvRoomDataManager.get().mIsNeedOpenMic || roomQueueInfo.mRoomMicInfo.isMicMute()) {
                        RtcEngineManager.get().setMute(true);//设置关麦
                    }
                }

                noticeUpMic(Integer.parseInt(key), newMember.getAccount());
            }
        } else {
            // An empty content string only resets the RTC role to audience; no slot changes and no
            // event is posted.
            RtcEngineManager.get().setRole(RtcEngineManager.ROLE_AUDIENCE);
        }

    }


    /**
     * Builds a bare member from the queue JSON. uid becomes the account, and nick and avatar are
     * copied. gender is written onto the slot rather than the member. Missing keys leave the
     * corresponding fields unset, and no extension is set.
     */
    @NonNull
    private ChatRoomMember parseChatRoomMember(JsonObject jsonObject, RoomQueueInfo info) {
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        if (jsonObject.has("uid")) {
            long uid = jsonObject.get("uid").getAsLong();
            chatRoomMember.setAccount(String.valueOf(uid));
        }
        if (jsonObject.has("nick")) {
            chatRoomMember.setNick(jsonObject.get("nick").getAsString());
        }

        if (jsonObject.has("avatar")) {
            chatRoomMember.setAvatar(jsonObject.get("avatar").getAsString());
        }

        if (jsonObject.has("gender")) {
            info.gender = jsonObject.get("gender").getAsInt();
        }
        return chatRoomMember;
    }


    /**
     * 根据聊天室ID和账号列表获取聊天室成员资料
     */
    public Single<List<ChatRoomMember>> fetchRoomMembersByIds(final List<String> accounts) {
        // Wraps the SDK member lookup for the current room. It errors at once without a room or
        // with an empty account list, and SDK failure codes become an Exception that contains the
        // code. Results are delivered on the main thread.
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) emitter -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null || (CollectionUtils.isEmpty(accounts))) {
                emitter.onError(new IllegalArgumentException("RoomInfo is null or accounts is null"));
                return;
            }

            NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(String.valueOf(roomInfo.getRoomId()), accounts).setCallback(new RequestCallback<List<ChatRoomMember>>() {
                @Override
                public void onSuccess(List<ChatRoomMember> value) {
                    emitter.onSuccess(value);
                }

                @Override
                public void onFailed(int code) {
                    emitter.onError(new Exception("错误码: " + code));
                }

                @Override
                public void onException(Throwable exception) {
                    emitter.onError(exception);
                }
            });

        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加管理员列表
     *
     * @param member
     */
    private void addManagerMember(ChatRoomMember member) {
        AvRoomDataManager.get().addAdminMember(member);
    }

    /**
     * 添加房间管理员
     *
     * @param account
     */
    private void addManagerMember(final String account) {
        // Fetches the member so that the admin list holds full member data. It refreshes
        // mOwnerMember when the account is the room owner and then posts event 11 with the
        // account. If the fetch yields no member, nothing changes and no event is posted.
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchRoomMembersByIds(accounts).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> chatRoomMembers, Throwable throwable) throws Exception {
                if (CollectionUtils.isEmpty(chatRoomMembers)) {
                    return;
                }
                ChatRoomMember member = chatRoomMembers.get(0);
                addManagerMember(member);
                if (AvRoomDataManager.get().isOwner(member.getAccount())) {
                    AvRoomDataManager.get().mOwnerMember = member;
                }
                noticeManagerChange(true, account);
            }
        });
    }

    /**
     * 移除房间管理员
     *
     * @param account
     */
    private void removeManagerMember(final String account) {
        // An empty account returns at once. Otherwise the member is fetched, mOwnerMember
        // refreshed when it is the owner, the account removed from the admin list and event 12
        // posted; a fetch with no result changes nothing.
        if (TextUtils.isEmpty(account)) {
            return;
        }

        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchRoomMembersByIds(accounts).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> chatRoomMembers, Throwable throwable) throws Exception {
                if (CollectionUtils.isEmpty(chatRoomMembers)) {
                    return;
                }

                ChatRoomMember member = chatRoomMembers.get(0);
                if (AvRoomDataManager.get().isOwner(member.getAccount())) {
                    AvRoomDataManager.get().mOwnerMember = member;
                }
                removeManagerMember(member);
                noticeManagerChange(false, account);
            }
        });
    }


    /**
     * 移除房间管理员
     *
     * @param member
     */
    private void removeManagerMember(ChatRoomMember member) {
        if (member == null) {
            return;
        }

        String account = member.getAccount();
        AvRoomDataManager.get().removeManagerMember(account);

    }

    /**
     * 处理房间黑名单
     *
     * @param roomId   房间Id
     * @param account  用户Id
     * @param isSet    true:加入黑名单, false:移除黑名单
     * @param callBack
     */
    public void markBlackListBySdk(final String roomId, final String account, final boolean isSet, final ResultCallback<ChatRoomMember> callBack) {
        // Failures show a toast and report the SDK code, or -1 with the exception message, to the
        // optional callback.
        InvocationFuture<ChatRoomMember> invocationFuture = NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(isSet, new MemberOption(roomId, account));
        invocationFuture.setCallback(new RequestCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember member) {
                if (callBack != null) {
                    callBack.onSuccess(member);
                }
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                if (callBack != null) {
                    callBack.onFail(code, "");
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                if (callBack != null) {
                    callBack.onFail(-1, exception.getMessage());
                }
            }
        });
    }


    /**
     * 处理房间管理员
     *
     * @param roomId   房间Id
     * @param account  用户Id
     * @param isSet    true:设为管理, false:取消管理
     * @param callBack
     */
    @Deprecated
    public void markManagerListBySdk(final String roomId, final String account, final boolean isSet, final ResultCallback<ChatRoomMember> callBack) {
        // On success this also mirrors the change in the local admin list, using the member
        // returned by the SDK.
        InvocationFuture<ChatRoomMember> invocationFuture = NIMClient.getService(ChatRoomService.class).markChatRoomManager(isSet, new MemberOption(roomId, account));
        invocationFuture.setCallback(new RequestCallback<ChatRoomMember>() {

            @Override
            public void onSuccess(ChatRoomMember chatRoomMember) {
                if (callBack != null) {
                    callBack.onSuccess(chatRoomMember);
                }
                if (isSet) {
                    addManagerMember(chatRoomMember);
                } else {
                    removeManagerMember(chatRoomMember);
                }
            }

            @Override
            public void onFailed(int i) {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                if (callBack != null) {
                    callBack.onFail(i, "");
                }
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                if (callBack != null) {
                    callBack.onFail(-1, throwable.getMessage());
                }
            }
        });
    }

    /**
     * 服务器api下麦请求
     *
     * @param position
     * @param callBack
     */
    @SuppressLint("CheckResult")
    public void downMicroPhoneByApi(int position, ResultCallback<String> callBack) {

        // Does nothing without a room, and then the callback is never called. A non-success result
        // reports the integer in getData() as the failure code; a transport error reports -1 with
        // its message.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        mRoomBaseModel
                .downMicroPhoneApi(position, currentRoomInfo.getUid())
                .subscribe(new Consumer<ServiceResult<Integer>>() {
                    @Override
                    public void accept(ServiceResult<Integer> integerServiceResult) throws Exception {
                        if (integerServiceResult.isSuccess()) {
                            if (callBack != null) {
                                callBack.onSuccess("下麦成功");
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFail(integerServiceResult.getData().intValue(), "下麦失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.onFail(-1, "下麦异常:" + throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 抱人下麦
     *
     * @param micUid
     */
    public void kickMicroPhoneApi(long micUid, int mPostion) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        // Fire-and-forget: neither result nor error is observed, and nothing is sent without a
        // current room.
        mRoomBaseModel.kickMicroPhoneApi(micUid, currentRoomInfo.getUid(), mPostion).subscribe();
    }

    /**
     * 下麦请求
     *
     * @param position
     */
    public Single<String> downMicroPhoneByApi(int position) {
        // Returns null, not a Single, when no room is held. Otherwise it wraps the callback form
        // of this method in a Single.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return null;
        }
        Single<String> result = Single.create((SingleOnSubscribe<String>) emitter -> {
            downMicroPhoneByApi(position, new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    emitter.onSuccess("下麦回调成功");
                }

                @Override
                public void onFail(int code, String error) {
                    emitter.onError(new Exception(error));
                }
            });
        }).cache();
        // This subscribe starts the request immediately and ignores its outcome; cache() keeps
        // that outcome, so callers who subscribe later, or never, do not start a second request.
        result.subscribe(s -> {
        }, throwable -> {
        });
        return result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 发送拉黑消息
     *
     * @param roomId
     * @param account
     * @param isSet      true:加入黑名单, false:移除黑名单
     * @param targetNick
     * @return
     */
    public Single<ChatRoomMessage> markBlackListBySdkSendMessage(String roomId, String account, boolean isSet, String targetNick) {

        // Builds the 18/182 attachment that dealChatMessage on receiving clients routes to
        // noticeReceivedAddBlack. The current user is recorded as handler, and a cached login user
        // must exist for the handler nickname.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(18, 182);
        attachment.uid = String.valueOf(account);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage chatRoomMessage= ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId),attachment);

        return sendChatRoomMessage(chatRoomMessage, false);
    }


    /**
     * 黑名单处理
     *
     * @param roomId
     * @param account
     * @param isSet    true:加入黑名单, false:移除黑名单
     * @return
     */
    public Single<String> markBlackListBySdk(String roomId, String account, boolean isSet) {

        // Blocks on NIMClient.syncRequest on the io scheduler; only result code 200 with no
        // exception counts as success.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            InvocationFuture<ChatRoomMember> invocationFuture = NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(isSet, new MemberOption(roomId, account));
            RequestResult requestResult = NIMClient.syncRequest(invocationFuture);
            if (requestResult.exception != null) {
                emitter.onError(requestResult.exception);
            } else if (requestResult.code != 200) {
                emitter.onError(new Exception("错误码: " + requestResult.code));
            } else {
                emitter.onSuccess("黑名单处理回调成功");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 加入黑名单
     * 移除黑名单
     *
     * @param uid
     * @param isSet
     * @param callBack
     * @desc 房间管理员
     */
    @SuppressLint("CheckResult")
    public void markBlackListByApi(long uid, boolean isSet, ResultCallback<Long> callBack) {
        // Server blacklist update. A non-success result shows the server message as a toast and
        // reports its code; transport errors report -1.
        mRoomBaseModel
                .updateBlacklist(uid, isSet)
                .subscribe(new Consumer<ServiceResult<Integer>>() {
                    @Override
                    public void accept(ServiceResult<Integer> integerServiceResult) throws Exception {
                        if (!integerServiceResult.isSuccess()) {
                            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), integerServiceResult.getMessage());
                            if (callBack != null) {
                                callBack.onFail(integerServiceResult.getCode(), integerServiceResult.getMessage());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onSuccess(uid);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.onFail(-1, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 设置房间管理员
     *
     * @param uid
     * @param isSet
     * @param callBack
     * @desc 房间管理员
     */
    @SuppressLint("CheckResult")
    public void updateManagerByApi(long uid, boolean isSet, ResultCallback<Long> callBack) {
        // Server manager update. On success the local admin list follows through addManagerMember
        // or removeManagerMember, which fetch the member and post event 11 or 12.
        mRoomBaseModel
                .updateManager(uid, isSet)
                .subscribe(new Consumer<ServiceResult<Integer>>() {
                    @Override
                    public void accept(ServiceResult<Integer> integerServiceResult) throws Exception {
                        if (integerServiceResult.isSuccess()) {
                            if (callBack != null) {
                                callBack.onSuccess(uid);
                            }
                            if (isSet) {
                                addManagerMember(String.valueOf(uid));
                            } else {
                                removeManagerMember(String.valueOf(uid));
                            }
                        } else {
                            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), integerServiceResult.getMessage());
                            if (callBack != null) {
                                callBack.onFail(integerServiceResult.getCode(), integerServiceResult.getMessage());
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.onFail(-1, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * @param uid
     * @desc 踢出房间
     */
    @SuppressLint("CheckResult")
    public void kickRoomByApi(long uid) {

        // Only a non-success result is surfaced, as a toast with the server message; the error
        // consumer does nothing.
        mRoomBaseModel.kickRoom(uid)
                .subscribe(new Consumer<ServiceResult<Integer>>() {
                    @Override
                    public void accept(ServiceResult<Integer> integerServiceResult) throws Exception {
                        if (!integerServiceResult.isSuccess()) {
                            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), integerServiceResult.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * sdk剔除房间调用方法
     *
     * @param roomId
     * @param uid
     * @param notifyExtension
     * @return
     */
    public Single<String> kickMemberFromRoomBySdk(long roomId, long uid, Map<String, Object> notifyExtension) {
        // notifyExtension is handed to the SDK with the kick; the Single succeeds with a fixed
        // text and runs on io, delivering on the main thread.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                NIMChatRoomSDK.getChatRoomService().kickMember(String.valueOf(roomId), String.valueOf(uid), notifyExtension).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess("踢人出房间回调成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Exception("错误码: " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送踢出房间消息
     * @param roomId
     * @param uid
     * @param micPosition
     * @return
     */
    public Single<ChatRoomMessage> kickMemberFromRoomBySdkSendMessage(long roomId, long uid,String targetNick,int micPosition) {
        // Builds the 18/181 attachment that receiving clients route to noticeReceivedKickRoom; it
        // also records the target's mic position and the handler's uid and nickname.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(18, 181);
        attachment.uid = String.valueOf(uid);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.micPosition =micPosition;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage chatRoomMessage= ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId),attachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 更新音质
     *
     * @param roomId
     * @return
     */
    public Single<ChatRoomMessage> updateAudiouality(long roomId) {
        // Sends 20/202 with the current RoomInfo; receiving clients display it only when their
        // current room's audio quality is 2, and otherwise post event 3.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, 202);
        attachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);

        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 关闭开屏
     *
     * @param roomId
     * @return
     */
    public Single<ChatRoomMessage> closeOpenScreen(long roomId,RoomInfo roomInfo) {
        // Sends 20/203 with the RoomInfo the caller supplies; receiving clients turn it into event
        // 3 through noticeUpdateRoomInfo.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, 203);
        attachment.roomInfo = roomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);

        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 更新礼物特效
     *
     * @param roomId
     * @return
     */
    public Single<ChatRoomMessage> updateGiftEffect(long roomId) {
        // Sends 20/201; each receiving client adds a local tip only where gift effects are turned
        // off on that device.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, 201);
        attachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);

        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * @param roomId
     * @param micPosition
     * @param value
     * @return
     */
    @Deprecated
    public Single<Boolean> updateQueueEx(long roomId, int micPosition, String value) {
        // Writes one queue entry for the given position with the given value through the SDK;
        // success emits true, failure an Exception with the code.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                NIMChatRoomSDK.getChatRoomService().updateQueueEx(String.valueOf(roomId), String.valueOf(micPosition), value, true).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Exception("错误码: " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }



    public void inviteMicroApi(long uid, int postion) {

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        boolean requestAction = AvRoomDataManager.get().isOnMic(uid) && !(AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin());

        // Asks the server to invite the user to the given mic; the result is not observed.
        mRoomBaseModel.inviteMicroPhoneApi(uid,roomInfo.getUid(),postion).subscribe();
    }


    /**
     * 房主/管理员抱人上麦
     *
     * @param postion
     * @return
     */
    @Deprecated
    public Single<ChatRoomMessage> inviteMicroPhoneBySdk(long uid, int postion) {
        // Without a room it fails with ErrorThrowable("50012"). Otherwise it builds an 8/81 invite
        // for the given uid and position, then filters and sends it.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }

        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMessage> emitter) throws Exception {
                RoomQueueMsgAttachment roomQueueMsgAttachment = new RoomQueueMsgAttachment(8, 81);
                roomQueueMsgAttachment.uid = String.valueOf(uid);
                roomQueueMsgAttachment.micPosition = postion;
                emitter.onSuccess(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), roomQueueMsgAttachment));
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).filter(new Predicate<ChatRoomMessage>() {
            @Override
            public boolean test(ChatRoomMessage message) throws Exception {
                boolean requestAction = AvRoomDataManager.get().isOnMic(uid) && !(AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin());
                int micPostion = postion;

                // The invite is dropped when the target is already on mic and the current user is
                // neither owner nor admin, or when the position is Integer.MIN_VALUE; toSingle
                // then fails with NoSuchElementException instead of sending.
                return !requestAction && micPostion != Integer.MIN_VALUE;
            }
        }).toSingle().flatMap(new Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>() {


            @Override
            public SingleSource<? extends ChatRoomMessage> apply(ChatRoomMessage message) throws Exception {
                return sendChatRoomMessage(message, false);
            }
        });

    }


    /**
     * 抱人下麦
     *
     * @param uid
     * @param roomId
     * @return
     */

    @Deprecated
    public Single<ChatRoomMessage> kickMicroPhoneBySdk(long uid, String targetNick, long roomId) {
        // Builds an 8/82 message naming target and handler. Before sending, the noble level read
        // from the target's slot member decides through NobleUtil whether the target may be
        // kicked; if not, the Single fails with the noble name in its message.
        RoomQueueMsgAttachment roomQueueMsgAttachment = new RoomQueueMsgAttachment(8, 82);
        roomQueueMsgAttachment.uid = String.valueOf(uid);
        roomQueueMsgAttachment.handleUid = AuthModel.get().getCurrentUid();
        roomQueueMsgAttachment.targetNick = targetNick;
        roomQueueMsgAttachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), roomQueueMsgAttachment);
        //判断要下麦的用户是否可被踢下麦
        int micPostion = AvRoomDataManager.get().getMicPosition(uid);
        // With no slot at the target's position the noble check is skipped and the message is
        // sent.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(micPostion);

        if (roomQueueInfo != null) {
            String newLv = NobleUtil.getResource("level", roomQueueInfo.mChatRoomMember);
            String nobleName = NobleUtil.getNobleName(newLv);
            if (!NobleUtil.canKickMicroOrNot(newLv)) {
                return Single.error(new Exception(nobleName + "不能被踢下麦"));
            }
        }

        return sendChatRoomMessage(message, false);
    }


    /**
     * 贵族进入
     */
    public Single<ChatRoomMessage> sendNobleInRoomMsgBySdk(final NobleInfo nobleInfo, final String nick, final long uid) {
        // Sends 14/141 only when noble info, a non-empty nick and a non-zero uid are all given;
        // otherwise toSingle fails with NoSuchElementException. Without a room it fails with
        // ErrorThrowable("50012").
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }

        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            NobleAttachment nobleAttachment = new NobleAttachment(14, 141);
            nobleAttachment.uid = uid;
            nobleAttachment.nick = nick;
            nobleAttachment.nobleInfo = nobleInfo;
            emitter.onSuccess(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), nobleAttachment));
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).filter((Predicate<ChatRoomMessage>) message -> nobleInfo != null && !TextUtils.isEmpty(nick) && uid != 0)
                .toSingle().flatMap((Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>) message -> sendChatRoomMessage(message, false));
    }


    /**
     * Full mic refresh: fetch the SDK queue, reset and refill slot members from it, fetch those
     * members' extensions, then post event 81. Nothing runs without a room or for room id 0.
     */
    @SuppressLint("CheckResult")
    private void getAllMicro() {

        AvRoomDataManager manager = AvRoomDataManager.get();
        if (manager.mCurrentRoomInfo == null) {
            return;
        }
        long roomId = manager.mCurrentRoomInfo.getRoomId();
        if (roomId != 0) {
            queryRoomMicInfo(String.valueOf(roomId))
                    .map((Function<List<Entry<String, String>>, List>) entries -> dealMicMemberFromIMNet(entries))
                    .flatMap((Function) (Function<List, ObservableSource>) strings -> dealMicChatRoomMemberFromIMNet(strings))
                    .subscribe(new Consumer<SparseArray<RoomQueueInfo>>() {
                        @Override
                        public void accept(SparseArray<RoomQueueInfo> roomQueueInfoSparseArray) throws Exception {
                            noticeAllMicroUpdate();
                        }
                    });

        }

    }

    /**
     * Emits the queue list once and completes; SDK failure codes become Throwables whose message
     * is the code, and exceptions pass through.
     */
    private Observable<List<Entry<String, String>>> queryRoomMicInfo(final String roomId) {
        return Observable.create(new ObservableOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Entry<String, String>>> e) throws Exception {
                NIMChatRoomSDK.getChatRoomService().fetchQueue(roomId).setCallback(new RequestCallback<List<Entry<String, String>>>() {
                    @Override
                    public void onSuccess(List<Entry<String, String>> param) {
                        e.onNext(param);
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(int code) {
                        e.onError(new Throwable(String.valueOf(code)));
                        Log.d("======2", String.valueOf(code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    /**
     * Returns the accounts found in the queue while filling slots with bare members. Entry keys
     * must parse as int. Example: a single entry key "1" with uid 7 gives slot 1 member 7 and
     * returns ["7"].
     */
    private List<String> dealMicMemberFromIMNet(List<Entry<String, String>> entries) {
        List<String> accounts = new ArrayList<>();
        //获取麦队列信息后拉取麦上用户信息更新
        if (CollectionUtils.isEmpty(entries)) {
            return accounts;
        }
        JsonParser jsonParser = new JsonParser();
        int position;
        // The reset happens only for a non-empty queue, so an empty queue leaves the existing slot
        // members in place; positions absent from the queue stay cleared afterwards.
        AvRoomDataManager.get().resetMicMembers();
        for (Entry<String, String> entry : entries) {
            position = Integer.parseInt(entry.key);
            RoomQueueInfo info = AvRoomDataManager.get().getmMicQueueMemberMap().get(position);
            if (info == null) {
                continue;
            }
            JsonObject jsonObject = jsonParser.parse(entry.value).getAsJsonObject();
            if (jsonObject != null) {
                ChatRoomMember member = new ChatRoomMember();
                if (jsonObject.has("uid")) {
                    long uid = jsonObject.get("uid").getAsLong();
                    accounts.add(String.valueOf(uid));
                    member.setAccount(String.valueOf(uid));
                }
                if (jsonObject.has("nick")) {
                    member.setNick(jsonObject.get("nick").getAsString());
                }

                if (jsonObject.has("avatar")) {
                    member.setAvatar(jsonObject.get("avatar").getAsString());
                }

                if (jsonObject.has("gender")) {
                    info.gender = jsonObject.get("gender").getAsInt();
                }

                info.mChatRoomMember = member;
            }
            // Puts the slot back under its own key; the SparseArray already holds it there, so the
            // mapping stays the same.
            AvRoomDataManager.get().getmMicQueueMemberMap().put(Integer.valueOf(entry.key), info);
        }
        return accounts;
    }

    /**
     * With no seated accounts it emits the current map directly. Otherwise it fetches those
     * members and writes each one's extension into its slot on the main thread before emitting the
     * map.
     */
    private Observable<SparseArray<RoomQueueInfo>> dealMicChatRoomMemberFromIMNet(List<String> accounts) {

        if (CollectionUtils.isEmpty(accounts)) {
            return Observable.just(AvRoomDataManager.get().getmMicQueueMemberMap());
        }

        return get().fetchRoomMembersByIds(accounts)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function) (Function<List<ChatRoomMember>, SingleSource>) chatRoomMembers -> {
                    for (ChatRoomMember member : chatRoomMembers) {
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(member);
                    }
                    return Single.just(AvRoomDataManager.get().getmMicQueueMemberMap());
                }).toObservable();
    }


    /**
     * 座驾进入房间
     */
    public Single<ChatRoomMessage> sendCarPlayRoomMsgBySdk(final CarInfo carInfo, final long mTheUserId, final String mUserNick) {
        // Sends 15/159 with the car's effect; the filter requires a car, a non-empty nick and a
        // non-zero uid, and toSingle fails otherwise. Without a room it fails with
        // ErrorThrowable("50012").
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }

        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            CarAttachment carAttachment = new CarAttachment(15, 159);
            carAttachment.uid = mTheUserId;
            carAttachment.nick = mUserNick;
            carAttachment.effect = carInfo.getEffect();
            emitter.onSuccess(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), carAttachment));
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).filter((Predicate<ChatRoomMessage>) message -> carInfo != null && !TextUtils.isEmpty(mUserNick) && mTheUserId != 0)
                .toSingle().flatMap((Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>) message -> sendChatRoomMessage(message, false));
    }


    /**
     * 发送房间红包消息
     *
     * @param attachment
     */
    public void sendLuckyMoneyMsgToIM(RedLuckyMoneyAttachment attachment) {

        //更新用户红包数量变化
        final long uid = AuthModel.get().getCurrentUid();
        // Refreshes the wallet first; the praise calls below also start before the room check, so
        // they run even when no message is sent.
        PayModel.get().getWalletInfo(uid).subscribe();

        //自动点赞送红包人
        if (uid != attachment.getUid()) {
            // Praises the sender when that is someone else and not yet praised.
            PraiseModel.get()
                    .isPraised(uid, attachment.getUid())
                    .subscribe(aBoolean -> {
                        if (!aBoolean) {//如果没有点赞
                            PraiseModel.get().praise(attachment.getUid(), true).subscribe();
                        }
                    });
        }

        // Praises the room owner only when distinct from both the user and the sender. Example:
        // user 5, sender 5, owner 9 skips the sender block and checks owner 9.
        if (uid != attachment.getRoomUid() && attachment.getRoomUid() != attachment.getUid()) {
            PraiseModel.get()
                    .isPraised(uid, attachment.getRoomUid())
                    .subscribe(aBoolean -> {
                        if (!aBoolean) {//如果没有点赞
                            PraiseModel.get().praise(attachment.getRoomUid(), true).subscribe();
                        }
                    });
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Copies the fields into a new attachment with second 510 and sends it; on success the
        // copy is shown at once through addMessagesImmediately, and a failure is ignored.
        RedLuckyMoneyAttachment oldAttachment = new RedLuckyMoneyAttachment(50, 510);
        oldAttachment.setAvatar(attachment.getAvatar());
        oldAttachment.setLeaveComment(attachment.getLeaveComment());
        oldAttachment.setNick(attachment.getNick());
        oldAttachment.setRedPacketId(attachment.getRedPacketId());
        oldAttachment.setRoomUid(attachment.getRoomUid());
        oldAttachment.setType(attachment.getType());
        oldAttachment.setUserLevelVo(attachment.getUserLevelVo());
        oldAttachment.setUid(attachment.getUid());
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", oldAttachment);

        get().sendChatRoomMessage(message, new ResultCallback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage data) {
                addMessagesImmediately(message);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 发送聊天室消息, 附带发送者的扩展信息
     *
     * @param message
     */

    public Single<ChatRoomMessage> sendChatRoomMessage(final ChatRoomMessage message, final boolean resend) {
        // Adds the sender's extension before sending. It first gathers members that already have
        // extensions, namely the sender and every seated member, and notes accounts without one.
        // It then fetches those accounts and keeps only the sender's own entry, keyed by account,
        // plus roomNickName and roomAvatar from the cached login user, as both local and remote
        // extension. A null message throws at once.
        final List<String> accounts = new ArrayList<>(10);
        if (message == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }

        final List<ChatRoomMember> chatRoomMembers = new ArrayList<>(10);
        return Single.create((SingleOnSubscribe<Object>) emitter -> {

            //1. 处理sender的扩展信息
            ChatRoomMember member = AvRoomDataManager.get().getChatRoomMember(message.getFromAccount());
            // A sender found in the cache with an extension is used directly; otherwise the
            // sender's account joins the list to fetch.
            if (member != null && member.getExtension() != null) {
                chatRoomMembers.add(member);

            } else {
                accounts.add(message.getFromAccount());
            }
            //2. 处理麦上人员的扩展信息
            SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().getmMicQueueMemberMap();
            // Seated members with an extension are gathered too, though only the sender's entry
            // ends up in the extension map.
            for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
                int key = mMicQueueMemberMap.keyAt(i);

                RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(key);
                if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                    if (roomQueueInfo.mChatRoomMember.getExtension() != null) {
                        chatRoomMembers.add(roomQueueInfo.mChatRoomMember);
                    } else {
                        accounts.add(roomQueueInfo.mChatRoomMember.getAccount());
                    }
                }
            }
            emitter.onSuccess(chatRoomMembers);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap((Function) (Function<List, SingleSource>) chatRoomMembers1
                -> {
            // When any account lacks an extension the fetched list continues; otherwise the
            // gathered list passes through unchanged.
            if (!CollectionUtils.isEmpty(accounts)) {
                return fetchRoomMembersByIds(accounts);
            }
            return Single.just(chatRoomMembers1);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function) (Function<List, SingleSource>) chatRoomMemberList -> {

                    // The gathered list is captured by this lambda, so after addAll it may hold
                    // the same member twice; the map below is keyed by account, so repeats only
                    // overwrite.
                    chatRoomMembers.addAll(chatRoomMemberList);
                    Map<String, Object> remoteExtension = new HashMap<>();
                    //只取发送者的扩展信息
                    for (int i = 0; i < chatRoomMembers.size(); i++) {
                        Map<String, Object> tempRemoteExtension = chatRoomMembers.get(i).getExtension();
                        if (TextUtils.equals(chatRoomMembers.get(i).getAccount(), message.getFromAccount())
                                && tempRemoteExtension != null
                                && tempRemoteExtension.get(chatRoomMembers.get(i).getAccount()) != null) {
                            remoteExtension.put(chatRoomMembers.get(i).getAccount(), tempRemoteExtension.get(chatRoomMembers.get(i).getAccount()));
                        }
                    }
                    // roomNickName and roomAvatar come from the cached login user, not from the
                    // member entry, and are left out when that cache is empty.
                    UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                    if (userInfo != null){
                        remoteExtension.put("roomNickName", userInfo.getNick());
                        remoteExtension.put("roomAvatar", userInfo.getAvatar());
                    }

                    message.setLocalExtension(remoteExtension);

                    message.setRemoteExtension(remoteExtension);


                    return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
                        NIMChatRoomSDK.getChatRoomService().sendMessage(message, resend).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {

                                // While the screen is closed addMessages drops everything, so the
                                // sender's own message is added through addCloseScreenMessages to
                                // remain visible.
                                boolean screenClosed = AvRoomDataManager.get().mCurrentRoomInfo != null && (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen());
                                //开启屏蔽后仍需显示自己发送的消息
                                if (screenClosed) {
                                    addCloseScreenMessages(message);
                                }
                                emitter.onSuccess(message);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Exception("聊天室消息错误码: " + code));
                            }

                            @Override
                            public void onException(Throwable e) {
                                emitter.onError(e);
                            }
                        });
                    });

                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Peer-to-peer send wrapped in a Single; no scheduler is set here, so the callers below add
     * their own before subscribing.
     */
    public Single<Boolean> sendMessage(final IMMessage message) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int code) {
                    emitter.onError(new Exception("错误码: " + code));
                }

                @Override
                public void onException(Throwable exception) {
                    emitter.onError(exception);
                }
            });
        });
    }

    /**
     * Callback form: success always hands back the message object passed in; failure reports code
     * 0 with the error text.
     */
    public void sendChatRoomMessage(final ChatRoomMessage message, final ResultCallback<ChatRoomMessage> callBack) {
        get().sendChatRoomMessage(message, false).subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
            @Override
            public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                if (callBack != null) {
                    if (throwable == null) {
                        callBack.onSuccess(message);
                    } else {
                        callBack.onFail(0, throwable.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Blocking lookup by UUID; returns the first match, or null when nothing is found.
     */
    public IMMessage queryMessageByUuid(String uuid) {
        List<String> uuids = new ArrayList<>();
        uuids.add(uuid);
        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        return msgs != null && msgs.size() > 0 ? msgs.get(0) : null;
    }

    /**
     * Stores the message locally under its own timestamp instead of the time of saving.
     */
    public void saveMessageToLocal(IMMessage savedMessage) {
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(savedMessage, false, savedMessage.getTime());
    }

    /**
     * 发送分享房间的消息
     */
    public void sendSharingRoomMessage(final int sessionTypeEnumValue, final String sessionId) {
        // Requires a current room: its title fills the invitation text and its owner uid is the
        // router value. The send is fire-and-forget.
        InAppSharingRoomInfo info = new InAppSharingRoomInfo();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        info.setInfo(roomInfo);
        info.setTitle(String.format("我想邀请你进入：%1$s, 和我一起愉快的玩耍~", roomInfo.getTitle()));
        info.setAvatar(loginUserInfo != null ? loginUserInfo.getAvatar() : "");
        info.setActionName("立即进入");
        info.setRouterType(1);
        info.setRouterValue(String.valueOf(roomInfo.getUid()));

        InAppSharingRoomAttachment attachment = new InAppSharingRoomAttachment();
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        attachment.setUid(uid);
        attachment.setInfo(info);
        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionTypeEnumValue), attachment);
        sendMessage(imMessage)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 发送分享家族的消息
     */
    public void sendSharingFamilyMessage(final int sessionTypeEnumValue, final String sessionId, final FamilyInfo familyInfo) {
        // Round-trips the family through Gson to copy it, then empties groups, games and members
        // on the copy, so the attachment carries none of those lists and the caller's object stays
        // as it was.
        FamilyInfo info = new Gson().fromJson(new Gson().toJson(familyInfo), FamilyInfo.class);
        info.setGroups(new ArrayList<>());
        info.setGames(new ArrayList<>());
        info.setMembers(new ArrayList<>());

        InAppSharingFamilyInfo inAppSharingInfo = new InAppSharingFamilyInfo();
        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        inAppSharingInfo.setInfo(info);
        inAppSharingInfo.setTitle(String.format("我想邀请你加入：%1$s, 和我一起愉快的玩耍~", info.getFamilyName()));
        inAppSharingInfo.setAvatar(loginUserInfo != null ? loginUserInfo.getAvatar() : "");
        inAppSharingInfo.setActionName("立即加入");
        inAppSharingInfo.setRouterType(26);
        inAppSharingInfo.setRouterValue(info.getFamilyId());

        InAppSharingFamilyAttachment attachment = new InAppSharingFamilyAttachment();
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        attachment.setUid(uid);
        attachment.setInfo(inAppSharingInfo);
        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionTypeEnumValue), attachment);
        sendMessage(imMessage)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 发送分享声音的消息
     */
    public void sendSharingVoiceMessage(final int sessionTypeEnumValue, final String sessionId, final WorksInfo worksInfo) {
        InAppSharingVoiceInfo info = new InAppSharingVoiceInfo();
        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        info.setInfo(worksInfo);
        info.setTitle("我给你分享了一段好声音");
        info.setAvatar(loginUserInfo != null ? loginUserInfo.getAvatar() : "");
        info.setRouterType(23);
        info.setRouterValue(worksInfo.getId());

        InAppSharingVoiceAttachment attachment = new InAppSharingVoiceAttachment();
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        attachment.setUid(uid);
        attachment.setInfo(info);
        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionTypeEnumValue), attachment);
        sendMessage(imMessage)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // The share is reported right away, without waiting for the send result.
        ShareModel.get().reportShareVoiceData(true, worksInfo.getId(), null);
    }

    /**
     * 发送车队分享消息
     */
    public void sendSharingTeamMessage(final int sessionTypeEnumValue, final String sessionId, final TeamInfo teamInfo) {
        InAppSharingTeamInfo info = new InAppSharingTeamInfo();
        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        info.setInfo(teamInfo);
        info.setTitle(String.format("我想邀请你加入：%1$s, 和我一起愉快的玩耍~", teamInfo.getName()));
        info.setAvatar(loginUserInfo != null ? loginUserInfo.getAvatar() : "");
        info.setActionName("立即加入");
        info.setRouterType(11);
        info.setRouterValue(teamInfo.getId());

        InAppSharingTeamAttachment attachment = new InAppSharingTeamAttachment();
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        attachment.setUid(uid);
        attachment.setInfo(info);
        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionTypeEnumValue), attachment);
        sendMessage(imMessage)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 单聊发送幸运红包消息
     */
    public void sendLuckyMoneyMessage(final int sessionTypeEnumValue, final String sessionId, final String uid, final LuckyMoneyInfo luckyMoneyInfo) {
        // Sets claim status 1 on the caller's object before attaching it; the message panel is
        // then told about the message before the send completes.
        luckyMoneyInfo.setClaimStatus(1);
        LuckyMoneyAttachment attachment = new LuckyMoneyAttachment();
        attachment.setUid(uid);
        attachment.setLuckyMoneyInfo(luckyMoneyInfo);
        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionTypeEnumValue), attachment);
        sendMessage(imMessage)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // The panel shows the message locally at once, whatever the send outcome.
        MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
    }


    /**
     * 单聊收到幸运红包消息
     */
    public void receiveLuckyMoneyMessage(final int sessionTypeEnumValue, final String sessionId, final String uid, final LuckyMoneyInfo luckyMoneyInfo) {
        LuckyMoneyTipsAttachment attachment = new LuckyMoneyTipsAttachment();
        attachment.setUid(uid);
        attachment.setLuckyMoneyInfo(luckyMoneyInfo);
        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionTypeEnumValue), attachment);
        sendMessage(imMessage)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
    }

    public void updateLuckyMoneyMessage(String uuid, LuckyMoneyInfo luckyMoneyInfo) {
        // Replaces the stored message's local extension with the map of the new state and saves
        // it; an unknown UUID changes nothing.
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null) {
            message.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    public void updateErbanSysMsgInfoMessage(String uuid, ErbanSysMsgInfo errbanSysMsgInfo) {
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null) {
            message.setLocalExtension(ErbanSysMsgInfo.convertToMap(errbanSysMsgInfo));
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    /**
     * Holds the instance so it is created on first access to get().
     */
    private static final class Helper {
        private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();
    }

    /**
     * Each handled message sends statistics and schedules the next one 60000 ms (one minute)
     * later, so once a first message arrives the loop repeats every minute.
     */
    private static class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IMNetEaseManager.get().sendStatistics();
            sendEmptyMessageDelayed(0, 60000L);
        }
    }

    /**
     * Bound to the Looper of the thread that created the singleton; handleMessage runs on that
     * thread.
     */
    private MessageHandler handler = new MessageHandler();

    /**
     * 打点
     */
    private void sendStatistics() {
        // Sends only while a room is held, with the user uid, room owner uid and auth ticket.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            long uid = AuthModel.get().getCurrentUid();
            long roomUid = roomInfo.getUid();
            String ticket = AuthModel.get().getTicket();
            Map<String, String> map = new HashMap<String, String>(3);
            map.put("uid", String.valueOf(uid));
            map.put("roomUid", String.valueOf(roomUid));
            map.put("ticket", ticket);
            StatisticManager.Instance().sendStatisticToService(map);
        }
    }

    private void noticeReceivedMonsterResult(MonsterHuntingResultAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(44)
                .setMonsterHuntingResultAttachment(attachment));
    }

    private void noticeReceivedMonsterStatus(MonsterStatusAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(43)
                .setMonsterStatusAttachment(attachment));
    }

    private void noticeReceivedMonsterHuntingAttack(MonsterAttackAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(41)
                .setMonsterAttackReceiveInfo(attachment.getMonsterAttackReceiveInfo()));
    }

    private void noticeReceivedAllMicMagic(MagicAllMicAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(40)
                .setMultiMagicReceivedInfo(attachment.getMultiMagicReceivedInfo()));
    }

    private void noticeReceivedSingleMagic(MagicAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(39)
                .setMagicReceivedInfo(attachment.getMagicReceivedInfo()));
    }

    /**
     * Event 24 carries the slot cached before the connection dropped, which may be null.
     */
    public void noticeImNetReLogin(RoomQueueInfo mCacheRoomQueueInfo) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(24);
        roomEvent.setRoomQueueInfo(mCacheRoomQueueInfo);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeCharmValueChange(CharmValueAttachment charmValueAttachment) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(67);
        roomEvent.setCharmValueMsgAttachment(charmValueAttachment);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    /**
     * Posts 22 for a join and 23 for a leave, with the account.
     */
    private void noticeRoomMemberChange(boolean inRoom, String account) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setAccount(account);
        roomEvent.setEvent(inRoom ? 22 : 23);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    public void noticeManagerChange(boolean isAdded, String account) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(isAdded ? 11 : 12);
        roomEvent.setAccount(account);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    public void noticeManagerChange() {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(11);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    /**
     * Event 3 with a message is how addMessagesImmediately bypasses the display subject;
     * noticeUpdateRoomInfo uses code 3 too, with an attachment instead.
     */
    private void noticeReceiverMessageImmediately(ChatRoomMessage message) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(3);
        roomEvent.setChatRoomMessage(message);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    /**
     * 普通消息添加
     *
     * @param message
     */
    private void noticeReceiverMessage(ChatRoomMessage message) {
        // Goes to the display subject, whose consumers get it through getChatRoomMsgFlowable on
        // the main thread.
        getChatRoomMsgPublisher().onNext(message);
    }

    /**
     * 进入房间通知
     */
    private void noticeEnterMessages() {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(1);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    public void noticeKickOutChatMember(ChatRoomKickOutEvent event, String account) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(2);
        roomEvent.setReason(event);
        roomEvent.setAccount(account);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeKickDownMic(int micPosition) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(4);
        roomEvent.setMicPosition(micPosition);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeInviteUpMic(int micPosition, String account) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(5);
        roomEvent.setAccount(account);
        roomEvent.setMicPosition(micPosition);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeDownMic(String key, String account) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(6);
        roomEvent.setAccount(account);
        roomEvent.setMicPosition(Integer.valueOf(key));
        getChatRoomEventObservable().onNext(roomEvent);
    }

    /**
     * Event 7 carries the position as given by the caller; roomQueueMicUpdate passes the slot
     * position plus one.
     */
    private void noticeMicPosStateChange(int micPosition, RoomQueueInfo mRoomQueueInfo) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(7);
        roomEvent.setMicPosition(micPosition);
        roomEvent.setRoomQueueInfo(mRoomQueueInfo);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeAllMicPosStateChange() {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(80);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeChatMemberBlackAdd(String account) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(8);
        roomEvent.setAccount(account);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    /**
     * 房间信息更新
     *
     * @param attachment
     */
    private void noticeUpdateRoomInfo(CustomAttachment attachment) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(3);
        roomEvent.setCustomAttachment(attachment);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeUpMic(int micPosition, String account) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(9);
        roomEvent.setMicPosition(micPosition);
        roomEvent.setAccount(account);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    /**
     * Posts any event code with the message attached, for callers that pick the code themselves.
     */
    private void noticeRoomEvent(ChatRoomMessage message, int event) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(event);
        roomEvent.setChatRoomMessage(message);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeDownCrowdedMic(int position, String account) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(25);
        roomEvent.setMicPosition(position);
        roomEvent.setAccount(account);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeAllMicroUpdate() {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(81);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeRoomInfoUpdate(RoomInfo roomInfo) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(10);
        roomEvent.setRoomInfo(roomInfo);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeAuctionStart(AuctionInfo auctionInfo) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(17);
        roomEvent.setAuctionInfo(auctionInfo);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeAuctionFinish(AuctionInfo auctionInfo) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(18);
        roomEvent.setAuctionInfo(auctionInfo);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeAuctionUpdate(AuctionInfo auctionInfo) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(19);
        roomEvent.setAuctionInfo(auctionInfo);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeCarMemberIn(CarAttachment carAttachment) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(33);
        roomEvent.setRoomCarMsgAttachment(carAttachment);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeNobleMemberIn(NobleAttachment nobleAttachment) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(30);
        roomEvent.setRoomNobleMsgAttachment(nobleAttachment);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeOpenNoble(NobleAttachment nobleAttachment) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(31);
        roomEvent.setRoomNobleMsgAttachment(nobleAttachment);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeQueueMemberInfoUpdate() {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(32);
        getChatRoomEventObservable().onNext(roomEvent);
    }


    private void noticeDragonBarStart(ChatRoomMessage message, int event) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(event);
        roomEvent.setChatRoomMessage(message);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    // 开宝箱动画
    private void noticeBox(ChatRoomMessage message) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(49);
        roomEvent.setChatRoomMessage(message);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    // 做宝箱暴击动画
    private void noticeBoxCritAct(ChatRoomMessage message, int roomBoxCrit) {
        // The crit and diamond-egg helpers post whatever event code dealChatMessage passes in,
        // with the message attached.
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(roomBoxCrit);
        roomEvent.setChatRoomMessage(message);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    private void noticeDiamondEggAct(ChatRoomMessage message, int roomDiamondEggStart) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(roomDiamondEggStart);
        roomEvent.setChatRoomMessage(message);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    // 触发宝箱的直刷礼物
    private void noticeBoxGift(ChatRoomMessage message) {
        RoomEvent roomEvent = new RoomEvent();
        roomEvent.setEvent(50);
        roomEvent.setChatRoomMessage(message);
        getChatRoomEventObservable().onNext(roomEvent);
    }

    /**
     * 自己进入房间时插入房间介绍提示
     *
     * @param message
     */
    private void sendDescMessage(ChatRoomMessage message) {
        // Shows a room introduction tip, locally only, when the current user's own enter
        // notification arrives; room owners get none. With both the room topic and introduction
        // set, the tip reads "[topic]\nintroduction", for example "[Games]\nRules here"; otherwise
        // a fixed hint is shown.
        if (AvRoomDataManager.get().isRoomOwner()) {
            return;
        }

        String account = message.getFromAccount();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(account) && account.equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
            String desc = roomInfo.getRoomDesc();
            String roomDesc = roomInfo.getIntroduction();
            if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(roomDesc)) {
                ChatRoomMessage tips = ChatRoomMessageBuilder.createTipMessage(roomDesc);  //构造提示消息
                tips.setContent("[" + desc + "]\n" + roomDesc);
                //本地插入一条,不上发服务器

                addMessagesImmediately(tips);
            } else {
                ChatRoomMessage tips = ChatRoomMessageBuilder.createTipMessage("可点击房间话题查看本房间玩法");  //构造提示消息
                tips.setContent("可点击房间话题查看本房间玩法");
                //本地插入一条,不上发服务器
                addMessagesImmediately(tips);
            }
        }
    }

    /**
     * Records room ids entered today under a per-user key, stored as "day,roomId,roomId". Example:
     * stored "D,5" on day D with roomId 7 becomes "D,5,7" and returns false; calling again with 7
     * returns true. A record from another day is reset.
     */
    private boolean saveCurrentDayRoomId(long roomId) {

        String roomInfos = (String) SharedPreferenceUtils.get(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), "");
        if (!TextUtils.isEmpty(roomInfos)) {
            boolean containCurrentRoomId = false;
            String[] infos = roomInfos.split(",");
            // Whole days since the epoch in UTC: 86,400,000 ms gives day 1, and 172,800,000 ms
            // gives day 2.
            long currentDay = System.currentTimeMillis() / 1000L / 60L / 60L / 24L;
            String dayTime = infos[0];

            //缓存时间为当天
            if (dayTime.equals(String.valueOf(currentDay))) {
                String currentRoomId = String.valueOf(roomId);
                // Every token, the day token included, is compared with the room id.
                for (String info : infos) {

                    if (info.equals(currentRoomId)) {
                        containCurrentRoomId = true;
                    }
                }

                if (!containCurrentRoomId) {
                    //刷缓存
                    SharedPreferenceUtils.put(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), roomInfos + "," + roomId);
                }
            } else {
                resetCurrentDayRoomId(roomId);
            }


            // True only when the id was already recorded today; a stale or missing record is reset
            // and returns false.
            return containCurrentRoomId;
        }

        resetCurrentDayRoomId(roomId);
        return false;
    }

    /**
     * Starts a fresh record "day,roomId" under the per-user key, replacing any earlier list.
     */
    private void resetCurrentDayRoomId(long roomId) {
        long currentDay = System.currentTimeMillis() / 1000L / 60L / 60L / 24L;
        StringBuilder sb = new StringBuilder();
        sb.append(currentDay).append(",").append(roomId);
        SharedPreferenceUtils.put(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), sb.toString());
    }
}
