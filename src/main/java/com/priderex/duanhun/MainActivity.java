/*
 * Hosts the app's main tabbed screen. It swaps five tab fragments inside one container and keeps a
 * floating, rotating avatar for the voice room the user is currently in. It also reacts to login,
 * logout, kick-out, reward and youth-mode events from EventBus and to codes from the chat room
 * event stream. onCreate wires these in a fixed order, and onDestroy undoes the EventBus and chat
 * UI kit registrations. The fields mainPosition, inBackground, launchTime and urlHandled carry
 * state between lifecycle callbacks and event handlers. The presenter exits rooms and runs the
 * youth-mode timer, and it calls back through showRoom, showLoading and hideLoading.
 */
package com.priderex.duanhun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.ktv.KtvMusicManager;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.community.event.EventMessage;
import com.priderex.duanhun.community.ui.home.CommunityHomeFragment;
import com.priderex.duanhun.community.ui.home.HomeEventHandler;
import com.priderex.duanhun.friendcircle.helper.FriendCircleHelper;
import com.priderex.duanhun.home.view.RoomView;
import com.priderex.duanhun.home.fragment.MeFragment;
import com.priderex.duanhun.home.fragment.MsgFragment;
import com.priderex.duanhun.home.presenter.MainPresenter;
import com.priderex.duanhun.luckymoney.dialog.LuckyMoneyDialogActivityV2;
import com.priderex.duanhun.luckymoney.viewholder.LuckyMoneyMsgViewHolder;
import com.priderex.duanhun.luckymoney.viewholder.LuckyMoneyTipsViewHolder;
import com.priderex.duanhun.public_chat_hall.msg.viewholder.MsgViewHolderAitMe;
import com.priderex.duanhun.reciever.OnePixelReceiver;
import com.priderex.duanhun.rookieic.RookieicChatRoomMsgViewHolderText;
import com.priderex.duanhun.rookieic.RookieicModel;
import com.priderex.duanhun.service.DaemonService;
import com.priderex.duanhun.service.OpenEgg1Service;
import com.priderex.duanhun.service.OpenEgg2Service;
import com.priderex.duanhun.service.OpenEgg3Service;
import com.priderex.duanhun.share.viewholder.InAppSharingMsgViewHolder;
import com.priderex.duanhun.share.viewholder.InAppSharingMsgViewHolderVoice;
import com.priderex.duanhun.ui.adolesmodel.AdolesModel2;
import com.priderex.duanhun.ui.adolesmodel.AdolesModelOpenDialog;
import com.priderex.duanhun.ui.adolesmodel.AdolesModelPromptDialog;
import com.priderex.duanhun.ui.adolesmodel.AdolesModelWarningDialog;
import com.priderex.duanhun.ui.home.fragment.HomeFragment;
import com.priderex.duanhun.ui.home.fragment.PartyHomeFragment;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.im.UnreadCountChangeEvent;
import com.priderex.duanhun.ui.im.actions.DecorationAction;
import com.priderex.duanhun.ui.im.actions.GiftAction;
import com.priderex.duanhun.ui.im.actions.ImageAction;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderContent;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderGetMedal;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderGift;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderLevel;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderLottery;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderLuckyPacket;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderLuckyWholeServicePacket;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderOnline;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderRedPacket;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderText;
import com.priderex.duanhun.ui.im.chat.SysMsgFamilyViewHolder;
import com.priderex.duanhun.ui.im.chat.SysMsgMengShengCommunityViewHolder;
import com.priderex.duanhun.ui.im.chat.SysMsgMengShengH5ViewHolder;
import com.priderex.duanhun.ui.im.chat.SysMsgMengShengTopicViewHolder;
import com.priderex.duanhun.ui.im.chat.SysMsgViewHolder;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.login.FillUserInfoActivity;
import com.priderex.duanhun.ui.login.LoginActivity;
import com.priderex.duanhun.ui.login.dialog.RecommendAnchorDialog;
import com.priderex.duanhun.ui.medal.MedalPopupProvider;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.LevelUpDialog;
import com.priderex.duanhun.ui.widget.LivingIconView;
import com.priderex.duanhun.ui.widget.LotteryDialog;
import com.priderex.duanhun.ui.widget.MainTabLayout;
import com.priderex.duanhun.ui.widget.RedPacketDialog;
import com.priderex.duanhun.utils.popup.PopupQueue;
import com.priderex.xchat_android_core.activity.bean.LotteryInfo;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.KickOutEvent;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.FirstChargeAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GetMedalAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.priderex.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.priderex.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysFamilyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.priderex.xchat_android_core.level.event.CharmLevelUpEvent;
import com.priderex.xchat_android_core.level.event.LevelUpEvent;
import com.priderex.xchat_android_core.linked.LinkedModel;
import com.priderex.xchat_android_core.linked.bean.LinkedInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMMessageManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.medal.event.GetMedalEvent;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfoV2;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.ShowAllServiceLuckyMoneyDialog;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.InvitationCodeRoomEvent;
import com.priderex.xchat_android_core.user.event.LabelUserInfoEvent;
import com.priderex.xchat_android_core.user.event.NeedBindPhoneEvent;
import com.priderex.xchat_android_core.user.event.NeedSelectGenderEvent;
import com.priderex.xchat_android_core.user.event.ShowAdolescentEvent;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.net.rxnet.model.event.SessionKickOutEvent;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.priderex.xchat_android_library.utils.prefs.PreferenceHelper;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(value = MainPresenter.class)
public class MainActivity extends BaseMvpActivity<RoomView, MainPresenter> implements RoomView, MainTabLayout.OnTabClickListener {

