/*
 * Turns NIM SDK message callbacks into app events and passes message, history and notification
 * calls through to the SDK. init registers observers on MsgServiceObserve. Incoming batches first
 * go through filterMessage, which strips lucky-money tips (codes 21/212) where the current user is
 * neither sender nor receiver and deletes them locally. Each remaining custom attachment is then
 * dispatched on its first type code to EventBus posts or a wallet request. Recent-contact batches
 * go through filterRecentContact, which applies the same test to each team's latest message, and
 * the survivors are posted as one list. Most other public methods forward to the SDK's services.
 */
package com.priderex.xchat_android_core.manager;

import android.graphics.Color;
import android.util.Log;

import com.priderex.xchat_android_core.activity.event.ActivityEvent;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GetMedalAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.priderex.xchat_android_core.level.event.CharmLevelUpEvent;
import com.priderex.xchat_android_core.level.event.LevelUpEvent;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.medal.event.GetMedalEvent;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.bean.ShowAllServiceLuckyMoneyDialog;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.web.event.WebViewRefreshEvent;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton: the constructor is private, so the instance is reached only through
 * get().
 */
public class IMMessageManager {
    private static final String TAG = "IMMessageManager";

    private IMMessageManager() {

    }

    /**
     * The nested holder class is initialised on the first call, so the instance is created lazily
     * and, by JVM class-initialisation rules, exactly once even with concurrent callers.
     */
    public static IMMessageManager get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        private static final IMMessageManager INSTANCE = new IMMessageManager();
    }

    /**
     * Nothing here guards against a second call, which would register another set of newly created
     * observers.
     */
    public void init() {
        Log.e(TAG, "IMMessageManager: init");
        registerInComingMessage();
        registerRecentContactObserver();
        registerMsgStatusObserver();
    }

    private void registerMsgStatusObserver() {
        Observer<IMMessage> messageObserver = imMessage -> {

        };
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, true);
    }

    /**
     * 最近联系人列表监听
     */
    private void registerRecentContactObserver() {
        // Null or empty batches post nothing. Otherwise the SDK's list is filtered in place and
        // that same list object is posted, so subscribers can receive an empty list if every
        // contact was removed.
        Observer<List<RecentContact>> messageObserver = imMessages -> {
            if (imMessages != null && imMessages.size() > 0) {
                List<RecentContact> recentContacts = filterRecentContact(imMessages);
                EventBus.getDefault().post(recentContacts);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
    }

    /**
     * 注册消息监听
     */
    private void registerInComingMessage() {
        Observer<List<IMMessage>> messageObserver = imMessages -> {
            //过滤不同uid的消息
            List<IMMessage> filterMessages = filterMessage(imMessages);
            if (filterMessages == null || filterMessages.size() <= 0) return;

            // Only custom messages are dispatched. Within them the first type code picks the
            // branch, and codes with no case are ignored. A break inside a case ends the handling
            // of that message only, and the loop goes on to the next one.
            for (IMMessage imMessage : filterMessages) {
                if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment customAttachment = (CustomAttachment) imMessage.getAttachment();
                    if (customAttachment == null) {
                        continue;
                    }
                    int first = customAttachment.getFirst();

                    switch (first) {
                        case 13:
                            // The lottery info is posted first and the WebView refresh event
                            // second, so subscribers see them in that order.
                            LotteryAttachment lotteryAttachment = (LotteryAttachment) imMessage.getAttachment();
                            EventBus.getDefault().post(new ActivityEvent().setLotteryInfo(lotteryAttachment.getLotteryInfo()));
                            EventBus.getDefault().post(new WebViewRefreshEvent());
                            break;
                        case 11:
                            RedPacketAttachment redPacketAttachment = (RedPacketAttachment) imMessage.getAttachment();
                            // The red-packet info object itself is posted, so subscribers match on
                            // that object's class rather than on a wrapper event.
                            EventBus.getDefault().post(redPacketAttachment.getRedPacketInfo());
                            break;
                        case 46:
                            // subscribe() with no arguments only starts the wallet request for the
                            // logged-in uid, and nothing here reads its result.
                            PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
                            break;
                        case 24:
                            LevelUpAttachment levelUpAttachment = (LevelUpAttachment) imMessage.getAttachment();
                            // The second code picks the event. 241 posts LevelUpEvent with
                            // sequence, name and thumbnail, and 242 posts CharmLevelUpEvent with
                            // sequence and name only. Any other second code posts nothing.
                            if (levelUpAttachment.getSecond() == 241) {
                                EventBus.getDefault().post(new LevelUpEvent().setLevelName(levelUpAttachment.levelSeq, levelUpAttachment.levelName, levelUpAttachment.thumbnail));
                            } else if (levelUpAttachment.getSecond() == 242) {
                                EventBus.getDefault().post(new CharmLevelUpEvent().setLevelName(levelUpAttachment.levelSeq, levelUpAttachment.levelName));
                            }
                            break;
                        case 25:
                            // Only second code 251 is handled. The cast is wrapped so that an
                            // attachment of another class is only logged, and the rest of the
                            // batch still runs.
                            if (customAttachment.getSecond() == 251) {
                                try {
                                    GetMedalAttachment getMedalAttachment = (GetMedalAttachment) customAttachment;
                                    EventBus.getDefault().post(new GetMedalEvent(getMedalAttachment));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 50:
                        {
                            if (customAttachment.getSecond() == 502) {

                                // A juvenile-mode user skips only this message, and the rest of
                                // the batch is still handled. A missing cached user counts as not
                                // juvenile.
                                if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                                    //未成年模式不处理办公刷屏
                                    break;
                                }
                                RedLuckyMoneyAttachment gifAttachment = (RedLuckyMoneyAttachment) imMessage.getAttachment();
                                // Announcements older than 30 minutes are dropped: 1000 * 60 * 30
                                // = 1,800,000 ms, compared against the current time in ms. One
                                // sent 29 minutes ago (1,740,000 ms) still shows. One exactly 30
                                // minutes old does not, since the test is >=.
                                if (System.currentTimeMillis() - gifAttachment.getTimestamp() >= 1000 * 60 * 30) {
                                    break;
                                }
                                // Outside any room the dialog is posted. Inside a room it is
                                // posted only when that room's uid equals the attachment's room
                                // uid, and in any other room nothing is posted.
                                if (AvRoomDataManager.get().mCurrentRoomInfo == null)
                                    EventBus.getDefault().post(new ShowAllServiceLuckyMoneyDialog(gifAttachment, 0));
                                else if(AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == gifAttachment.getRoomUid())
                                    EventBus.getDefault().post(new ShowAllServiceLuckyMoneyDialog(gifAttachment, 0));
                            }
                            break;
                        }

                    }
                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    /**
     * 过滤消息
     */
    public static List<IMMessage> filterMessage(List<IMMessage> imMessages) {
        if (imMessages != null) {
            Iterator<IMMessage> it = imMessages.iterator();
            while (it.hasNext()) {
                IMMessage imMessage = it.next();
                if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment customAttachment = (CustomAttachment) imMessage.getAttachment();
                    if (customAttachment == null) {
                        continue;
                    }
                    int second = customAttachment.getSecond();
                    switch (customAttachment.getFirst()) {
                        case 21:
                            switch (second) {
                                case 212:
                                    LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) imMessage.getAttachment()).getLuckyMoneyInfo();
                                    // Both sides are turned into strings before comparing, so a
                                    // uid matches by its text whatever numeric type each getter
                                    // returns. Example: with current uid 100, receiver 200 and
                                    // sender 300, neither matches and the message is deleted. With
                                    // sender 100 it is kept.
                                    String currUid = String.valueOf(AuthModel.get().getCurrentUid());
                                    if (!Objects.equals(currUid, String.valueOf(luckyMoneyInfo.getReceiveUid())) && !Objects.equals(currUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                        // The message is deleted from local chat history before it
                                        // is removed from the batch, so it leaves storage as well
                                        // as this delivery.
                                        NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                                        it.remove();
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        }
        return imMessages;
    }

    /**
     * 过滤接口返回的最近联系人消息
     */
    public static List<RecentContact> filterRecentContact(List<RecentContact> imMessages) {
        if (imMessages != null) {
            Iterator<RecentContact> it = imMessages.iterator();
            RecentContact recentContact;
            LuckyMoneyInfo luckyMoneyInfo;
            String currUid;
            while (it.hasNext()) {
                recentContact = it.next();
                if (recentContact.getSessionType() == SessionTypeEnum.Team && recentContact.getMsgType() == MsgTypeEnum.custom) {
                    List<String> uuid = new ArrayList<>();
                    uuid.add(recentContact.getRecentMessageId());
                    // Looks up the latest message by its id with the blocking query, which costs
                    // one synchronous lookup per qualifying team contact on the calling thread.
                    List<IMMessage> list = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuid);
                    if (list != null && list.size() > 0) {
                        for (IMMessage msg : list) {
                            if (msg.getMsgType() == MsgTypeEnum.custom) {
                                CustomAttachment customAttachment = (CustomAttachment) msg.getAttachment();
                                if (customAttachment == null) {
                                    continue;
                                }
                                int second = customAttachment.getSecond();
                                switch (customAttachment.getFirst()) {
                                    case 21:
                                        switch (second) {
                                            case 212:
                                                luckyMoneyInfo = ((LuckyMoneyTipsAttachment) msg.getAttachment()).getLuckyMoneyInfo();
                                                currUid = String.valueOf(AuthModel.get().getCurrentUid());
                                                if (!Objects.equals(currUid, String.valueOf(luckyMoneyInfo.getReceiveUid())) && !Objects.equals(currUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                                    NIMClient.getService(MsgService.class)
                                                            .clearUnreadCount(recentContact.getContactId(), SessionTypeEnum.Team);
                                                    it.remove();
                                                }
                                                break;
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return imMessages;
    }

    public static int filterMessageCount(List<IMMessage> imMessages) {
        if (imMessages != null) {
            for (IMMessage imMessage : imMessages) {
                if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment customAttachment = (CustomAttachment) imMessage.getAttachment();
                    if (customAttachment == null) {
                        continue;
                    }
                    int second = customAttachment.getSecond();
                    switch (customAttachment.getFirst()) {
                        case 21:
                            switch (second) {
                                case 212:
                                    LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) imMessage.getAttachment()).getLuckyMoneyInfo();
                                    String currUid = String.valueOf(AuthModel.get().getCurrentUid());
                                    if (Objects.equals(currUid, String.valueOf(luckyMoneyInfo.getReceiveUid())) || Objects.equals(currUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Sum of unread counts across all sessions, as reported by the SDK.
     */
    public int queryUnreadMsg() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    public void deleteRecentContact(String account) {
        // Removes only the P2P recent contact for this account. A team session with the same id is
        // untouched.
        NIMClient.getService(MsgService.class).deleteRecentContact2(account, SessionTypeEnum.P2P);
    }

    /**
     * Builds a config with cls as the notification entrance and an LED that blinks green, 1000 ms
     * on and 1500 ms off. The sound is an android.resource URI to raw resource msg under the fixed
     * package string. Nothing takes effect until the config is passed to updateMessageNotiConfig.
     */
    public StatusBarNotificationConfig generateDefaultConfig(Class cls) {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = cls;
        config.ledARGB= Color.GREEN;
        config.ledOnMs= 1000;
        config.ledOffMs = 1500;
        String packageName = "com.netease.nim.demo";
        config.notificationSound = "android.resource://" + packageName + "/raw/msg";
        return config;
    }

    /**
     * Replaces the SDK's status-bar notification settings for the whole client.
     */
    public void updateMessageNotiConfig(StatusBarNotificationConfig config) {
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    /**
     * The outcome arrives asynchronously through callback, and this method returns without waiting
     * for it.
     */
    public void setMessageNotify(String account, boolean notify, RequestCallback<Void> callback) {
        NIMClient.getService(FriendService.class).setMessageNotify(account, notify).setCallback(callback);
    }

    public void setTeamMessageNoti(String tid, boolean isNeedNoti){
    }

    /**
     * Reads the per-account setting that setMessageNotify changes.
     */
    public boolean isNeedMessageNotify(String account) {
        return NIMClient.getService(FriendService.class).isNeedMessageNotify(account);
    }

    /**
     * @param anchor   定位
     * @param limit    查询的数据limit大小
     * @param where    查询的方向
     * @param isSaveDb 是否保存到本地数据库
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long time, int limit, QueryDirectionEnum where, boolean isSaveDb) {
        return NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, time, limit, where, isSaveDb);
    }

    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean isSaveDb) {
        return NIMClient.getService(MsgService.class).pullMessageHistory(anchor, limit, isSaveDb);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum where, int limit, boolean showFaild) {
        return NIMClient.getService(MsgService.class).queryMessageListEx(anchor, where, limit, showFaild);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time, QueryDirectionEnum where, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListExTime(anchor, time, where, limit);
    }

    /**
     * Blocking counterpart of queryMessageListByUuid: it returns the list directly instead of a
     * future, so it waits on the calling thread.
     */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuidList) {
        return NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuidList) {
        return NIMClient.getService(MsgService.class).queryMessageListByUuid(uuidList);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum msgType, IMMessage anchor, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListByType(msgType, anchor, limit);
    }

    /**
     * @param keyword 搜索关键词
     * @param limit 指定搜索条数查询
     */
    public void searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit) {
        NIMClient.getService(MsgService.class).searchMessageHistory(keyword, fromAccounts, anchor, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int i, List<IMMessage> imMessages, Throwable throwable) {

                    }
                });
    }

    public void searchAllMessageHistory(String keyword, List<String> fromAccounts, long endTime, int limit) {
        NIMClient.getService(MsgService.class).searchAllMessageHistory(keyword, fromAccounts, endTime, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int i, List<IMMessage> imMessages, Throwable throwable) {

                    }
                });
    }

    /**
     * Removes one message from local history. filterMessage uses the same SDK call for the tips it
     * drops.
     */
    public void deleteChattingHistory(IMMessage message) {
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
    }

    /**
     * Clears every local message of one session, identified by id and session type.
     */
    public void clearChattingHistory(String sessionId, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, sessionType);
    }

    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
    }

}
