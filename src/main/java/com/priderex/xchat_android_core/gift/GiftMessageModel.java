/*
 * Turns gift-related chat room messages into room events one at a time, and builds and sends the
 * outgoing gift messages. Incoming messages and the sender's own accepted sends pass the same code
 * filter into one FIFO queue. A Handler drains that queue, taking one attachment every 150 ms and
 * handing it to parseChatRoomAttachment, which wraps the payload and emits a RoomEvent on the chat
 * room observable. The send methods read the current room and user and build an attachment whose
 * two codes decide its later dispatch. They queue it either after the server accepts it or locally
 * before sending.
 */
package com.priderex.xchat_android_core.gift;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiLuckyReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.MultiLuckyGiftReceiveClientInfo;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAllAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_core.statistic.LogFactory;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.DateUtils;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物消息
 */
public class GiftMessageModel {

    /**
     * Written once under the class lock in get(); volatile lets the unlocked first null check see
     * a fully built instance.
     */
    private volatile static GiftMessageModel model;
    /**
     * Created with Handler's no-argument form, so it runs on the Looper of the thread that first
     * calls get(); that thread must have a Looper or construction throws.
     */
    private UiHandler handler;
    /**
     * Attachments waiting to be dispatched, oldest first; addGiftMessage appends to it and
     * UiHandler removes from the front.
     */
    private List<CustomAttachment> giftQueue = new ArrayList<>();