    /**
     * Static queue of lucky money attachments, shared by every MainActivity instance. Its head is
     * the one shown in the dialog. A code 0 event appends to it, any other code removes the head,
     * and it is emptied whenever an event arrives while this screen is invalid or in the
     * background.
     */
    public static List<RedLuckyMoneyAttachment> pendingLuckyMoneyAttachments = new ArrayList<>();
    /**
     * Gate for the lucky money dialog. onResume sets it back to true, and it is cleared when an
     * event arrives while the activity is invalid or backgrounded, so queued dialogs wait until
     * the user returns.
     */
    public static boolean showLuckyMoneyDialog = true;
    /**
     * Currently selected tab index. -1 means no tab has been chosen yet, and selectInitialTab then
     * falls back to tab 0. It is saved and restored under "key_main_position" so a recreated
     * activity reopens the same tab.
     */
    private int mainPosition = -1;
    /**
     * 房间头像头像布局
     */
    private View avatarLayout;
    /**
     * 关闭按钮
     */
    private ImageView avatarCloseImage;

    /**
     * 房间头像
     */
    private CircleImageView avatarImage;

    private ConstraintLayout rotateLayout;
    /**
     * When true, updateRoomAvatar and showRoomAvatar keep the avatar layout INVISIBLE even though
     * they still start the rotation, the living icon and the image load.
     */
    private boolean avatarHidden;
    /**
     * onDestroy unregisters this receiver only when it is non-null.
     */
    private OnePixelReceiver onePixelReceiver;

    private MainTabLayout mainTabLayout;
    /**
     * Set when the back key sends the task behind, or when the screen hands off to the fill-info
     * or bind-phone pages. onResume clears it. While true, the youth-mode prompt is skipped and
     * lucky money events flush the queue instead of showing a dialog.
     */
    private boolean inBackground;
    /**
     * Ensures the youth-mode opening dialog appears at most once for each activity instance,
     * however many login or adolescent events trigger checkAdolesPrompt.
     */
    private boolean adolesPromptShown;
    private LivingIconView livingIconView;

    /**
     * Contact click handler handed to the chat UI kit by both register methods. onDestroy nulls
     * this field and clears the kit's reference, so the kit does not keep this activity alive.
     */
    private ContactEventListener contactListener = new ContactEventListener() {
        @Override
        public void onItemClick(Context context, String account) {
            NimP2PMessageActivity.start(context, account);
        }

        @Override
        public void onItemLongClick(Context context, String account) {

        }

        @Override
        public void onAvatarClick(Context context, String account) {
            // The contact account string is parsed into a numeric uid before the profile page
            // opens.
            RoomNavigator.openUserInfo(MainActivity.this, AccountUtils.parseLong(account));
        }
    };

