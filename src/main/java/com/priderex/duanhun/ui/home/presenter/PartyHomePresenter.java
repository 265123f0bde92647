/*
 * Supplies the party home tab with its category tabs and a feed of public chat hall text messages.
 * Tabs come either from HomeModel's cached list through loadTabList or from a network fetch
 * through fetchMainTabData. Both paths end in showTabs, which applies the default list, check
 * mode, the 推荐 tab and the juvenile filter. Chat history is pulled on creation and on each
 * PublicChatHallHistoryEvent, then converted through toUiMessage. Live messages for the same hall
 * arrive one at a time through onIncomingMsg.
 */
package com.priderex.duanhun.ui.home.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.ui.adolesmodel.AdolesModel2;
import com.priderex.duanhun.ui.home.view.HomeTabView;
import com.priderex.duanhun.ui.item.ListItem;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMuteEvent;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyHomePresenter extends BaseMvpPresenter<HomeTabView> {

    //页签上次刷新用户
    private long lastUid = 0;

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
        EventBus.getDefault().register(this);
        // History is loaded at creation regardless of login state. Tabs are not loaded here; they
        // wait for resume, an event or an explicit refresh.
        loadChatHistory();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdolesModel2 event) {
        loadTabList();
    }

    public void refreshTabs() {
        loadTabList();
    }

    @Override
    public void onResumePresenter() {
        super.onResumePresenter();
        // lastUid starts at 0 and is updated in showTabs. So the first resume with a logged-in
        // user and any later account switch both rebuild the tabs, while a resume with the same
        // account does nothing.
        if (lastUid != AuthModel.get().getCurrentUid()) {
            loadTabList();
        }
    }

    /**
     * Uses HomeModel's cached tab list without a network call. With no logged-in uid nothing is
     * shown and lastUid is left unchanged.
     */
    public void loadTabList(){
        if (AuthModel.get().getCurrentUid() == 0) {
            return;
        }
        ArrayList<TabInfo> tabInfoList = HomeModel.get().getmTabInfoList();
        showTabs(tabInfoList);
    }

    private void showTabs(ArrayList<TabInfo> tabInfoList) {
        lastUid = AuthModel.get().getCurrentUid();
        // A null or empty source falls back to the default list before check mode, the 推荐 tab or
        // the juvenile filter are applied.
        if (CollectionUtils.isEmpty(tabInfoList)) {
            tabInfoList = TabInfo.getMsTabDefaultList();
        }
        boolean check = BasicConfig.INSTANCE.isCheck();
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        // Check mode replaces the list entirely and never adds the "推荐" tab. Otherwise
        // non-juvenile users get a tab with id -1 at index 0. That tab is inserted into a copy,
        // not the list object that was passed in.
        if (check) {
            tabInfoList = TabInfo.getTabCheckVersion();
        } else {
            if (info == null || !info.isJuvenileStatus()) {
                tabInfoList = new ArrayList<>(tabInfoList);
                tabInfoList.add(0, new TabInfo(-1, "推荐"));
            }
        }
        ArrayList<TabInfo> filterList = new ArrayList<>();
        // Juvenile users see only tabs with id 21, taken from whatever list the earlier steps
        // produced, including the check-mode list. Example: an adult user outside check mode with
        // source [A, B] gets [推荐(-1), A, B]; a juvenile user with source [A(21), B(5)] gets [A].
        if (info != null&&info.isJuvenileStatus()) {//未成年人
            for (TabInfo tab : tabInfoList) {
                if (tab.getId() == 21) {
                    filterList.add(tab);
                }
            }
        } else {
            filterList.addAll(tabInfoList);
        }
        mMvpView.showTabs(filterList);
    }

    /**
     * Network variant of loadTabList. The view shows a loading state from subscribe until success
     * or error, and the result goes through the same showTabs rules.
     */
    public void fetchMainTabData() {
        HomeModel.get()
                .getMainTabData()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<ArrayList<TabInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mMvpView.setTabsLoading(true);
                    }

                    @Override
                    public void onSuccess(ArrayList<TabInfo> tabInfoList) {
                        onTabsLoaded(tabInfoList);
                    }
                    private void onTabsLoaded(ArrayList<TabInfo> tabInfoList) {
                        mMvpView.setTabsLoading(false);
                        showTabs(tabInfoList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.setTabsLoading(false);
                            ToastUtils.showToast(e.getMessage());
                        }
                    }
                });
    }


    public void loadChatHistory() {
        // Wraps the callback-based history pull in a Single, maps the raw ChatRoomMessage list to
        // ListItem values, and delivers them to showTabItems.
        Single.create((SingleOnSubscribe<Object>) this::pullHistoryFromServer)
                .map(list -> convertMessages((List) list))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((Consumer<List>) this::showHistory, e -> handleError(e));
    }

    private void pullHistoryFromServer(SingleEmitter emitter) {
        String roomId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        IMMessage anchor = ChatRoomMessageBuilder.createEmptyChatRoomMessage(roomId, 0);
        // Pulls up to 100 text-only messages in the QUERY_OLD direction, starting from the time of
        // an empty anchor message built for the hall's room id.
        NIMClient.getService(ChatRoomService.class)
                .pullMessageHistoryExType(roomId, anchor.getTime(), 100, QueryDirectionEnum.QUERY_OLD,
                        new MsgTypeEnum[]{MsgTypeEnum.text})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                        handleHistoryResult(code, result, exception);
                    }

                    private void handleHistoryResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                        // A callback that arrives after the subscription is disposed is dropped
                        // instead of emitting.
                        if (emitter == null || emitter.isDisposed()) return;
                        // Result code 1000 is forwarded as an error carrying the callback's
                        // exception. Any other code emits the list, with null replaced by an empty
                        // list so convertMessages can iterate over it.
                        if (code == 1000) {
                            emitter.onError(exception);
                        } else {
                            List<ChatRoomMessage> messages = result == null ? new ArrayList<>() : result;
                            emitter.onSuccess(messages);
                        }
                    }
                });
    }
    private void showHistory(List messageList) {
        mMvpView.showTabItems(messageList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingMsg(PublicChatHallMsgIncomingEvent event) {
        ChatRoomMessage chatRoomMessage = event.getChatRoomMessage();
        // Messages for other sessions or other rooms are ignored. Accepted messages that survive
        // toUiMessage are passed to the view one at a time.
        if (!isInCurrentRoom(chatRoomMessage)) {
            return;
        }
        ListItem uiMessage = toUiMessage(chatRoomMessage);
        if (uiMessage != null) {
            mMvpView.showSelectedTab(uiMessage);
        }
    }

    public boolean isInCurrentRoom(ChatRoomMessage msg) {
        String roomId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        // Returns false rather than throwing when the session id is null, and compares the hall id
        // as a string.
        return msg.getSessionType() == SessionTypeEnum.ChatRoom
                && msg.getSessionId() != null
                && msg.getSessionId().equals(roomId);
    }

    /**
     * Keeps message order and drops each message for which toUiMessage returns null.
     */
    private List<ListItem> convertMessages(List<ChatRoomMessage> messages) {
        List<ListItem> uiMessages = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            ListItem uiMessage = toUiMessage(message);
            if (uiMessage != null) {
                uiMessages.add(uiMessage);
            }
        }
        return uiMessages;
    }

    private static void handleError(Throwable throwable) {

    }

    @Nullable
    private ListItem toUiMessage(ChatRoomMessage msg) {
        // Returns null for a null message, a blacklisted sender or empty text. The avatar comes
        // from the message extension when present. Without an extension the cached login user's
        // avatar is used, and a missing cached user also yields null.
        if (msg == null) return null;

        String account = msg.getFromAccount();
        List<String> blackList = PublicChatHallDataManager.get().getBlacklist();
        if (blackList != null && blackList.contains(account)) {
            return null;
        }

        ChatRoomMessageExtension ext = msg.getChatRoomMessageExtension();
        String text = msg.getContent();
        if (StringUtil.isEmpty(text)) return null;
        String avatar;
        if (ext != null) {
            avatar = ext.getSenderAvatar();
        } else {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo == null) return null;
            avatar = userInfo.getAvatar();
        }
        return new ListItem(avatar, text, account);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublicChatHallHistoryEvent event) {
        // Reruns the same history pipeline used at creation.
        loadChatHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blockAccount(PublicChatHallMuteEvent blockEvent) {
        mMvpView.showError(blockEvent.getAccount());
    }

}
