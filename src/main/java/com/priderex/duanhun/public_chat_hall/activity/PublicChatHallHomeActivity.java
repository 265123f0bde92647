/*
 * The screen of the public chat hall: it joins the hall's chat room, lists its messages, and sends
 * text, @-mentions and gifts. PublicChatHallDataManager owns the message cache, the blacklist and
 * the send cooldown. The activity rebuilds the list on history and mute events and appends single
 * incoming messages, passing both through the manager's filters. A text send checks for empty
 * input, the cooldown and mute state before it posts. Gifts go through GiftDialog to GiftModel,
 * followed by a gift message in the hall.
 */
package com.priderex.duanhun.public_chat_hall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.gift.GiftDialog;
import com.priderex.duanhun.public_chat_hall.msg.ChatRoomMsgAdapter;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallAitMeEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMuteUpdateEvent;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公聊大厅: 进入大厅聊天室, 查看与发送消息 (发言间隔 12 秒), @ 好友, 给大厅里的人送礼物.
 * 消息来自 PublicChatHallDataManager; 被拉黑的人的消息与私聊等级消息不显示.
 */
public class PublicChatHallHomeActivity extends BaseActivity implements GiftDialog.GiftSendListener {

    private RecyclerView recyclerView;
    private EditText inputView;
    private TextView sendButton;
    private ChatRoomMsgAdapter adapter;

