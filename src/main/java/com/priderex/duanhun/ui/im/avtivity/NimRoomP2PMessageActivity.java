/*
 * Shows a one-to-one chat screen with a plainer header than NimP2PMessageActivity: a title view,
 * level badge and back button from the layout, with no right-hand action, tips or gift button. It
 * registers the same notification, contact, user-info and online-state listeners in onCreate and
 * removes them in onDestroy. It also watches the chat room event stream and finishes itself when
 * an event passes isRoomClosedEvent. Unlike the other chat screen, start always opens the
 * activity, and no onNewIntent override exists here.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.priderex.duanhun.ui.widget.InputStatusView;
import com.priderex.duanhun.utils.SpeakingPermissionChecker;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.level.event.LevelUpEvent;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PrivateChatLevelEvent;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NimRoomP2PMessageActivity extends BaseMessageActivity {
    private boolean resumed = false;
    private ImageView levelView;
    private UserInfoObserver userInfoObserver;
    /**
     * No super tube check is made here; SINGLE_TOP with CLEAR_TOP lets an existing instance take
     * the intent instead of a second copy opening.
     */
    public static void start(Context context, String contactId) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimRoomP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_p2p_room_message;
    }

    /**
     * Left empty; this layout's title and back button are set up in initTitle instead of through a
     * toolbar.
     */
    @Override
    protected void initViews() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // 云信sdk在线状态等监听
        initTitle();
        refreshSubTitle();
        registerListeners(true);
        registerOnlineStateListener(true);
        // bindToLifecycle ties the room event subscription to this activity's lifecycle, and only
        // events passing isRoomClosedEvent reach finishOnRoomEvent.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(NimRoomP2PMessageActivity::isRoomClosedEvent)
                .subscribe(this::finishOnRoomEvent);
        initCustomization();
    }

    private static boolean isRoomClosedEvent(RoomEvent roomEvent) throws Exception {
        // Only an event code of 2 passes; every other room event is ignored by this screen.
        return roomEvent.getEvent() == 2;
    }

    private void finishOnRoomEvent(RoomEvent roomEvent) throws Exception {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        registerListeners(false);
        registerOnlineStateListener(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared in onStop, so onCustomNotification shows typing toasts only between resume and
        // stop.
        resumed = true;
        long uid = AuthModel.get().getCurrentUid();
        // Re-reads the current user's info on each resume and recomputes the input restriction on
        // success; failures are ignored.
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

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateChatLevelEvent(PrivateChatLevelEvent event) {
        initCustomization();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent event) {
    }

    private void initCustomization() {
        // Hides the status view when private-scene speaking is allowed and otherwise shows the
        // restriction from the permission result; rerun on resume and on each
        // PrivateChatLevelEvent.
        SpeakingPermissionChecker.PermissionResult permissionResult = SpeakingPermissionChecker.getInstance().getPermissionResult(SpeakingPermissionChecker.SCENE_PRIVATE);
        InputStatusView inputStatusView = findViewById(R.id.input_status);
        if (permissionResult.getType() == SpeakingPermissionChecker.TYPE_ALLOWED) {
            inputStatusView.setVisibility(View.GONE);
        } else {
            inputStatusView.setStatus(permissionResult);
            inputStatusView.setVisibility(View.VISIBLE);
        }
    }

    /******************************** 配置 ********************************/
    private void initTitle() {
        TextView titleTextView = findViewById(R.id.tv_toolbar_title);
        levelView = findViewById(R.id.iv_level);
        // The name is read through the kit's helper for P2P sessions and shown in the layout's own
        // title view.
        String anthorName = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        SpannableStringBuilder spannable = new SpannableStringBuilder(anthorName);
        titleTextView.setText(spannable);
        titleTextView.setVisibility(View.VISIBLE);
        Log.e("requestBuddyInfo", "requestBuddyInfo: " + anthorName);
        // initTitle is re-run on user info changes, and this simply replaces the same listener.
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        // account must parse as a long because it is used as the user id. The system and file
        // accounts get no level badge; others keep it visible, and a cache miss or empty thumbnail
        // URL leaves it without a new image.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(Long.parseLong(account));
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
    }

    private void onBackClick(View view) {
        finish();
    }

    private void registerListeners(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        // One boolean drives both registration and removal, so onCreate and onDestroy stay
        // symmetric.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
    }

    private void registerOnlineStateListener(boolean register) {
        // When the kit has online state disabled nothing is registered, and refreshSubTitle
        // likewise returns without setting a subtitle.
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
            // Drops notifications for any other session or for non-P2P sessions.
            if (!NimRoomP2PMessageActivity.this.account.equals(notification.getSessionId()) || notification.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            NimRoomP2PMessageActivity.this.onCustomNotification(notification);
        }
    };

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            if (accounts.contains(account)) {
                refreshSubTitle();
            }
        }
    };

    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // Friend changes reset the title through setTitle; the blacklist callbacks below do
            // nothing on this screen.
            setTitle(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
        }
    };

    private void registerUserInfoObserver() {
        // Built once so the very instance registered here is the one unregisterUserInfoObserver
        // later removes.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(account)) {
                        // A change to this contact's info rebuilds the whole title, badge
                        // included.
                        initTitle();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    protected void onCustomNotification(CustomNotification notification) {
        // Notifications arriving while stopped are dropped, not queued.
        if (!resumed) {
            return;
        }
        String content = notification.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            // A missing id yields 0 from getIntValue and shows nothing; parse errors are
            // swallowed.
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入
                Toast.makeText(NimRoomP2PMessageActivity.this, "对方正在输入...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected MessageFragment createMessageFragment(Intent intent) {
        // All intent extras become fragment arguments, with the session type forced to P2P and the
        // fragment placed in the message container.
        Bundle arguments = intent.getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }
}
