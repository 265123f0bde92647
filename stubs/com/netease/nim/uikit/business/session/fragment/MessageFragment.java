// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the body of a chat
// screen: the conversation's messages (history from the SDK, then what is sent and received) over
// the input panel. Its arguments name the conversation ("account", "type") and may carry the
// screen's SessionCustomization ("customization"). While it is shown, the conversation is the
// SDK's chatting one, so its received messages are read.
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.AntiSpamUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.priderex.duanhun.R;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends TFragment implements ModuleProxy {

    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected SessionCustomization customization;
    protected Container container;
    protected InputPanel inputPanel;
    protected MessageListPanelEx messageListPanel;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_message_fragment, parent, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        sessionId = arguments.getString("account");
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        customization = (SessionCustomization) arguments.getSerializable("customization");

        container = new Container(getActivity(), sessionId, sessionType, this);
        messageListPanel = new MessageListPanelEx(container, rootView);
        List<BaseAction> actions = customization != null && customization.actions != null
                ? customization.actions : new ArrayList<BaseAction>();
        inputPanel = new InputPanel(container, rootView, actions, customization != null && customization.withSticker);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.None);
        if (inputPanel != null) {
            inputPanel.collapse();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
    }

    /** Back closes an open emoticon picker or "+" bar first; true when it did. */
    public boolean onBackPressed() {
        return inputPanel != null && inputPanel.collapse();
    }

    /** Whether the message may be sent now (a subclass may refuse, e.g. outside a team). */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    /**
     * Sends a message into the conversation and lists it. A text goes through the client-side
     * keyword check first: its keywords are replaced.
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        if (message.getMsgType() == MsgTypeEnum.text) {
            LocalAntiSpamResult antiSpam = AntiSpamUtil.checkLocalAntiSpam(message);
            if (antiSpam.getOperator() == 1) {
                message.setContent(antiSpam.getContent());
            }
        }
        if (messageListPanel != null) {
            messageListPanel.onMsgSend(message);
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return true;
    }

    /** The messages of a loaded batch that the list shows (all of them here). */
    @Override
    public List<IMMessage> filterLoadedMessage(List<IMMessage> items) {
        return items;
    }

    /** Redraws every message (e.g. after names or friendships changed). */
    public void refreshMessageList() {
        if (messageListPanel != null) {
            messageListPanel.refreshMessageList();
        }
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty() || messageListPanel == null) {
                return;
            }
            List<IMMessage> shown = filterLoadedMessage(messages);
            if (shown != null && !shown.isEmpty()) {
                messageListPanel.onIncomingMessage(shown);
            }
        }
    };
}
