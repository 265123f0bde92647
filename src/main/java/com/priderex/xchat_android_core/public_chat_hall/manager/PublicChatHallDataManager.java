/*
 * Keeps the client-side state of one NIM chat room used as the public chat hall: a message cache
 * capped at 1000 entries, the hall's room id and uid, the muted-account list, a blacklist flag and
 * a 12-second send countdown. A single lazily created instance registers one receive observer, and
 * each incoming batch goes through dealChatMessage. That method skips other rooms, reacts to
 * custom gift, @-mention and private-chat-level messages, refetches the mute list on mute
 * notifications, and caches text and custom messages. Results reach other code through EventBus
 * posts. setPublicChatHallId must run before messages arrive or history loads, because both the
 * room filter and loadHistory read the id.
 */
package com.priderex.xchat_android_core.public_chat_hall.manager;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.PrivateChatLevelAttachment;
import com.priderex.xchat_android_core.public_chat_hall.event.PrivateChatLevelEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallAitMeEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMuteEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMuteUpdateEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;
import com.priderex.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 公聊大厅数据管理
 */
public class PublicChatHallDataManager {

    private static final String TAG = "PublicChatHallDataMgr";

    /**
     * Room id of the hall, 0 until set; it serves both as the filter for incoming messages and as
     * the room loadHistory pulls from.
     */
    private long publicChatHallId;//公聊大厅Id

    private String publicChatHallUid;//公聊大厅Uid

    /**
     * Cap on cached messages; keepSizeUnderLimit drops entries from the end of the list once the
     * size goes past it.
     */
    private static final int MAX_MESSAGE_SIZE = 1000;
    /**
     * Page size shared by loadHistory and fetchHistory.
     */
    private static final int LOAD_MESSAGE_COUNT = 100;   //加载消息的个数

    /** 公聊大厅消息 */
    private volatile List<ChatRoomMessage> messages = new ArrayList<>();

    /**
     * Milliseconds left on the send countdown, or -1 when none is running: startCountingDown sets
     * 12000, each tick overwrites it, and onFinish resets it to -1.
     */
    public long millisUntilFinished = -1;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isInBlacklist;

    /**
     * Latest muted-account list from getMuteList; null until the first successful fetch, and
     * filterBlacklist does nothing while it is null.
     */
    private List<String> blacklist;

    /**
     * Runs only once, during the holder's class initialisation, so the receive observer is
     * registered a single time.
     */
    private PublicChatHallDataManager() {
        registerInComingRoomMessage();
    }

    /**
     * Holder idiom: INSTANCE is built on the first get() call, and JVM class initialisation
     * guarantees it is created once even with concurrent callers.
     */
    private static final class Helper {
        private static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();
    }

    public static PublicChatHallDataManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Returns the stored list itself; null before the first mute-list fetch succeeds.
     */
    public List<String> getBlacklist() {
        return blacklist;
    }

    public long getPublicChatHallId() {
        return publicChatHallId;
    }

    public void setPublicChatHallId(long publicChatHallId) {
        this.publicChatHallId = publicChatHallId;
    }

    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    public void setPublicChatHallUid(String publicChatHallUid) {
        this.publicChatHallUid = publicChatHallUid;
    }

    /**
     * The observer stays registered for the singleton's lifetime, since observeReceiveMessage is
     * never called with false. Null or empty batches are dropped before dealChatMessage.
     */
    private void registerInComingRoomMessage() {
        // 聊天室消息接收观察者
        Observer<List<ChatRoomMessage>> incomingChatRoomMsg = (Observer<List<ChatRoomMessage>>) chatRoomMessages -> {
            if (CollectionUtils.isEmpty(chatRoomMessages)) {
                return;
            }
            dealChatMessage(chatRoomMessages);
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingChatRoomMsg, true);
    }

