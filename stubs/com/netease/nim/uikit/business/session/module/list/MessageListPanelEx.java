// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the message list
// of a chat screen. It loads the conversation's history from the SDK (older pages as the list is
// scrolled up), adds the messages sent and received, follows their sending state, and empties
// itself when the conversation's history is cleared.
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.priderex.duanhun.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanelEx {

    private static final int PAGE_SIZE = 20;

    private final Container container;
    private final RecyclerView messageListView;
    private final LinearLayoutManager layoutManager;
    private final MsgAdapter adapter;

    public MessageListPanelEx(Container container, View rootView) {
        this.container = container;
        messageListView = rootView.findViewById(R.id.messageListView);
        layoutManager = new LinearLayoutManager(container.activity);
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new MsgAdapter(messageListView, new ArrayList<IMMessage>());
        adapter.setOnFetchMoreListener(this::loadOlder);
        messageListView.setAdapter(adapter);
        registerObservers(true);
        loadHistory();
    }

    public void onDestroy() {
        registerObservers(false);
    }

    /**
     * This stub follows only sending-state changes and local add or clear events, while the
     * UIKit's list also observes MsgServiceObserve events such as attachment progress and revoked
     * messages.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(localMessageObserver, register);
    }

    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType
                && message.getSessionId() != null && message.getSessionId().equals(container.account);
    }

    /** The newest page of the conversation. */
    private void loadHistory() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(container.account, container.sessionType,
                System.currentTimeMillis());
        query(anchor, new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                List<IMMessage> page = filter(result);
                adapter.setNewData(page);
                adapter.setFetchMoreEnable(result != null && result.size() >= PAGE_SIZE);
                scrollToBottom();
            }
        });
    }

    /** The page before the oldest message shown. */
    private void loadOlder() {
        IMMessage oldest = adapter.getItem(0);
        if (oldest == null) {
            adapter.fetchMoreComplete(null);
            return;
        }
        query(oldest, new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                if (result == null || result.size() < PAGE_SIZE) {
                    adapter.fetchMoreComplete(filter(result));
                    adapter.setFetchMoreEnable(false);
                } else {
                    adapter.fetchMoreComplete(filter(result));
                }
            }
        });
    }

    private void query(IMMessage anchor, RequestCallbackWrapper<List<IMMessage>> callback) {
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, PAGE_SIZE, true)
                .setCallback(callback);
    }

    private List<IMMessage> filter(List<IMMessage> messages) {
        List<IMMessage> shown = messages == null ? new ArrayList<IMMessage>() : new ArrayList<>(messages);
        if (container.proxy != null) {
            shown = container.proxy.filterLoadedMessage(shown);
        }
        return shown == null ? new ArrayList<IMMessage>() : shown;
    }

    /** Messages received in the conversation. */
    public void onIncomingMessage(List<IMMessage> messages) {
        List<IMMessage> added = new ArrayList<>();
        for (IMMessage message : messages) {
            if (isMyMessage(message) && adapter.getItemIndex(message.getUuid()) < 0) {
                added.add(message);
            }
        }
        if (added.isEmpty()) {
            return;
        }
        boolean atBottom = isLastMessageVisible();
        adapter.appendData(added);
        if (atBottom) {
            scrollToBottom();
        }
    }

    /** A message this account sends in the conversation. */
    public void onMsgSend(IMMessage message) {
        if (!isMyMessage(message) || adapter.getItemIndex(message.getUuid()) >= 0) {
            return;
        }
        adapter.appendData(message);
        scrollToBottom();
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    /** Redraws the message at this position (nothing for -1). */
    public void refreshViewHolderByIndex(int index) {
        if (index >= 0 && index < adapter.getItemCount()) {
            adapter.notifyItemChanged(index);
        }
    }

    /** The position of the message with this uuid (-1: not in the list). */
    public int getItemIndex(String uuid) {
        return adapter.getItemIndex(uuid);
    }

    private boolean isLastMessageVisible() {
        int last = layoutManager.findLastVisibleItemPosition();
        return last == RecyclerView.NO_POSITION || last >= adapter.getItemCount() - 1;
    }

    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private final Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = adapter.getItemIndex(message.getUuid());
            if (index < 0) {
                return;
            }
            // The list keeps the message it shows and takes the new state from the one reported.
            IMMessage shown = adapter.getData().get(index);
            if (shown != message) {
                shown.setStatus(message.getStatus());
            }
            refreshViewHolderByIndex(index);
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver localMessageObserver =
            new MessageListPanelHelper.LocalMessageObserver() {
                @Override
                public void onAddMessage(IMMessage message) {
                    if (isMyMessage(message) && adapter.getItemIndex(message.getUuid()) < 0) {
                        adapter.appendData(message);
                        scrollToBottom();
                    }
                }

                @Override
                public void onClearMessages(String account) {
                    if (container.account != null && container.account.equals(account)) {
                        adapter.setNewData(null);
                        adapter.setFetchMoreEnable(false);
                    }
                }
            };
}