    private GiftMessageModel() {
        handler = new UiHandler(this);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads that both saw null from each building one.
     */
    public static GiftMessageModel get() {
        if (model == null) {
            synchronized (GiftMessageModel.class) {
                if (model == null) {
                    model = new GiftMessageModel();
                }
            }
        }

        return model;
    }

    /**
     * Starts the drain only when the queue goes from empty to one item; while items remain the
     * handler reschedules itself, so later additions join the chain already running. Example:
     * three gifts queued together are dispatched about 150, 300 and 450 ms later, in arrival
     * order.
     */
    private void addGiftMessage(CustomAttachment customAttachment) {
        giftQueue.add(customAttachment);
        if (giftQueue.size() == 1) {
            handler.sendEmptyMessageDelayed(0, 150);
        }
    }

    //接收房间的消息
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> chatRoomMessageList) {
        // A null or empty list does nothing. Only custom messages with second code 33, 122 or 266,
        // or first code 3 or 12, are queued; all others are ignored here.
        if (chatRoomMessageList != null && chatRoomMessageList.size() > 0) {
            for (ChatRoomMessage chatRoomMessage : chatRoomMessageList) {
                // Logs the size of the whole list once per message, not a running index.
                LogUtil.i("onReceiveChatRoomMessages", "count--->" + chatRoomMessageList.size());
                if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                    // The cast is unchecked, so every custom message reaching this model must
                    // carry a CustomAttachment.
                    CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();

                    if (customAttachment.getSecond() == 33 ||
                            customAttachment.getSecond() == 122 ||
                            customAttachment.getFirst() == 3 ||
                            customAttachment.getFirst() == 12 ||
                            customAttachment.getSecond() == 266) {
                        addGiftMessage(customAttachment);
                    }

                }
            }
        }
    }

    /**
     * 发送消息成功
     */
    public void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage) {
        // Called from the send callbacks below so the sender's own gift goes through the same
        // queue and events as one received from others; uses the same code filter as
        // onReceiveChatRoomMessages.
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
            if (customAttachment.getSecond() == 33 ||
                    customAttachment.getSecond() == 122 ||
                    customAttachment.getFirst() == 3 ||
                    customAttachment.getFirst() == 12 ||
                    customAttachment.getSecond() == 266) {
                addGiftMessage(customAttachment);
            }
        }
    }

    /**
     * 处理礼物消息
     */
    private void parseChatRoomAttachment(CustomAttachment customAttachment) {
        // Checks run in a fixed order: second codes 33 and 122 are tested before first codes 3 and
        // 12. So a (3, 33) lucky gift raises event 51 rather than 34, and a (12, 122) lucky gift
        // raises 52 rather than a multi-gift event.
        if (customAttachment.getSecond() == 33) {
            //单人幸运礼物
            GiftAttachment giftAttachment = (GiftAttachment) customAttachment;

            GiftSingleReceiveInfo customGiftReceiveInfo = new GiftSingleReceiveInfo();
            customGiftReceiveInfo.setGiftSendInfo(giftAttachment.getGiftReceiveInfo());
            customGiftReceiveInfo.setGiftValueInfo(giftAttachment.getCharmValueResult());

            IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                    new RoomEvent().setEvent(51).setGiftReceiveInfo(customGiftReceiveInfo));

        } else if (customAttachment.getSecond() == 122) {
            //多人彩蛋
            MultiLuckyGiftAttachment multiLuckyGiftAttachment = (MultiLuckyGiftAttachment) customAttachment;

            GiftMultiReceiveInfo customGiftReceiveInfo = new GiftMultiReceiveInfo();
            // Only the value info goes into the wrapper; the whole ext is also set on the event.
            customGiftReceiveInfo.setGiftValueInfo(multiLuckyGiftAttachment.getExt().getGiftValueInfo());

            IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                    new RoomEvent().setEvent(52)
                            .setMultiGiftReceiveInfo(customGiftReceiveInfo).setAttachmentExt(multiLuckyGiftAttachment.getExt()));
        } else {
            if (customAttachment.getFirst() == 3) {
                //单人礼物
                GiftAttachment giftAttachment = (GiftAttachment) customAttachment;
                GiftSingleReceiveInfo customGiftReceiveInfo = new GiftSingleReceiveInfo();
                customGiftReceiveInfo.setGiftSendInfo(giftAttachment.getGiftReceiveInfo());
                customGiftReceiveInfo.setGiftValueInfo(giftAttachment.getCharmValueResult());

                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                        new RoomEvent().setEvent(34).setGiftReceiveInfo(customGiftReceiveInfo));

            } else if (customAttachment.getFirst() == 12
                    || customAttachment.getSecond() == 266) {
                // Inside this branch, second code 123 is read as MultiGiftAttachment and raises
                // event 70. Every other code is read as MultiGiftAllAttachment and raises event
                // 35, such as 121 from a send-to-all or (26, 266) from sendBoxMultiGiftMessage.
                if (customAttachment.getSecond() == 123) {
                    //多人礼物
                    MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) customAttachment;

                    GiftMultiReceiveInfo customGiftReceiveInfo = new GiftMultiReceiveInfo();
                    customGiftReceiveInfo.setGiftSendInfo(multiGiftAttachment.getMultiGiftReceiveInfo());
                    customGiftReceiveInfo.setGiftValueInfo(multiGiftAttachment.getCharmValueResult());

                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                            new RoomEvent().setEvent(70)
                                    .setMultiGiftReceiveInfo(customGiftReceiveInfo)
                                    .setCustomAttachment(multiGiftAttachment));
                } else {
                    // The cast relies on senders building every non-123 code in this branch as
                    // MultiGiftAllAttachment, as sendMultiGiftMessage and sendBoxMultiGiftMessage
                    // do.
                    MultiGiftAllAttachment multiGiftAttachment = (MultiGiftAllAttachment) customAttachment;

                    GiftMultiReceiveInfo customGiftReceiveInfo = new GiftMultiReceiveInfo();
                    customGiftReceiveInfo.setGiftSendInfo(multiGiftAttachment.getMultiGiftReceiveInfo());
                    customGiftReceiveInfo.setGiftValueInfo(multiGiftAttachment.getCharmValueResult());

                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                            new RoomEvent().setEvent(35)
                                    .setMultiGiftReceiveInfo(customGiftReceiveInfo));
                }
            }
        }
    }


    /**
     * 发送单人礼物
     */
    public void sendGiftMessage(GiftSingleReceiveInfo giftSingleReceiveInfo, GiftInfo giftInfo) {
        // Returns without sending when no room is current or when the single-gift info is null.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || giftSingleReceiveInfo == null) {
            return;
        }
        GiftReceiveInfo giftReceiveInfo = giftSingleReceiveInfo.getGiftSendInfo();
        // A missing send part also stops the send, since the attachment and the log both read from
        // it.
        if (giftReceiveInfo == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();
        // Defaults to (3, 31). Gift type 3 switches to (3, 33) and records the gift id as the
        // lucky gift id, which routes it to event 51 once dispatched.
        GiftAttachment attachment = new GiftAttachment(3, 31);
        if (giftInfo.getGiftType() == 3) {
            attachment = new GiftAttachment(3, 33);
            giftReceiveInfo.setLuckyGiftId(giftInfo.getGiftId());
        }
        // The uid is sent as text, built by appending the long to an empty string.
        attachment.setUid(currentUid + "");
        attachment.setGiftReceiveInfo(giftSingleReceiveInfo.getGiftSendInfo());
        attachment.setCharmValueResult(giftSingleReceiveInfo.getGiftValueInfo());

        int giftId = giftReceiveInfo.getGiftId();
        // Prefers the gift known locally for this id; falls back to the gift already in the
        // receive info when none is found or its URL is empty.
        GiftInfo findGiftInfo = GiftModel.get().findGiftInfoById(giftId);
        if (findGiftInfo == null || TextUtils.isEmpty(findGiftInfo.getGiftUrl())) {
            findGiftInfo = giftReceiveInfo.getGift();
        }
        giftReceiveInfo.setGift(findGiftInfo);

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage,
                new ResultCallback<ChatRoomMessage>() {
                    @Override
                    public void onSuccess(ChatRoomMessage param) {
                        // Only after the server accepts the message is it queued for animation and
                        // added to the visible message list; a failed send shows nothing locally
                        // and is only logged.
                        GiftMessageModel.get().onSendRoomMessageSuccess(chatRoomMessage);
                        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                        // Logs a verbose business record with room, sender, receiver, count and
                        // current time; onFail logs the same fields at error level with result
                        // false.
                        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                                LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                                .append("result", "true")
                                .append("room_id", String.valueOf(roomInfo.getRoomId()))
                                .append("senderUid", String.valueOf(giftReceiveInfo.getUid()))
                                .append("receiveUid", String.valueOf(giftReceiveInfo.getTargetUid()))
                                .append("number", String.valueOf(giftReceiveInfo.getGiftNum()))
                                .append("send_time", DateUtils.getCurrentTimeString()));
                    }

                    @Override
                    public void onFail(int code, String error) {
                        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR,
                                LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                                .append("result", "false")
                                .append("room_id", String.valueOf(roomInfo.getRoomId()))
                                .append("senderUid", String.valueOf(giftReceiveInfo.getUid()))
                                .append("receiveUid", String.valueOf(giftReceiveInfo.getTargetUid()))
                                .append("number", String.valueOf(giftReceiveInfo.getGiftNum()))
                                .append("send_time", DateUtils.getCurrentTimeString()));
                    }
                });
        return;
    }

    /**
     * 发送多人送礼
     */
    public void sendMultiGiftMessage(GiftMultiReceiveInfo giftMultiReceiveInfo, boolean isSendAll, List<String> targetNicks, List<MicMemberInfo> targetMicList) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Returns without sending when no room is current or the multi-gift info is null.
        if (roomInfo == null || giftMultiReceiveInfo == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();

        MultiGiftReceiveInfo giftReceiveInfo = giftMultiReceiveInfo.getGiftSendInfo();

        int giftId = giftReceiveInfo.getGiftId();
        // Same local gift lookup and URL fallback as in sendGiftMessage.
        GiftInfo findGiftInfo = GiftModel.get().findGiftInfoById(giftId);
        if (findGiftInfo == null || TextUtils.isEmpty(findGiftInfo.getGiftUrl())) {
            findGiftInfo = giftReceiveInfo.getGift();
        }

        // One avatar per mic member, in the order of targetMicList; an empty list yields no
        // avatars.
        List<String> avatars = new ArrayList<>();
        for (int i = 0; i < targetMicList.size(); i++) {
            avatars.add(targetMicList.get(i).getAvatar());
        }
        giftReceiveInfo.setGift(findGiftInfo);
        giftReceiveInfo.setTargetNicks(targetNicks);
        giftReceiveInfo.setTargetAvatar(avatars);
        CustomAttachment attachment;
        // Send-to-all builds (12, 121) as MultiGiftAllAttachment without avatars; otherwise it
        // builds (12, 123) as MultiGiftAttachment with the avatar list. Dispatch later raises
        // event 35 for the first and 70 for the second.
        if (isSendAll) {
            MultiGiftAllAttachment multiGiftAllAttachment = new MultiGiftAllAttachment(12, 121);
            multiGiftAllAttachment.setUid(currentUid + "");
            multiGiftAllAttachment.setMultiGiftAttachment(giftMultiReceiveInfo.getGiftSendInfo());
            multiGiftAllAttachment.setCharmValueResult(giftMultiReceiveInfo.getGiftValueInfo());
            multiGiftAllAttachment.setAll(isSendAll);
            multiGiftAllAttachment.setTargetNicks(targetNicks);
            attachment = multiGiftAllAttachment;
        } else {
            MultiGiftAttachment multiGiftAttachment = new MultiGiftAttachment(12, 123);
            multiGiftAttachment.setUid(currentUid + "");
            multiGiftAttachment.setMultiGiftAttachment(giftMultiReceiveInfo.getGiftSendInfo());
            multiGiftAttachment.setCharmValueResult(giftMultiReceiveInfo.getGiftValueInfo());
            multiGiftAttachment.setAll(isSendAll);
            multiGiftAttachment.setTargetNicks(targetNicks);
            multiGiftAttachment.setTargetAvatar(avatars);
            attachment = multiGiftAttachment;
        }

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage,
                new ResultCallback<ChatRoomMessage>() {
                    @Override
                    public void onSuccess(ChatRoomMessage param) {
                        // Same success path as the single gift: queue, show and log. receiveUid
                        // logs the whole target uid list through String.valueOf.
                        GiftMessageModel.get().onSendRoomMessageSuccess(chatRoomMessage);
                        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                                LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                                .append("result", "true")
                                .append("room_id", String.valueOf(roomInfo.getRoomId()))
                                .append("senderUid", String.valueOf(giftReceiveInfo.getUid()))
                                .append("receiveUid", String.valueOf(giftReceiveInfo.getTargetUids()))
                                .append("number", String.valueOf(giftReceiveInfo.getGiftNum()))
                                .append("send_time", DateUtils.getCurrentTimeString()));
                    }

                    @Override
                    public void onFail(int code, String error) {
                        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR,
                                LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                                .append("result", "false")
                                .append("room_id", String.valueOf(roomInfo.getRoomId()))
                                .append("senderUid", String.valueOf(giftReceiveInfo.getUid()))
                                .append("receiveUid", String.valueOf(giftReceiveInfo.getTargetUids()))
                                .append("number", String.valueOf(giftReceiveInfo.getGiftNum()))
                                .append("send_time", DateUtils.getCurrentTimeString()));
                    }
                });
    }


    /**
     * CheckResult is silenced because the Observable returned by sendChatRoomMessage is subscribed
     * and its Disposable dropped.
     */
    @SuppressLint("CheckResult")
    public void sendMultiLuckyGiftMessage(GiftMultiLuckyReceiveInfo giftMultiLuckyReceiveInfo, GiftInfo giftInfo, boolean isSendAll) {
        // Returns without sending when no room is current or the lucky info is null.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || giftMultiLuckyReceiveInfo == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();

        // Lucky multi gifts use (12, 122), which is dispatched as event 52 with the ext attached.
        MultiLuckyGiftAttachment luckyGiftAttachment = new MultiLuckyGiftAttachment(12, 122);

        // Sender nick and avatar come from the first entry of the send info list, or empty strings
        // when CollectionUtils reports that list empty. The list is converted to
        // MultiLuckyGiftReceiveClientInfo by a fastjson write-then-parse, which maps fields by
        // matching JSON names.
        MultiLuckyGiftAttachment.MultiLuckyGiftInfo multiLuckyGiftInfo = new MultiLuckyGiftAttachment.MultiLuckyGiftInfo(
                currentUid,
                CollectionUtils.isEmpty(giftMultiLuckyReceiveInfo.getGiftSendInfo()) ? "" : giftMultiLuckyReceiveInfo.getGiftSendInfo().get(0).getNick(),
                CollectionUtils.isEmpty(giftMultiLuckyReceiveInfo.getGiftSendInfo()) ? "" : giftMultiLuckyReceiveInfo.getGiftSendInfo().get(0).getAvatar(),
                giftInfo.getGiftId(),
                isSendAll,
                JSONObject.parseArray(JSONObject.toJSONString(giftMultiLuckyReceiveInfo.getGiftSendInfo()), MultiLuckyGiftReceiveClientInfo.class),
                giftMultiLuckyReceiveInfo.getGiftValueInfo());

        luckyGiftAttachment.setExt(multiLuckyGiftInfo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", luckyGiftAttachment);
        // The message is shown and pushed through onReceiveChatRoomMessages before sending, so the
        // local display and animation happen whatever the send's outcome.
        IMNetEaseManager.get().addMessages(chatRoomMessage);
        List<ChatRoomMessage> chatRoomMessageList = new ArrayList<>();
        chatRoomMessageList.add(chatRoomMessage);
        onReceiveChatRoomMessages(chatRoomMessageList);
        // Subscribes with no callbacks, so the result and any error of the send are not observed
        // here.
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false).subscribe();
    }


    @SuppressLint("CheckResult")
    public void sendBoxMultiGiftMessage(GiftMultiReceiveInfo giftMultiReceiveInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || giftMultiReceiveInfo == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();

        // (26, 266) passes the queue filter through second code 266. With first code 26 it skips
        // the single and lucky branches, reaches the MultiGiftAllAttachment path and raises event
        // 35.
        MultiGiftAllAttachment attachment = new MultiGiftAllAttachment(26, 266);
        attachment.setUid(currentUid + "");
        attachment.setMultiGiftAttachment(giftMultiReceiveInfo.getGiftSendInfo());
        attachment.setCharmValueResult(giftMultiReceiveInfo.getGiftValueInfo());

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
        // Shown and queued locally before sending, as in sendMultiLuckyGiftMessage, and sent the
        // same way with no result observed.
        IMNetEaseManager.get().addMessages(chatRoomMessage);
        List<ChatRoomMessage> chatRoomMessageList = new ArrayList<>();
        chatRoomMessageList.add(chatRoomMessage);
        onReceiveChatRoomMessages(chatRoomMessageList);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false).subscribe();
    }


    /**
     * Drains giftQueue one item per message. It holds the model weakly, and a pending message is
     * dropped if the model has been collected.
     */
    private static class UiHandler extends Handler {

        WeakReference<GiftMessageModel> mReference;

        UiHandler(GiftMessageModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            GiftMessageModel model = mReference.get();
            if (model == null) return;

            super.handleMessage(msg);
            // Takes one attachment from the front per message; a null entry is skipped without
            // breaking the chain.
            if (model.giftQueue.size() > 0) {
                CustomAttachment customAttachment = model.giftQueue.remove(0);
                if (customAttachment != null) {
                    model.parseChatRoomAttachment(customAttachment);
                }
            }
            // Reschedules only while items remain; once the queue empties, the next addGiftMessage
            // starts a new chain.
            if (model.giftQueue.size() > 0) {
                this.sendEmptyMessageDelayed(0, 150);
            }
        }
    }
}