    /**
     * Processes a batch in order. Custom messages with an attachment are dispatched on their
     * (first, second) pair: 28/286 updates the private chat level, 28/281 may start a gift
     * animation, and 28/282 may raise an @-me prompt. Every custom message with an attachment
     * except 28/286 is then cached. Text messages are cached. Notifications are never cached, but
     * the four mute types trigger a refetch of the mute list. Other types are ignored.
     */
    private void dealChatMessage(List<ChatRoomMessage> chatRoomMessages) {
        List<ChatRoomMessage> anotherMessages = new ArrayList<>();
        if (CollectionUtils.isEmpty(chatRoomMessages)) {
            return;
        }

        for (ChatRoomMessage message : chatRoomMessages) {
            // Skips messages that belong to another room; see filterAnotherChatRoomInternal for
            // when a session id counts as foreign.
            if (filterAnotherChatRoom(message)) {
                continue;
            }
            if (message.getMsgType() == MsgTypeEnum.custom) {
                // A custom message without an attachment is neither dispatched nor cached.
                if (message.getAttachment() == null) {
                    continue;
                }
                // A ClassCastException here or in the inner casts below would abort the rest of
                // the batch, so the attachment parser must map each (first, second) pair to its
                // matching subclass.
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                Logger.i("自定义消息:" + attachment);
                int second = attachment.getSecond();

                switch (attachment.getFirst()) {
                    case 28:
                        // The private chat level message updates and persists the cached init
                        // info. It skips addMessages, so it is never cached.
                        if (second == 286) {
                            PrivateChatLevelAttachment attachment1 = (PrivateChatLevelAttachment) attachment;
                            InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
                            cacheInitInfo.setPrivateChatLevelNo(attachment1.getPrivateChatLevel());
                            // Saved through DemoCache so the new level persists beyond memory;
                            // PrivateChatLevelEvent has no fields, so the new value can only be
                            // read from the cached init info.
                            DemoCache.saveInitInfo(cacheInitInfo);
                            EventBus.getDefault().post(new PrivateChatLevelEvent());
                            continue;
                        }
                        switch (second) {
                            case 281://礼物消息
                                GiftAttachment giftAttachment = (GiftAttachment) attachment;
                                GiftReceiveInfo giftReceiveInfo = giftAttachment.getGiftReceiveInfo();
                                if (giftReceiveInfo != null) {
                                    // Falls back to the locally known gift list when the
                                    // attachment carries only a gift id.
                                    GiftInfo gift = giftReceiveInfo.getGift();
                                    if (null == gift) {
                                        gift = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                                    }
                                    // The animation plays only when the total value is at least
                                    // 66: a price of 33 with 2 gifts gives 66 and plays, while a
                                    // price of 10 with 6 gifts gives 60 and does not. If no gift
                                    // info is found, nothing plays.
                                    if (null != gift && gift.getGoldPrice() * giftReceiveInfo.getGiftNum() >= 66) {
                                        EventBus.getDefault().post(new PublicChatHallPlayGiftAnimationEvent().setGiftReceiveInfo(giftReceiveInfo));
                                    }
                                }
                                break;
                            case 282://@某人
                                AitFriendsAttachment aitFriendsAttachment = (AitFriendsAttachment) attachment;
                                List<String> atUids = aitFriendsAttachment.getAitFriendsInfo().getAtUids();
                                if (atUids != null) {
                                    // The at-list holds uids as strings, so the current uid is
                                    // converted with String.valueOf before the lookup; the event
                                    // carries the sender's nick.
                                    if (atUids.contains(String.valueOf(AuthModel.get().getCurrentUid()))) {
                                        //@到我，弹框出来
                                        EventBus.getDefault().post(new PublicChatHallAitMeEvent().setNick(message.getFromNick()));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // Reached by every custom message that has an attachment, except 28/286, whatever
                // its pair.
                addMessages(message);
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                addMessages(message);
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                ChatRoomNotificationAttachment ccr = (ChatRoomNotificationAttachment) message.getAttachment();
                NotificationType type = ccr.getType();
                Log.d("======2", type.name());
                // All four mute add and remove notifications trigger the same full list refetch
                // instead of a per-account change.
                switch (type) {
                    case ChatRoomMemberTempMuteAdd://禁言
                        getMuteList();
                        break;
                    case ChatRoomMemberTempMuteRemove://解除禁言
                        getMuteList();
                        break;
                    case ChatRoomMemberMuteAdd://禁言
                        getMuteList();
                        break;
                    case ChatRoomMemberMuteRemove://解除禁言
                        getMuteList();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void testAnotherMsgs(List<ChatRoomMessage> anotherMessages) {

    }


    //判断不是本聊天室的信息
    private boolean filterAnotherChatRoom(ChatRoomMessage message) {
        // A null message is reported as belonging to this room, so it is not skipped by this
        // check.
        if (message == null) {
            return false;
        }
        return filterAnotherChatRoomInternal(message.getSessionId());
    }

    /**
     * Returns true, meaning skip, only when both ids are non-empty and differ. String.valueOf of a
     * long is never empty, so the result depends on sessionId: with hall id 123, session "456" is
     * skipped, "123" is kept and an empty session id is kept. While the id is still 0, every
     * message with a non-empty session id other than "0" is skipped.
     */
    private boolean filterAnotherChatRoomInternal(String sessionId) {
        // Reads the id through the singleton, which is this same instance.
        String publicChatHallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        System.out.println("publicChatHallId: " + publicChatHallId + ", sessionId: " + sessionId);
        boolean b = Objects.equals(publicChatHallId, sessionId);
        return !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(publicChatHallId) && !b;
    }

    /** 推送自己发的消息 */
    public void pushMyMessage(ChatRoomMessage chatRoomMessage) {
        // The duplicate check uses List.contains, so it relies on ChatRoomMessage.equals and scans
        // a cache of up to 1000 entries.
        if (messages.contains(chatRoomMessage)) {
            return;
        }
        addMessages(chatRoomMessage);
    }

    /**
     * The single way into the cache: the message is inserted at index 0, so live messages run
     * newest first, then the incoming event is posted, then the list is trimmed.
     */
    private void addMessages(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        // 检查不需要显示的独立消息
        if (checkNoNeedMsg(message)) {
            return;
        }
        messages.add(0, message);
        noticeReceiverMessage(message);
        keepSizeUnderLimit();
    }

    /**
     * 确保数组大小符合需求
     */
    private void keepSizeUnderLimit() {
        // Removes from the end, where the oldest live messages sit; with 1001 entries, one pass
        // drops the oldest.
        while (messages.size() > MAX_MESSAGE_SIZE) {
            messages.remove(messages.size() - 1);
        }
    }

    /** 检查不需要显示的独立消息 */
    private boolean checkNoNeedMsg(ChatRoomMessage chatRoomMessage) {
        return false;
    }

    /** 通知接收者消息到达 */
    private void noticeReceiverMessage(ChatRoomMessage chatRoomMessage) {
        EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent().setChatRoomMessage(chatRoomMessage));
    }

    /**
     * Returns the live cache, so callers see later inserts, trims and history replacements.
     */
    public List<ChatRoomMessage> getMessages() {
        return messages;
    }

    /** 加载历史记录 */
    public void loadHistory() {
        // The empty message is built with time 0 and only supplies the anchor time for the query;
        // it is neither sent nor cached.
        IMMessage msg = ChatRoomMessageBuilder.createEmptyChatRoomMessage(String.valueOf(publicChatHallId), 0);
        // Pulls up to 100 older custom and text messages from the hall room; notifications are
        // excluded by the type filter.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(
                String.valueOf(publicChatHallId), msg.getTime(), LOAD_MESSAGE_COUNT, QueryDirectionEnum.QUERY_OLD,
                new MsgTypeEnum[]{MsgTypeEnum.custom, MsgTypeEnum.text})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                        Log.d("公聊大厅状态码", code + ",");
                        // The callback's messages parameter shadows the field, hence the qualified
                        // PublicChatHallDataManager.this.messages. Any code other than 200 leaves
                        // the cache untouched and posts nothing.
                        if (code != 200 || PublicChatHallDataManager.this.messages == null) {
                            return;
                        }
                        for (int i = 0; i < messages.size(); i++) {
                            Log.d("公聊大厅1", messages.get(i).getMsgType().name());
                        }
                        // Replaces the whole cache with this page, dropping messages received live
                        // before the reply. Private chat level messages in the page are kept,
                        // because filterPrivateChatLevelAttachment is not applied here.
                        PublicChatHallDataManager.this.messages.clear();
                        PublicChatHallDataManager.this.messages.addAll(messages);
                        EventBus.getDefault().post(new PublicChatHallHistoryEvent().setMessages(messages));
                    }
                });

        // Issued immediately, alongside the history request, not after its reply.
        getMuteList();
    }

    /** 拉取聊天大厅的历史消息 */
    public void fetchHistory(Container container,
                             IMMessage messageIndex,
                             RequestCallback<List<ChatRoomMessage>> callback) {
        // Anchored at messageIndex's time in the room given by container.account. On code 200 the
        // cache is replaced by this page and onSuccess is called; otherwise onException or onFailed
        // is invoked.
        NIMClient.getService(ChatRoomService.class)
                .pullMessageHistoryExType(
                        container.account, messageIndex.getTime(), LOAD_MESSAGE_COUNT,
                        QueryDirectionEnum.QUERY_OLD, new MsgTypeEnum[]{MsgTypeEnum.custom, MsgTypeEnum.text})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    // The room comes from container.account, not from publicChatHallId, yet a
                    // successful result still replaces this manager's cache.
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                        if (code == 200 && PublicChatHallDataManager.this.messages != null) {
                            PublicChatHallDataManager.this.messages.clear();
                            PublicChatHallDataManager.this.messages.addAll(messages);
                            callback.onSuccess(messages);
                        } else if (exception != null) {
                            callback.onException(exception);
                        } else {
                            callback.onFailed(code);
                        }
                    }
                });
    }