    /** 当前输入中 @ 到的人 */
    private final List<String> aitUids = new ArrayList<>();
    /**
     * The nick of the user picked for the open gift dialog. It names the receiver in the hall
     * message after the gift is sent.
     */
    private String giftTargetNick;

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallHomeActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the
            // application, requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_chat_hall_home);
        initTitleBar("公聊大厅");
        recyclerView = findViewById(R.id.recycler_view);
        inputView = findViewById(R.id.et_input);
        sendButton = findViewById(R.id.btn_send);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; showMessages replaces its data as a whole.
        adapter = new ChatRoomMsgAdapter(recyclerView, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        sendButton.setOnClickListener(this);
        findViewById(R.id.tv_ait).setOnClickListener(this);
        findViewById(R.id.tv_gift).setOnClickListener(this);

        // Registration comes before enterHall, so the event subscribers are live before the
        // history load starts. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Shows what the manager already cached before the room is entered. updateSendButton then
        // reflects a cooldown that may still be running.
        showMessages();
        updateSendButton();
        enterHall();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private String hallRoomId() {
        // The hall id as a string. It is matched against message session ids and used as the room
        // id of every message this screen builds.
        return String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
    }

    private void enterHall() {
        // On success the manager's history load starts. On failure the toast depends on whether
        // the manager lists the user in its blacklist.
        PublicChatHallModel.get().enterRoom(PublicChatHallDataManager.get().getPublicChatHallId(), 3)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(data -> PublicChatHallDataManager.get().loadHistory(), throwable -> {
                    if (PublicChatHallDataManager.get().isInBlacklist()) {
                        toast("你已被禁止进入公聊大厅");
                    } else {
                        toast("进入公聊大厅失败");
                    }
                });
    }

    /**
     * 显示管理器缓存的全部消息, 旧的在上
     */
    private void showMessages() {
        // The filters remove entries from the list they are given. Copying first keeps them and
        // the reverse below from touching the manager's cache.
        List<ChatRoomMessage> messages = new ArrayList<>(PublicChatHallDataManager.get().getMessages());
        PublicChatHallDataManager.get().filterPrivateChatLevelAttachment(messages);
        PublicChatHallDataManager.get().filterBlacklist(messages);
        // The cache holds the newest message first.
        Collections.reverse(messages);
        adapter.setNewData(messages);
        scrollToBottom();
    }

    private void scrollToBottom() {
        // An empty list has no last position, so scrolling is skipped.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistory(PublicChatHallHistoryEvent event) {
        // History and mute changes can change which messages pass the filters, so the whole list
        // is rebuilt.
        showMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteUpdate(PublicChatHallMuteUpdateEvent event) {
        showMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingMsg(PublicChatHallMsgIncomingEvent event) {
        ChatRoomMessage message = event.getChatRoomMessage();
        // Messages that are null, belong to another room or are already in the list are ignored.
        if (message == null || !hallRoomId().equals(message.getSessionId()) || adapter.getData().contains(message)) {
            return;
        }
        // The message is wrapped in a one-element list so the same filters as showMessages decide.
        // If it is filtered out the list becomes empty and nothing is added.
        List<ChatRoomMessage> single = new ArrayList<>();
        single.add(message);
        PublicChatHallDataManager.get().filterPrivateChatLevelAttachment(single);
        PublicChatHallDataManager.get().filterBlacklist(single);
        if (single.isEmpty()) {
            return;
        }
        // The list is oldest-first, so a new message goes to the end.
        adapter.appendData(message);
        scrollToBottom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAitMe(PublicChatHallAitMeEvent event) {
        toast(event.getNick() + " 在公聊大厅@了你");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountingDown(PublicChatHallMsgCountingDownEvent event) {
        updateSendButton();
    }

    /**
     * 发言间隔倒计时中按钮显示剩余秒数
     */
    private void updateSendButton() {
        // -1 means no cooldown. Any other value is the remaining milliseconds, shown in whole
        // seconds rounded down; for example, 11500 shows "11s". Countdown events refresh it.
        long millis = PublicChatHallDataManager.get().millisUntilFinished;
        if (millis == -1) {
            sendButton.setText("发送");
        } else {
            sendButton.setText(millis / 1000 + "s");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_send:
                sendText();
                break;
            case R.id.tv_ait:
                pickUser("@好友", (uid, nick) -> {
                    // A user picked twice is kept once in aitUids, but "@nick " is appended to the
                    // input each time.
                    if (!aitUids.contains(uid)) {
                        aitUids.add(uid);
                    }
                    inputView.append("@" + nick + " ");
                });
                break;
            case R.id.tv_gift:
                pickUser("送礼物给", (uid, nick) -> openGiftDialog(uid, nick));
                break;
            default:
                break;
        }
    }

    private boolean isMuted() {
        List<String> blacklist = PublicChatHallDataManager.get().getBlacklist();
        // The user counts as muted when the blacklist holds their own uid as a string. A null
        // blacklist counts as not muted.
        return blacklist != null && blacklist.contains(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    private void sendText() {
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            toast("请输入内容");
            return;
        }
        // The same -1 sentinel as in updateSendButton: any other value means the cooldown is still
        // running.
        if (PublicChatHallDataManager.get().millisUntilFinished != -1) {
            toast("发言太快了，请稍后再试");
            return;
        }
        if (isMuted()) {
            toast("你已被禁言");
            return;
        }
        ChatRoomMessage message;
        // Without mentions the message is plain text. With mentions the text and a copy of aitUids
        // travel in an AitFriendsAttachment, so clearing aitUids later leaves the sent list
        // unchanged.
        if (aitUids.isEmpty()) {
            message = ChatRoomMessageBuilder.createChatRoomTextMessage(hallRoomId(), text);
        } else {
            AitFriendsAttachment.AitFriendsInfo info = new AitFriendsAttachment.AitFriendsInfo();
            info.setContent(text);
            info.setAtUids(new ArrayList<>(aitUids));
            AitFriendsAttachment attachment = new AitFriendsAttachment();
            attachment.setAitFriendsInfo(info);
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(hallRoomId(), attachment);
        }
        PublicChatHallModel.get().sendChatRoomMessage(message, true)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(sent -> {
                    // All of this happens only after a successful send: the message enters the
                    // manager's cache and the cooldown starts. On failure the input and the
                    // mentions are kept for another try.
                    PublicChatHallDataManager.get().pushMyMessage(sent);
                    PublicChatHallDataManager.get().startCountingDown();
                    updateSendButton();
                    inputView.setText("");
                    aitUids.clear();
                }, throwable -> toast("发送失败"));
    }

    private interface OnUserPicked {
        void onPicked(String uid, String nick);
    }

    /**
     * 从大厅里最近发言的人与好友中选一个 (不含自己)
     */
    private void pickUser(String title, OnUserPicked callback) {
        // The user's own uid is excluded from the choices.
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        Map<String, String> users = new LinkedHashMap<>();
        List<ChatRoomMessage> shown = adapter.getData();
        // Walks from newest to oldest, and the LinkedHashMap keeps insertion order. The most
        // recent senders come first, then any friends not already listed. Only received messages
        // with an extension count.
        for (int i = shown.size() - 1; i >= 0; i--) {
            ChatRoomMessage message = shown.get(i);
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            String account = message.getFromAccount();
            if (message.getDirect() == MsgDirectionEnum.In && account != null && !me.equals(account)
                    && extension != null && !users.containsKey(account)) {
                users.put(account, extension.getSenderNick());
            }
        }
        List<String> friends = NIMClient.getService(FriendService.class).getFriendAccounts();
        if (friends != null) {
            for (String account : friends) {
                if (!me.equals(account) && !users.containsKey(account)) {
                    // Friends not seen in the hall take their name from UserInfoHelper instead of
                    // a message extension.
                    users.put(account, UserInfoHelper.getUserName(account));
                }
            }
        }
        if (users.isEmpty()) {
            toast("暂无可选择的用户");
            return;
        }
        final List<String> uids = new ArrayList<>(users.keySet());
        final String[] nicks = new String[uids.size()];
        for (int i = 0; i < uids.size(); i++) {
            String nick = users.get(uids.get(i));
            // An empty nick falls back to the uid, so every choice has a label.
            nicks[i] = TextUtils.isEmpty(nick) ? uids.get(i) : nick;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(nicks, (dialog, which) -> callback.onPicked(uids.get(which), nicks[which]))
                .show();
    }

    private void openGiftDialog(String uid, String nick) {
        giftTargetNick = nick;
        // The picked uid is parsed to a long for the dialog, which reports back through
        // onSendGiftBtnClick.
        GiftDialog giftDialog = new GiftDialog(this, Long.parseLong(uid), false);
        giftDialog.setGiftSendListener(this);
        giftDialog.show();
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, String msg, boolean isKnapsackGift) {
        if (giftInfo == null) {
            return;
        }
        // Read before the async call, so the reply names the receiver picked when the gift was
        // sent.
        final String targetNick = giftTargetNick;
        GiftModel.get().sendPersonalGiftInPublicChatHall(giftInfo.getGiftType(), giftInfo.getGiftId(), targetUid,
                giftNum, msg, isKnapsackGift)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> {
                    // Adjusts the local balance: a knapsack gift reduces the stored count by
                    // giftNum. Otherwise gold drops by price times count; for example, 10 gold × 3
                    // = 30.
                    if (isKnapsackGift) {
                        PayModel.get().changeGiftKnapMsg(giftNum);
                    } else {
                        PayModel.get().minusGold(giftInfo.getGoldPrice() * giftNum);
                    }
                    sendGiftMessage(giftInfo, targetUid, targetNick, giftNum);
                }, throwable -> {
                    // Insufficient balance opens the charge screen. Other errors only toast their
                    // message.
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        toast("余额不足，请充值");
                        ChargeActivity.start(this);
                    } else {
                        toast(throwable.getMessage());
                    }
                });
    }

    /**
     * 在大厅里发出送礼消息 (28/281), 大家都能看到
     */
    private void sendGiftMessage(GiftInfo giftInfo, long targetUid, String targetNick, int giftNum) {
        long uid = AuthModel.get().getCurrentUid();
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        GiftReceiveInfo receiveInfo = new GiftReceiveInfo();
        receiveInfo.setUid(uid);
        // Without a cached login user, the receive info carries only the sender's uid, with no
        // nick or avatar.
        if (me != null) {
            receiveInfo.setNick(me.getNick());
            receiveInfo.setAvatar(me.getAvatar());
        }
        receiveInfo.setTargetUid(targetUid);
        receiveInfo.setTargetNick(targetNick);
        receiveInfo.setGiftId(giftInfo.getGiftId());
        receiveInfo.setGiftNum(giftNum);
        receiveInfo.setGift(giftInfo);
        GiftAttachment attachment = new GiftAttachment(28, 281);
        attachment.setUid(String.valueOf(uid));
        attachment.setGiftReceiveInfo(receiveInfo);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(hallRoomId(), attachment);
        PublicChatHallModel.get().sendChatRoomMessage(message, true)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(sent -> PublicChatHallDataManager.get().pushMyMessage(sent),
                        throwable -> toast("发送失败"));
    }

    @Override
    public void onSendGiftBtnClickAll(GiftInfo giftInfo, List<MicMemberInfo> selectedMember, int giftNum, String msg,
                                      boolean isKnapsackGift, boolean all) {
        // The dialog is opened for one person only, so it never sends to several.
    }
}