    /**
     * Avatar click handler for chat sessions, set on the UI kit for both P2P and team sessions.
     */
    private SessionEventListener sessionListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            // Clicking the avatar of a message from this fixed account opens nothing. Any other
            // sender's account is parsed to a long uid and opened as a user profile.
            if ("90000000".equals(message.getFromAccount())) {
                return;
            }
            RoomNavigator.openUserInfo(MainActivity.this, AccountUtils.parseLong(message.getFromAccount()));

        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {

        }
    };

    /**
     * The fragment fields are re-read from the FragmentManager by tag on every switchFragment, so
     * they point at restored instances after recreation. They stay null until that first switch,
     * and onEvent relies on them.
     */
    private Fragment homeFragment;
    private Fragment communityFragment;
    private Fragment msgFragment;
    private Fragment meFragment;
    private Fragment partyFragment;

    //收到带url和type的Intent的时间
    private long launchTime;
    //url跳转是否已处理
    private boolean urlHandled;

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front instead of
     * stacking a new one. In that case the extras arrive through onNewIntent, which runs
     * handleIntentExtras again.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the selected tab. onCreate reads it back before selectInitialTab runs.
        outState.putInt("key_main_position", mainPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate has already selected the initial tab, so it only refreshes the
        // field. The value that picks the first tab comes from the read in onCreate.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mainPosition = savedInstanceState.getInt("key_main_position");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here and not only in onRestoreInstanceState, because selectInitialTab below needs
        // the saved tab during onCreate.
        if (savedInstanceState != null) {
            mainPosition = savedInstanceState.getInt("key_main_position");
        }
        setContentView(R.layout.activity_main);
        requestPermissions(); // 申请存储和电话权限
        // Starts auto login right away. Any error sends the user to the login page through
        // doOnError. The empty error consumer in subscribe keeps RxJava from reporting that same
        // error as unhandled.
        AuthModel.get().autoLogin()
                .doOnError(e -> {
                    onAutoLoginError(e);
                })
                .subscribe(result -> {}, e -> {});
        // The order matters. initViews must run first, because the avatar listeners, tab selection
        // and room avatar code all use the views it looks up.
        initViews();
        initAvatarListeners();
        handleIntentExtras();
        selectInitialTab();
        updateRoomAvatar();
        registerP2PMsgViewHolders();
        registerTeamMsgViewHolders();
        initDropManager();
        // Listens to room events by numeric code. Code 1 refreshes the avatar and restarts the
        // daemon through onRoomUpdated. Codes 2 (for the listed kick-out reasons) and 20 tear room
        // state down through showRoom. Code 24 only refreshes the avatar. Any other code is
        // ignored.
        Disposable roomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent event) throws Exception {
                        if (event == null) return;

                        switch (event.getEvent()) {
                            case 1:
                                AvRoomDataManager roomManager = AvRoomDataManager.get();
                                onRoomUpdated(roomManager.mCurrentRoomInfo);
                                break;
                            case 2:                                 // 被踢出房间
                                ChatRoomKickOutEvent chatRoomKickOutEvent = event.getReason();
                                // A kick-out event with no reason object is dropped. A reason
                                // other than the four checked below leaves the avatar and room
                                // services running.
                                if (chatRoomKickOutEvent == null) {
                                    return;
                                }
                                ChatRoomKickOutEvent.ChatRoomKickOutReason reason = chatRoomKickOutEvent.getReason();
                                if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED             // 当前用户被设为黑名单
                                        || reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER         // 被管理员踢出
                                        || reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN  // 发生冲突
                                        || reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {        // 直播间已经被解散
                                    showRoom(event.getRoomInfo());
                                }
                                break;
                            case 20:
                                showRoom(event.getRoomInfo());
                                break;
                            case 24:
                                updateRoomAvatar();
                                break;
                        }

                    }
                });

        // The subscription goes into the base class's composite disposable, so it is released
        // along with the activity's other subscriptions.
        mCompositeDisposable.add(roomEventDisposable);
        // EventBus is registered last, once the views exist, because many subscribers write to
        // mainTabLayout or the avatar views.
        EventBus.getDefault().register(this);

    }

    /**
     * Every auto login failure is handled the same way: the user is sent to the login page,
     * whatever the error type.
     */
    private void onAutoLoginError(Throwable throwable) throws Exception {
        goToLogin();
    }

    /**
     * 处理tag 拖拽事件
     */
    private void initDropManager() {
        // Connects the drag-to-dismiss unread badge overlay to the drop cover view. When a badge
        // is released, the dragged object and an "explosive" flag reach clearUnreadCount2.
        DropManager.getInstance().init(this, (DropCover) findView(R.id.drop_cover_view), (id, explosive) -> clearUnreadCount2(id, explosive));
    }

    // 漂浮窗点击爆炸后清除未读数
    private static void clearUnreadCount2(Object id, boolean explosive) {
        // Only a drag that ends in an explosion clears anything. A RecentContact id clears the
        // unread count of that one session. A String "0" clears all message unread counts, "1"
        // resets the system message unread count, and any other string or type does nothing.
        if (id == null || !explosive) {
            return;
        }

        if (id instanceof RecentContact) {
            RecentContact r = (RecentContact) id;
            NIMClient.getService(MsgService.class).clearUnreadCount(r.getContactId(), r.getSessionType());
            LogUtil.i("HomeFragment", "clearUnreadCount, sessionId=" + r.getContactId());
        } else if (id instanceof String) {
            if (((String) id).contentEquals("0")) {
                NIMClient.getService(MsgService.class).clearAllUnreadCount();
                LogUtil.i("HomeFragment", "clearAllUnreadCount");
            } else if (((String) id).contentEquals("1")) {
                NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
                LogUtil.i("HomeFragment", "clearAllSystemUnreadCount");
            }
        }
    }

    /**
     * 加载当前用户信息
     */
    private void loadCurrentUserInfo() {
        // If no login user is cached yet, it fetches the current uid's info, tied to the activity
        // lifecycle, and continues in onUserInfoLoaded. A failed fetch is only logged, so no
        // youth-mode prompt follows. If a cached user exists, the prompt check runs at once.
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true).compose(bindToLifecycle())
                    .subscribe(userInfo -> {
                        onUserInfoLoaded(userInfo);
                    }, throwable -> Log.e("MainActivity", "loadCurrentUserInfo failed", throwable));
        } else {
            checkAdolesPrompt();
        }
    }

    private void onUserInfoLoaded(UserInfo userInfo) throws Exception {
        //发送少年模式改变的广播
        EventBus.getDefault().post(new AdolesModel2(userInfo.isJuvenileStatus()));
        checkAdolesPrompt();
    }

    /**
     * 检查是否需要提示玩家启用少年模式
     */
    private void checkAdolesPrompt() {
        // The checks run in order: the user is already in youth mode, the app is backgrounded, the
        // user chose "don't prompt again" in preferences, or the prompt was already shown. Any one
        // of them skips the dialog. The cached login user has to be present when this runs.
        if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            return;
        }

        if (inBackground) {
            return;
        }

        if ((Boolean) SharedPreferenceUtils.get("adoles_no_loger_prompt", false)) {
            return;
        }

        if (adolesPromptShown) {
            return;
        }

        AdolesModelOpenDialog.start(this);
        // The flag is set only after the dialog starts, and only this path sets it, so a skipped
        // check leaves room for a later prompt.
        adolesPromptShown = true;
    }


    /**
     * 隐藏房间图标
     */
    private void hideAvatarLayout() {
        // Stops the rotation before hiding. INVISIBLE keeps the layout's space, so the surrounding
        // views do not shift.
        rotateLayout.clearAnimation();
        avatarLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * 注册P2P消息项
     */
    private void registerP2PMsgViewHolders() {
        // Sets up P2P chat: the "+" panel offers image, gift and decoration actions, stickers are
        // on, and each custom attachment class is mapped to the view holder that draws it. Some
        // holders serve several attachments, for example MsgViewHolderText for both CarAttachment
        // and MonsterAwardAttachment.
        SessionCustomization p2pCustomization = new SessionCustomization();
        ArrayList<BaseAction> list = new ArrayList<>();
        list.add(new ImageAction());
        list.add(new GiftAction());
        list.add(new DecorationAction());
        p2pCustomization.actions = list;
        p2pCustomization.withSticker = true;
        //设置P2P聊天界面的默认定制
        NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);
        //注册扩展消息类型的消息体解析器
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(MonsterAwardAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(LevelUpAttachment.class, MsgViewHolderLevel.class);
        // These four sharing mappings are repeated in registerTeamMsgViewHolders with the same
        // holders, so the order in which onCreate calls the two methods does not change the result
        // for them.
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingVoiceAttachment.class, InAppSharingMsgViewHolderVoice.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgAttachment.class, SysMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengCommunityAttachment.class, SysMsgMengShengCommunityViewHolder.class); // 圈子系统消息
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengTopicAttachment.class, SysMsgMengShengTopicViewHolder.class); // 话题系统消息
        NimUIKit.registerMsgItemViewHolder(SysFamilyAttachment.class, SysMsgFamilyViewHolder.class);// 家族系统消息
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengH5Attachment.class, SysMsgMengShengH5ViewHolder.class);// H5系统消息
        NimUIKit.registerMsgItemViewHolder(AitMeAttachment.class, MsgViewHolderAitMe.class);// 有人@我消息
        NimUIKit.registerMsgItemViewHolder(LuckyAttachment.class, MsgViewHolderLuckyPacket.class);// 麦上幸运红包
        NimUIKit.registerMsgItemViewHolder(RedLuckyMoneyAttachment.class, MsgViewHolderLuckyWholeServicePacket.class);// 全服红包
        NimUIKit.registerMsgItemViewHolder(FirstChargeAttachment.class, RookieicChatRoomMsgViewHolderText.class);// 半价消息 直接使用原有UI
        NimUIKit.registerMsgItemViewHolder(GetMedalAttachment.class, MsgViewHolderGetMedal.class);// 获得勋章消息
        // The same two listener objects are set again in registerTeamMsgViewHolders, and onDestroy
        // clears both.
        NimUIKit.setSessionListener(sessionListener);
        NimUIKit.setContactEventListener(contactListener);
    }

    /**
     * 注册群组消息项
     */
    private void registerTeamMsgViewHolders() {
        // Team chats get only the image action in the "+" panel, plus stickers, the lucky money
        // message types and the same sharing holders as P2P.
        SessionCustomization customization = new SessionCustomization();
        // 定制+号点出来的按钮
        ArrayList<BaseAction> list = new ArrayList<>();
        list.add(new ImageAction());                    // 图片按钮
        customization.actions = list;
        customization.withSticker = true;
        //设置群聊天界面的定制
        NimUIKit.setCommonTeamSessionCustomization(customization);
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyAttachment.class, LuckyMoneyMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyTipsAttachment.class, LuckyMoneyTipsViewHolder.class);
        // 房间分享消息
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        // 家族房间分享消息
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        // 语音房间分享消息
        NimUIKit.registerMsgItemViewHolder(InAppSharingVoiceAttachment.class, InAppSharingMsgViewHolderVoice.class);
        // 群分享消息
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        // 监听头像点击事件
        NimUIKit.setSessionListener(sessionListener);
        NimUIKit.setContactEventListener(contactListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground lets the prompts and dialogs show again and re-arms the
        // lucky money dialog. It also lets deep links act right away, then opens any pending
        // linked room.
        inBackground = false;
        showLuckyMoneyDialog = true;
        LinkedME.getInstance().setImmediate(true);
        handleLinkedRoom();
    }

    /**
     * Looks up the views that the rest of onCreate needs and makes this activity the tab click
     * listener, so tab changes reach onTabSelected.
     */
    private void initViews() {
        mainTabLayout = findViewById(R.id.main_tab_layout);
        avatarCloseImage = findViewById(R.id.avatar_close_image);
        avatarLayout = findViewById(R.id.avatar_image_layout);
        rotateLayout = findViewById(R.id.layout_rotate);
        avatarImage = findViewById(R.id.avatar_image);
        //正在直播图标view
        livingIconView = findView(R.id.liv_user);
        mainTabLayout.setOnTabClickListener(this);
        findRootView();
    }

    private void findRootView() {
        findView(R.id.root_view);
    }

    private void selectInitialTab() {

        // Debug log of the tab about to be selected.
        Log.d("=====1", "MAIN_TAB_HOME_POSITION->0" + "mCurrentMainPosition->" + mainPosition);

        // Reopens the saved tab after recreation. Otherwise it starts on tab 0, the home fragment.
        if (mainPosition != -1) {
            mainTabLayout.selectTab(mainPosition);
        } else {
            mainTabLayout.selectTab(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is needed because onLoginSuccess reads "url" and "type" through getIntent().
        // Without it the old launch intent would still be read.
        setIntent(intent);
        handleIntentExtras();
    }

    /**
     * The branches are exclusive and checked in order, so a notification extra wins over all
     * others. For "url" and "type" only the arrival time is recorded here. The navigation itself
     * happens in onLoginSuccess, within 2 seconds of that time.
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();

        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // 通知消息不做处理

        } else if (intent.hasExtra("APP_QUIT")) {
            onLogout();
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {

            // For a P2P jump the account sits inside a nested Intent stored under "data". An empty
            // account opens nothing.
            String account = ((Intent) intent.getParcelableExtra("data")).getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {

                // 单聊
                NimP2PMessageActivity.start(this, account);
            }

        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {

            launchTime = System.currentTimeMillis();

        }
    }

    /**
     * 初始化房间图标点击事件
     */
    private void initAvatarListeners() {
        // The room avatar starts hidden. updateRoomAvatar shows it only when a current room and
        // its owner's info are found.
        avatarLayout.setVisibility(View.INVISIBLE);
        avatarLayout.setOnClickListener(this::onRoomAvatarClick);
        avatarCloseImage.setOnClickListener(this::onCloseAvatarClick);
    }

    /**
     * Tapping the floating avatar reopens the current room by its owner uid. Without a current
     * room it does nothing.
     */
    private void onRoomAvatarClick(View view) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room != null) {
            AVRoomActivity.start(this, room.getUid());
        }
    }

    /**
     * The avatar is hidden before any check, so it stays hidden even if the user cancels the
     * dialog below. The confirm dialog appears only when the user owns the room and the room is
     * not of the home party type. Every other case exits right away.
     */
    private void onCloseAvatarClick(View view) {
        hideAvatarLayout();

        long currentUid = AuthModel.get().getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // 如果是自己开的房间，并且房间类型不是3
        if (roomInfo != null && roomInfo.getUid() == currentUid && roomInfo.getType() != RoomInfo.ROOMTYPE_HOME_PARTY) {
            getDialogManager().showConfirmCancelDialog("当前正在开播，是否要关闭直播？",
                    true, new DialogHelper.DefaultDialogListener() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            getMvpPresenter().exitRoom();
                        }
                    });

        } else {
            getMvpPresenter().exitRoom();
        }
    }

    /**
     * Asks for storage and phone state permissions at startup. The grant callback is empty, so the
     * screen goes on whether or not they are granted.
     */
    private void requestPermissions() {
        checkPermission(new PermissionActivity.PermissionCallback() {
            @Override
            public void superPermission() {
            }
        }, R.string.ask_again
                , "android.permission.WRITE_EXTERNAL_STORAGE"
                , "android.permission.READ_EXTERNAL_STORAGE"
                , "android.permission.READ_PHONE_STATE");
    }

    @Override
    protected void onDestroy() {
        // Along with unregistering EventBus and the receiver, it nulls both listener fields and
        // clears them in the UI kit. This drops the kit's references back to this activity, and
        // the drop manager is torn down too.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (onePixelReceiver != null) {
            unregisterReceiver(onePixelReceiver);
        }
        sessionListener = null;
        contactListener = null;
        DropManager.getInstance().destroy();
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
        LogUtils.info("MainActivity", "MainActivity : destroyed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key never finishes this activity. The task goes behind other apps so the screen
        // and its state survive, and inBackground is set so prompts and dialogs wait until
        // onResume.
        if (!hasWindowFocus()) {
            super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            inBackground = true;
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back presses without window focus are ignored, for example while a dialog holds focus.
        // Otherwise the task moves to the background rather than finishing.
        if (!hasWindowFocus()) return;
        moveTaskToBack(true);
    }

    /**
     * A deep link of type "2" that carries a room uid opens that room. The linked info is then
     * cleared, so the room opens only once even though both onResume and onLoginSuccess call this.
     */
    private void handleLinkedRoom() {
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if (linkedInfo != null && (!StringUtil.isEmpty(linkedInfo.getRoomUid())) && linkedInfo.getType().equals("2")) {
            AVRoomActivity.start(this, Long.valueOf(linkedInfo.getRoomUid()));
            LinkedModel.get().setLinkedInfo(null);
        }
    }

    /**
     * After login it refreshes the rookie data and loads the user (which may show the youth
     * prompt). It then starts the youth-mode timer and runs the post-login work for the current
     * uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        RookieicModel.get().refresh();
        loadCurrentUserInfo();
        getMvpPresenter().startAdolesTimer();
        onLoginSuccess(AuthModel.get().getCurrentUid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        onLogout();
    }

    /**
     * Tags crash reports with the uid, opens any pending deep-link room and updates the message
     * tab badge. It then handles the intent's url once, only if login finishes within 2000 ms of
     * the intent. For example, with launchTime 1000, a login at 2500 gives 1500 and opens the url,
     * while a login at 3500 gives 2500 and skips it.
     */
    public void onLoginSuccess(long uid) {
        Logger.e("MainActivity", "onLogin Success ~~~~");
        Bugly.setUserId(this, uid + "");
        handleLinkedRoom();
        //加载未读消息数目
        int unreadNum = IMMessageManager.get().queryUnreadMsg();
        mainTabLayout.setMsgNum(unreadNum);
        //处理Intent中携带的url和type
        if (!urlHandled && System.currentTimeMillis() - launchTime <= 2000) {
            if (getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
                urlHandled = true;
                int type = getIntent().getIntExtra("type", 0);
                String url = getIntent().getStringExtra("url");
                // Type 3 opens the url in the in-app web view. Type 2 treats the url as a room uid
                // and parses it to a long. Any other type is dropped, though urlHandled stays set.
                if (type == 3) {
                    //跳转h5
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (type == 2) {
                    AVRoomActivity.start(this, Long.valueOf(url));
                }
            }
        }
    }

    /**
     * Reached from the APP_QUIT extra and from LogoutEvent. It leaves the room, stops the youth
     * timer, stops the friend circle helper if it is running, and opens the login page.
     */
    public void onLogout() {
        Logger.e("MainActivity", "onLogout Success ~~~~");

        getMvpPresenter().exitRoom();
        getMvpPresenter().stopAdolesTimer();
        if (FriendCircleHelper.isRunning()) {
            FriendCircleHelper.stop();
        }
        LoginActivity.start(this);
    }

    public void goToLogin() {
        LoginActivity.start(this);

    }

    /**
     * A KickOutEvent only shows the toast. The SessionKickOutEvent overload below also logs the
     * user out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        toast("您已被踢下线，若非正常行为，请及时修改密码");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(SessionKickOutEvent event) {
        toast("您已被踢下线，若非正常行为，请及时修改密码");
        // Its result and any error go to empty consumers, so a failed logout leaves no trace here.
        AuthModel.get().logout().subscribe(result -> {}, e -> {});
    }

    /**
     * im消息刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountChange(UnreadCountChangeEvent event) {
        // Shows the pushed unread count on the message tab as it arrives, without querying again.
        mainTabLayout.setMsgNum(event.getCount());
    }

    /**
     * 完善个人资料事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCompleteInfo(NeedSelectGenderEvent event) {
        // Closes any open dialog and marks the screen as backgrounded before opening the fill-info
        // page, so no youth prompt or lucky money dialog appears over it. onResume clears the
        // flag.
        getDialogManager().dismissDialog();
        inBackground = true;
        FillUserInfoActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {

        // Any change to the current user re-queries the unread total and refreshes the message tab
        // badge.
        int unreadNum = IMMessageManager.get().queryUnreadMsg();
        Log.e("MainActivity", "onCurrentUserInfoUpdate: " + unreadNum);
        mainTabLayout.setMsgNum(unreadNum);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewPacket(RedPacketInfoV2 info) {
        //显示红点
        PreferenceHelper.get(this).putBoolean("redPacketPoint", true);

        // Only packets that ask for an alert open the red packet dialog.
        if (!info.isNeedAlert()) return;

        RedPacketDialog.start(this, info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLotteryActivity(LotteryInfo info) {
        LotteryDialog.start(this, info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent event) {
        LevelUpDialog.start(this, event.getLevelName(), event.getLevelNum(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCharmLevelUpActivity(CharmLevelUpEvent event) {
        LevelUpDialog.start(this, event.getLevelName(), event.getLevelNum(), false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetMedalEvent event) {

        // A medal event without an attachment is dropped. Otherwise the popup goes into PopupQueue
        // instead of being shown directly.
        GetMedalAttachment attachment = event.getExt();
        if (attachment == null) {
            return;
        }
        MedalPopupProvider provider = new MedalPopupProvider(attachment);
        PopupQueue.getInstance().enqueue(provider);
    }

    /**
     * 全服红包消息接收
     *
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAllServiceLuckyMoneyMessage(ShowAllServiceLuckyMoneyDialog info) {


        // While the activity is invalid or backgrounded, the whole queue is dropped and the dialog
        // is switched off until the next onResume. Events that arrive in that window are lost.
        if (!isValid() || inBackground) {
            showLuckyMoneyDialog = false;
            pendingLuckyMoneyAttachments.clear();
            return;
        }

        // Code 0 appends a new attachment. Any other code removes the head, or stops if the queue
        // is empty. For example, [A] plus a code 0 event for B gives [A,B] and shows A again. A
        // later non-zero code gives [B] and shows B.
        if (info.code == 0) {
            pendingLuckyMoneyAttachments.add(info.attachment);
        } else {
            if (pendingLuckyMoneyAttachments.size() <= 0) {
                return;
            }
            pendingLuckyMoneyAttachments.remove(0);
        }
        if (showLuckyMoneyDialog && !pendingLuckyMoneyAttachments.isEmpty()) {
            LuckyMoneyDialogActivityV2.start(this, 1, pendingLuckyMoneyAttachments.get(0));

        }
    }

    // <-------------------------------------- 房间更新 -------------------------------------->
    private void updateRoomAvatar() {
        // Nothing happens without a current room, so the avatar keeps its current visibility. The
        // owner's avatar comes from the app user cache first, then the IM user cache, and then a
        // remote fetch. The fetch callback draws the avatar later, and only if it returns a user.
        AvRoomDataManager dataManager = AvRoomDataManager.get();
        RoomInfo roomInfo = dataManager.mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
        if (userInfo != null) {
            avatarLayout.setVisibility(avatarHidden ? View.INVISIBLE : View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            rotateLayout.startAnimation(operatingAnim);
            ImageLoader.loadAvatar(this, userInfo.getAvatar(), avatarImage);
            livingIconView.startLiving();
        } else {
            NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(roomInfo.getUid() + "");
            if (nimUserInfo == null) {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(roomInfo.getUid() + "", new RequestCallbackWrapper<NimUserInfo>() {

                    @Override
                    public void onResult(int code, NimUserInfo result, Throwable exception) {
                        if (result != null) {
                            showRoomAvatar(result);
                        }
                    }
                });
            } else {
                showRoomAvatar(nimUserInfo);
            }
        }
    }

    /**
     * Does the same drawing as the cached-user branch of updateRoomAvatar, for a user from the IM
     * cache or the remote fetch.
     */
    private void showRoomAvatar(NimUserInfo nimUserInfo) {
        avatarLayout.setVisibility(avatarHidden ? View.INVISIBLE : View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        rotateLayout.startAnimation(operatingAnim);
        livingIconView.startLiving();
        ImageLoader.loadAvatar(this, nimUserInfo.getAvatar(), avatarImage);
    }

    /**
     * 房间信息更新
     *
     * @param roomInfo
     */
    public void onRoomUpdated(RoomInfo roomInfo) {
        // The avatar is refreshed first. The daemon service starts only while the activity is
        // still valid.
        updateRoomAvatar();
        if (isValid()) {
            DaemonService.startDaemon(this, roomInfo);
        }
    }

    /**
     * MainTabLayout 被点击的tab
     *
     * @param position tab position
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onTabSelected(int position) {
        // Every tab click goes straight to switchFragment, including a click on the tab already
        // selected.
        switchFragment(position);
    }

    @SuppressLint("CheckResult")
    private void switchFragment(int position) {
        // Each switch re-reads the five fragments by tag, hides whichever are visible, creates the
        // target fragment on first use and shows it. Positions are 0 home, 1 community, 2
        // messages, 3 me and 4 party. An unknown position hides everything, shows nothing and is
        // still stored in mainPosition.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        homeFragment = fm.findFragmentByTag("HomeFragment");
        msgFragment = fm.findFragmentByTag("MsgFragment");
        meFragment = fm.findFragmentByTag("MeFragment");
        partyFragment = fm.findFragmentByTag("HomeChildPartyFragment");
        communityFragment = fm.findFragmentByTag(CommunityHomeFragment.CLASS_NAME);

        if (homeFragment != null && homeFragment.isVisible()) {
            transaction.hide(homeFragment);
        }

        if (msgFragment != null && msgFragment.isVisible()) {
            transaction.hide(msgFragment);
        }

        if (meFragment != null && meFragment.isVisible()) {
            transaction.hide(meFragment);
        }

        if (partyFragment != null && partyFragment.isVisible()) {
            transaction.hide(partyFragment);
        }

        if (communityFragment != null && communityFragment.isVisible()) {
            transaction.hide(communityFragment);
        }

        if (position == 0) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                transaction.add(R.id.main_fragment, homeFragment, "HomeFragment");
            }
            if (homeFragment instanceof HomeEventHandler) {
                HomeEventHandler event = (HomeEventHandler) homeFragment;
                // isVisible is read before the transaction commits. It is true only when this tab
                // was already showing, so tapping the current tab again refreshes it, but only if
                // canLoadMore reports true.
                if (homeFragment.isVisible()) {
                    if (event.canLoadMore()) {
                        event.onRefresh();
                    }
                }
            }
            transaction.show(homeFragment);
        } else if (position == 2) {
            if (msgFragment == null) {
                msgFragment = new MsgFragment();
                transaction.add(R.id.main_fragment, msgFragment, "MsgFragment");
            }

            transaction.show(msgFragment);
        } else if (position == 4) {
            if (partyFragment == null) {
                partyFragment = new PartyHomeFragment();
                transaction.add(R.id.main_fragment, partyFragment, "HomeChildPartyFragment");
            }
            transaction.show(partyFragment);
        } else if (position == 3) {
            if (meFragment == null) {
                meFragment = new MeFragment();
                transaction.add(R.id.main_fragment, meFragment, "MeFragment");
            }

            transaction.show(meFragment);
        } else if (position == 1) {
            if (communityFragment == null) {
                communityFragment = new CommunityHomeFragment();
                transaction.add(R.id.main_fragment, communityFragment, CommunityHomeFragment.CLASS_NAME);
            }
            if (communityFragment instanceof HomeEventHandler) {
                HomeEventHandler event = (HomeEventHandler) communityFragment;
                if (communityFragment.isVisible()) {
                    if (event.canLoadMore()) {
                        event.onRefresh();
                    }
                }
            }
            transaction.show(communityFragment);
        }

        // Each switch goes on the back stack. commitAllowingStateLoss keeps a switch made after
        // the state was saved from throwing, at the cost of possibly losing it if the activity is
        // recreated.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        mainPosition = position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull EventMessage msg) {
        // Only type 3 is handled. It copies each fragment's canLoadMore into the home and square
        // tabs' go-top state. A fragment not created yet is null, which fails the instanceof check
        // and is skipped.
        switch (msg.getType()) {

            case 3:
                if (this.homeFragment instanceof HomeEventHandler) {
                    HomeEventHandler fragment = (HomeEventHandler) this.homeFragment;
                    mainTabLayout.setHomeTabGoTop(fragment.canLoadMore());
                }
                if (this.communityFragment instanceof HomeEventHandler) {
                    HomeEventHandler fragment = (HomeEventHandler) this.communityFragment;
                    mainTabLayout.setSquareTabGoTop(fragment.canLoadMore());
                }

                break;
        }
    }

    /**
     * 隐藏房间图标并停止房间相关的服务
     */
    @Override
    public void showRoom(RoomInfo roomInfo) {
        // Tears down all room state when the room is gone. It hides the avatar and, if KTV is open
        // and the room is known, deletes the user's chosen songs and closes KTV mode. It also
        // stops any running countdown, the egg services and, while valid, the daemon. The living
        // icon stops last.
        hideAvatarLayout();
        if (RtcEngineManager.get().isOpenKtv() && roomInfo != null) {
            KtvMusicManager.INSTANCE.deleteUserAllChooseMusic(roomInfo.getUid()).subscribe();
            RtcEngineManager.get().closeKtvModel();
        }
        if (AvRoomDataManager.get().isStartCountdown()) {
            AvRoomModel.get().stopCountdown().subscribe();
        }
        if (OpenEgg1Service.running) {
            OpenEgg1Service.stop(this);
        }
        if (OpenEgg2Service.running) {
            OpenEgg2Service.stop(this);
        }
        if (OpenEgg3Service.running) {
            OpenEgg3Service.stop(this);
        }
        if (isValid()) {
            DaemonService.stopDaemon(this);
        }
        livingIconView.stopLiving();
    }


    /**
     * 显示青少年模式提示弹窗
     */
    @Override
    public void showLoading() {
        // The presenter calls this view method to show the youth-mode prompt dialog. It does not
        // show a loading indicator.
        AdolesModelPromptDialog.start(this);

    }

    /**
     * 显示青少年模式警告弹窗
     */
    @Override
    public void hideLoading() {
        // The youth timer is stopped before the warning dialog opens, so the warning is not raised
        // again while it is showing.
        getMvpPresenter().stopAdolesTimer();
        AdolesModelWarningDialog.start(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolesMoelsEvent(AdolesModel2 adolesModel) {
        // Keeps the presenter's youth timer in step with the youth-mode state, including the state
        // that onUserInfoLoaded posts after loading the user.
        if (adolesModel.getEnabled()) {
            getMvpPresenter().startAdolesTimer();
        } else {
            getMvpPresenter().stopAdolesTimer();
        }
    }

    /**
     * 绑定手机号
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedBindPhoneEvent(NeedBindPhoneEvent event) {
        // Works like onNeedCompleteInfo: it dismisses any dialog and marks the screen as
        // backgrounded before the bind-phone page opens, and onResume clears the flag.
        getDialogManager().dismissDialog();
        inBackground = true;
        BinderPhoneActivity.start(this);
    }

    /**
     * 推荐主播
     *
     * @param labelUserInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabelUserInfoEvent(LabelUserInfoEvent labelUserInfoEvent) {
        // Opens the recommended anchor dialog each time the event arrives.
        RecommendAnchorDialog.start(this);
    }

    /**
     * 进入邀请码绑定的房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvitationCodeRoomEvent(InvitationCodeRoomEvent event) {
        // A room uid of 0 means no room is bound to the invitation code, so nothing opens. Any
        // other uid enters the room with the invitation entry type.
        if (null == event) return;
        if (event.roomUid != 0L) {
            AVRoomActivity.start(this, event.roomUid, AVRoomActivity.TypeEnum.INVITAT.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAdolescentEvent(ShowAdolescentEvent event) {
        // Reloads or reuses the current user so that checkAdolesPrompt runs again.
        loadCurrentUserInfo();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