    /**
     * Send countdown of 12 s with 1 s ticks: each tick stores and posts the remaining time, and
     * the finish posts isFinish true with no remaining time.
     */
    private CountDownTimer timer = new CountDownTimer(12000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The tick parameter shadows the outer field, so the field is named explicitly.
            PublicChatHallDataManager.this.millisUntilFinished = millisUntilFinished;
            EventBus.getDefault().post(new PublicChatHallMsgCountingDownEvent()
                    .setFinish(false)
                    .setMillisUntilFinished(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // With no parameter shadowing it here, the plain name refers to the outer field; -1
            // marks that no countdown is running.
            millisUntilFinished = -1;
            EventBus.getDefault().post(new PublicChatHallMsgCountingDownEvent().setFinish(true));
        }
    };

    /** 开始倒计时 */
    public void startCountingDown() {
        // The field is set to the full 12000 ms here so it is not -1 before the first onTick
        // arrives.
        timer.start();
        millisUntilFinished = 12000L;
    }

    public void setInBlacklist(boolean isInBlacklist) {
        this.isInBlacklist = isInBlacklist;
    }

    public boolean isInBlacklist() {
        return isInBlacklist;
    }


    /**
     * Fetches the muted accounts. On success it posts one PublicChatHallMuteEvent per account,
     * stores the list as blacklist and then posts one PublicChatHallMuteUpdateEvent. Accounts that
     * leave the list get no per-account event, so listeners learn of unmutes only through the
     * update event.
     */
    private void getMuteList() {
        PublicChatHallModel.get().muteList().doOnSuccess(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> list) throws Exception {
                for (String account : list) {
                    EventBus.getDefault().post(new PublicChatHallMuteEvent().setAccount(account));
                }
                blacklist = list;
                EventBus.getDefault().post(new PublicChatHallMuteUpdateEvent());
            }
        }).subscribe();
    }

    /**
     * Removes 28/286 private chat level messages from the given list in place, the same kind that
     * dealChatMessage keeps out of the cache. A null list is ignored, and messages without an
     * attachment are kept.
     */
    public void filterPrivateChatLevelAttachment(final List<ChatRoomMessage> messages) {
        if (messages == null) {
            return;
        }

        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        List<ChatRoomMessage> pendingRemove = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            if (message.getMsgType() == MsgTypeEnum.custom) {
                if (message.getAttachment() == null) {
                    continue;
                }
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                switch (attachment.getFirst()) {
                    case 28:
                        switch (attachment.getSecond()) {
                            case 286://私聊等级消息
                                pendingRemove.add(message);
                                break;
                        }
                    default:
                        break;
                }
            }
        }

        messages.removeAll(pendingRemove);
    }

    /**
     * Removes in place every message whose sender account equals a blacklist entry; it does
     * nothing while blacklist or the list is null. The cost is the number of messages times the
     * number of blacklist entries.
     */
    public void filterBlacklist(final List<ChatRoomMessage> messages) {
        if (blacklist == null) {
            return;
        }

        if (messages == null) {
            return;
        }

        List<ChatRoomMessage> shouldRemoveMsgs = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            for (String blackAccount : blacklist) {
                if (message.getFromAccount().equals(blackAccount)) {
                    shouldRemoveMsgs.add(message);
                }
            }
        }

        // A message listed twice, because of a duplicated blacklist entry, is harmless, since
        // removeAll drops every element found in the collection.
        messages.removeAll(shouldRemoveMsgs);
    }

}
