/*
 * Opens and runs a one-to-one chat screen for a single contact account. It hosts a message
 * fragment and adds a toolbar with the contact's name, level badge, couple symbol, blacklist tip,
 * a right-hand action and a gift-package button. The account field inherited from the base
 * activity drives every view decision, and the system and file accounts get fewer controls.
 * Listeners for custom notifications, contact changes, user info and online state are registered
 * in onCreate and removed in onDestroy with the same boolean switch. When an intent for another
 * account reaches the running instance, onNewIntent rebuilds the views and swaps in a new
 * fragment.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.constant.AccountConstants;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.im.ImMessageWrapper;
import com.priderex.duanhun.ui.widget.InputStatusView;
import com.priderex.duanhun.utils.SpeakingPermissionChecker;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.level.event.LevelUpEvent;
import com.priderex.xchat_android_core.manager.IMMessageManager;
import com.priderex.xchat_android_core.public_chat_hall.event.PrivateChatLevelEvent;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NimP2PMessageActivity extends BaseMessageActivity {
    /**
     * Set true in onResume and cleared in onStop, so typing notifications are shown only between
     * those two callbacks.
     */
    private boolean resumed = false;
    private ImageView luckyButton;
    private ImageView rightButton;
    private ImageView closeTipsView;
    private View tipsLayout;
    private ImageView levelView;
    private ImageView activityView;
    private UserInfoObserver userInfoObserver;
    /**
     * A logged-in user in super tube status gets a toast and no screen; if the cached login user
     * is null the check is skipped and the chat opens. SINGLE_TOP with CLEAR_TOP makes an existing
     * instance receive the intent through onNewIntent instead of stacking a second chat.
     */
    public static void start(Context context, String contactId) {
        if (UserModel.get().getCacheLoginUserInfo() != null) {
            if (UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
                ToastUtils.show(context.getString(R.string.super_tube_toast));
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        // The customization extra reaches the fragment too, since createMessageFragment passes the
        // whole extras bundle on as arguments.
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_p2p_message;
    }

    @Override
    protected void initViews() {
        setToolBar(R.id.toolbar, new NimToolBarOptions());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the subscriber methods below receive events
        // only while this registration holds.
        EventBus.getDefault().register(this);

        getToolBar().setBackgroundColor(Color.parseColor("#360542"));

        initRightButton();

        // 云信sdk在线状态等监听
        refreshTitle();
        refreshSubTitle();
        registerListeners(true);
        registerOnlineStateListener(true);

        updateTipsView();
        initCustomization();
        initLuckyButton();
    }

    private void initCustomization() {
        // The status view is hidden when private-scene speaking is allowed; otherwise it shows the
        // restriction carried in the permission result. Called again on resume and on each
        // PrivateChatLevelEvent, so the bar follows changes to the user's standing.
        SpeakingPermissionChecker.PermissionResult permissionResult = SpeakingPermissionChecker.getInstance().getPermissionResult(SpeakingPermissionChecker.SCENE_PRIVATE);
        InputStatusView inputStatusView = findViewById(R.id.input_status);
        if (permissionResult.getType() == SpeakingPermissionChecker.TYPE_ALLOWED) {
            inputStatusView.setVisibility(View.GONE);
        } else {
            inputStatusView.setStatus(permissionResult);
            inputStatusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newAccount = intent.getStringExtra("account");
        // Returns early when no account is set yet or the intent names the same contact, leaving
        // the current conversation untouched.
        if (TextUtils.isEmpty(account) || account.equals(newAccount)) {
            return;
        }
        account = newAccount;
        initRightButton();
        // Hidden first because initLuckyButton only makes it visible after an asynchronous agent
        // check; without this the previous contact's button state would remain until that answer
        // arrives.
        luckyButton.setVisibility(View.GONE);
        initLuckyButton();
        // title
        refreshTitle();
        refreshSubTitle();
        updateTipsView();
        // The old fragment is replaced, so the message list is rebuilt for the new account from
        // this intent's extras.
        messageFragment = (MessageFragment) switchContent(createMessageFragment(intent));
    }

    @Override
    protected MessageFragment createMessageFragment(Intent intent) {
        // The intent extras, including account and customization, become the fragment arguments,
        // with the session type forced to P2P.
        Bundle arguments = intent.getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateChatLevelEvent(PrivateChatLevelEvent event) {
        initCustomization();
    }

    private void updateTipsView() {
        tipsLayout = findViewById(R.id.rl_tips);
        closeTipsView = findViewById(R.id.iv_close_tips);
        //查询是否为好友
        if (shouldShowCloseTips()) {
            tipsLayout.setVisibility(View.VISIBLE);
            closeTipsView.setOnClickListener(this::onCloseTipsClick);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    private void onCloseTipsClick(View view) {
        // Recording the account makes hasCloseTips true for it, so later updateTipsView calls keep
        // the tip hidden.
        IMFriendModel.get().addCloseTipsAccount(account);
        tipsLayout.setVisibility(View.GONE);
    }

    private boolean shouldShowCloseTips() {
        //不为好友，没有关闭过都提示标志
        return !IMFriendModel.get().isMyFriend(account)
                && !Objects.equals(account, AccountConstants.SYSTEM_ACCOUNT)
                && !Objects.equals(account, AccountConstants.FILE_ACCOUNT)
                && !IMFriendModel.get().hasCloseTips(account);
    }

    /**
     * The system account gets no button; the file account gets a vibrate toggle whose selected
     * state mirrors the notify setting; every other account gets an add-to-blacklist button.
     */
    private void initRightButton() {
        rightButton = findView(R.id.iv_right);

        if (account.equals(AccountConstants.SYSTEM_ACCOUNT)) {
            rightButton.setVisibility(View.GONE);
            return;
        } else if (account.equals(AccountConstants.FILE_ACCOUNT)) {
            rightButton.setImageResource(R.drawable.selector_vibrate);
            rightButton.setSelected(IMMessageManager.get().isNeedMessageNotify(account));
        } else {
            rightButton.setImageResource(R.drawable.icon_add_black_list);
        }

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this::onRightClick);
    }

    private void onRightClick(View view) {
        if (account.equals(AccountConstants.FILE_ACCOUNT)) {
            // The new value is the inverse of the current setting; the button's selected state
            // changes only once the call reports success, so a failure or exception leaves it as
            // before.
            final boolean notifyEnabled = !IMMessageManager.get().isNeedMessageNotify(account);
            IMMessageManager.get().setMessageNotify(account, notifyEnabled, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    rightButton.setSelected(notifyEnabled);
                    if (notifyEnabled) {
                        ToastUtils.show(getString(R.string.close_vibrate_tips));
                    } else {
                        ToastUtils.show(getString(R.string.open_vibrate_tips));
                    }
                }

                @Override
                public void onFailed(int code) {
                    ToastUtils.show("设置失败，请点击重试");
                }

                @Override
                public void onException(Throwable exception) {
                    ToastUtils.show("设置失败，请点击重试");
                }
            });
        } else {
            AddBlackListActivity.start(this, account);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent event) {
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGoldPackageEvent(ImMessageWrapper imMessageWrapper) {
        // Gold package events from the event bus are sent into the current conversation through
        // the fragment.
        messageFragment.sendMessage(imMessageWrapper.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Each registration from onCreate is undone here with the same switch, using the same
        // observer instances.
        registerListeners(false);
        registerOnlineStateListener(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        long uid = AuthModel.get().getCurrentUid();
        // Refreshes the current user's info each time the screen resumes and re-evaluates the
        // input restriction on success; errors are ignored and the previous state stays.
        UserModel.get().getUserInfo(uid, true)
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        initCustomization();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    private void initLuckyButton() {
        luckyButton = findViewById(R.id.iv_send_lucky);
        luckyButton.setOnClickListener(this::onLuckyClick);
        // The agent check runs asynchronously; the button keeps its layout state until
        // onLuckyAgentResult runs.
        GiftModel.get().isAgent(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .subscribe(this::onLuckyAgentResult);
    }

    private void onLuckyClick(View view) {
        // A user in juvenile status gets a toast instead of the creation screen.
        if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            ToastUtils.show(getString(R.string.adoles_model_toast));
            return;
        }
        GoldPackageCreationActivity.start(this, account);
    }

    private void onLuckyAgentResult(ServiceResult result, Throwable throwable) throws Exception {
        // Only whether an error arrived is checked; the result body is not read. On success the
        // button appears for ordinary contacts, while system and file accounts keep their current
        // state.
        if (throwable == null) {// 代理可见
            if (!account.equals(AccountConstants.SYSTEM_ACCOUNT) && !account.equals(AccountConstants.FILE_ACCOUNT)) {
                luckyButton.setVisibility(View.VISIBLE);
            }
        } else {// 代理不可见
            luckyButton.setVisibility(View.GONE);
        }
    }

    /******************************** 配置 ********************************/
    private void refreshTitle() {
        // account must parse as a long, since it doubles as the user id for the cache lookup and
        // the couple query. A cache miss leaves the level badge visible but without a new image.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(Long.parseLong(account));
        TextView titleTextView = getToolBar().findViewById(R.id.tv_toolbar_title);

        levelView = getToolBar().findViewById(R.id.iv_level);
        activityView = getToolBar().findViewById(R.id.iv_activity);
        String anthorName = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        SpannableStringBuilder spannable = new SpannableStringBuilder(anthorName);
        if (account.equals(AccountConstants.SYSTEM_ACCOUNT) || account.equals(AccountConstants.FILE_ACCOUNT)) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setVisibility(View.VISIBLE);
            if (userInfo != null && userInfo.getUserLevelVo() != null) {
                String url = userInfo.getUserLevelVo().getExperThumbnail();
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.loadImageSimple(this, url, levelView);
                }
            }
        }
        //查询cp状态
        UserModel.get().getIsCp(AuthModel.get().getCurrentUid(), Long.valueOf(account)).subscribe(this::showCpHappySymbol);
        titleTextView.setText(spannable);
        titleTextView.setVisibility(View.VISIBLE);
        Log.e("requestBuddyInfo", "requestBuddyInfo: " + anthorName);
        // The activity title is cleared; the name appears only in the custom title view set above.
        setTitle("");

        // Runs last so every title refresh, including those from user info changes, also
        // recomputes the blacklist tip.
        updateBlackListTip();
    }

    private void showCpHappySymbol(JSONObject jsonObject) throws Exception {
        if (!TextUtils.isEmpty(jsonObject.getString("cphappySymbolUrl"))) {
            activityView.setVisibility(View.VISIBLE);
            ImageLoader.loadImageSimple(this, jsonObject.getString("cphappySymbolUrl"), activityView);
        }
    }

    private void updateBlackListTip() {
        TextView blackListTextView = getToolBar().findViewById(R.id.tv_add_black_tip);
        List<String> blackUsers = BlackListManager.getInstance().getBlackList2();
        // Hidden by default; an empty or null blacklist keeps it hidden, otherwise it shows only
        // when this account is listed.
        blackListTextView.setVisibility(View.GONE);

        if (!CollectionUtils.isEmpty(blackUsers)) {
            blackListTextView.setVisibility(blackUsers.contains(account) ? View.VISIBLE : View.GONE);
        }
    }

    private void registerListeners(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        // The same boolean subscribes or unsubscribes both observers, so the calls from onCreate
        // and onDestroy stay symmetric.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
    }

    private void registerOnlineStateListener(boolean register) {
        // With online state disabled in the kit no listener is registered, and refreshSubTitle
        // likewise does nothing.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    private void refreshSubTitle() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        setSubTitle(NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(account));
    }

    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            // Notifications for other sessions or non-P2P sessions are dropped before reaching
            // onCustomNotification.
            if (!NimP2PMessageActivity.this.account.equals(notification.getSessionId()) || notification.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            NimP2PMessageActivity.this.onCustomNotification(notification);
        }
    };

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // Only a change for this conversation's account refreshes the subtitle.
            if (accounts.contains(account)) {
                refreshSubTitle();
            }
        }
    };

    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            updateTipsView();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            updateTipsView();
        }

        // Blacklist changes refresh both the blacklist tip and the friend tip.
        @Override
        public void onAddUserToBlackList(List<String> account) {
            updateBlackListTip();
            updateTipsView();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            updateBlackListTip();
            updateTipsView();
        }
    };

    private void registerUserInfoObserver() {
        // Created once and reused, so the same instance passed to the register call can later be
        // removed by unregisterUserInfoObserver.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(account)) {
                        refreshTitle();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        // Nothing to remove if registration never happened.
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    protected void onCustomNotification(CustomNotification notification) {
        // Notifications arriving while the screen is stopped are dropped, not queued.
        if (!resumed) {
            return;
        }
        String content = notification.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            // getIntValue yields 0 when the key is missing, so such content shows nothing; any
            // parse exception is swallowed the same way.
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入
                Toast.makeText(NimP2PMessageActivity.this, "对方正在输入...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {

        }
    }
}
