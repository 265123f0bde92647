/*
 * Drives the voice party-room screen: it binds the room layout, listens to chat-room events and
 * RxBus events, and redraws the mic grid, bottom bar, message list, music player, KTV bar and
 * dragon-ball widgets from the shared AvRoomDataManager and RtcEngineManager singletons. User
 * actions from clicks, the bottom bar, the mic grid and user-card menus go to HomePartyPresenter
 * or RoomSettingPresenter. The presenters answer through the HomePartyView and RoomPartyCallback
 * methods implemented here. Fields such as ktvMode, charmShown, closeScreen and audioQuality cache
 * the last applied state, so refresh methods act only when the room info really changes.
 * onFindViews must run first, because every other method reaches views through the binding it
 * creates.
 */
package com.priderex.duanhun.avroom.fragment;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.audio.widget.MusicPlayerView;
import com.priderex.duanhun.avroom.BottomBarListenerBase;
import com.priderex.duanhun.avroom.KeyboardVisibilityWatcher;
import com.priderex.duanhun.avroom.UserCardMenus;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.activity.RoomInviteActivity;
import com.priderex.duanhun.avroom.activity.RoomMsgActivity;
import com.priderex.duanhun.avroom.adapter.ActionDialogPagerAdapter;
import com.priderex.duanhun.avroom.adapter.MicActionListener;
import com.priderex.duanhun.avroom.adapter.RoomRealLoveRankDiaLog;
import com.priderex.duanhun.avroom.gift.GiftDialog;
import com.priderex.duanhun.avroom.goldbox.GoldBoxActivity;
import com.priderex.duanhun.avroom.goldbox.GoldBoxUtils;
import com.priderex.duanhun.avroom.ktv.KtvDownMicEvent;
import com.priderex.duanhun.avroom.ktv.KtvMessageBuilder;
import com.priderex.duanhun.avroom.ktv.KtvMusicManager;
import com.priderex.duanhun.avroom.ktv.KtvSelectSongActivity;
import com.priderex.duanhun.avroom.ktv.KtvSongListActivity;
import com.priderex.duanhun.avroom.presenter.HomePartyPresenter;
import com.priderex.duanhun.avroom.presenter.RoomSettingPresenter;
import com.priderex.duanhun.avroom.view.HomePartyView;
import com.priderex.duanhun.avroom.view.RoomPartyCallback;
import com.priderex.duanhun.avroom.widget.MicQueueDialog;
import com.priderex.duanhun.avroom.widget.RoomMoreDialog;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.ChatRoomBinding;
import com.priderex.duanhun.luckymoney.dialog.LuckyMoneyDialog2;
import com.priderex.duanhun.luckymoney.view.LuckMoneySendActivity;
import com.priderex.duanhun.room.widget.DotIndicatorDrawable;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.widget.RechargeDialog;
import com.priderex.duanhun.ui.widget.UserInfoDialog;
import com.priderex.duanhun.ui.widget.emoji.EmojiPanelDialog;
import com.priderex.duanhun.utils.KeyboardUtils;
import com.priderex.duanhun.utils.SpeakingPermissionChecker;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.im.custom.bean.CharmValueAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.pay.model.alipay.AliPayModel;
import com.priderex.xchat_android_core.player.PlayerModel;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_core.room.bean.ShowRoomLuckyMoneyDialog;
import com.priderex.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.priderex.xchat_android_core.room.dragonball.DragonBallModel;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.event.KtvEvent;
import com.priderex.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.ClickUtils;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.widget.MenuItem2;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the mic-grid click listener, the gift-dialog send listener and the presenter view all
 * at once. Room-event handling, KTV mode switching, charm-value display and the lucky-money queue
 * all live here and share the fields below.
 */
@PresenterBinding(HomePartyPresenter.class)
public class HomePartyFragment extends BaseMvpFragment<HomePartyView, HomePartyPresenter>
        implements View.OnClickListener, MicActionListener, GiftDialog.GiftSendListener,
        HomePartyView, RoomPartyCallback {
    /**
     * Created in onFindViews. Every view access below, including the mic grid, bottom bar and
     * message list, goes through it.
     */
    private ChatRoomBinding binding;
    /**
     * Built by hand in onFindViews rather than through the binding annotation. It is used only for
     * audio-quality changes and room-info updates.
     */
    private RoomSettingPresenter roomSettingPresenter;
    //是否是ktv模式
    private boolean ktvMode;
    /**
     * Subscription to KtvEvent. enterKtvMode disposes any previous one before replacing it, and
     * exitKtvMode disposes it.
     */
    private Disposable ktvDisposable;
    private Disposable musicCountDisposable;
    /**
     * Kept so onActivityResult can pass results on to the title dialog opened by onMicsRefresh.
     */
    private RoomTitleDialogFragment roomTitleDialog;
    private boolean messageEnabled = true;
    private ImageView treasureBoxView;
    private AnimatorSet dragonAnimator;
    /**
     * Mirrors whether the room shows charm values. forbidUserMic adds charm only while it is true,
     * and onCharmValueChanged uses it to decide on a full reload.
     */
    private boolean charmShown;
    /**
     * Last applied screen-closed state. refreshCharmState compares it with the room info so the
     * status message is sent only on a change.
     */
    private boolean closeScreen;
    /**
     * Last applied audio quality. refreshAudioQuality rejoins the RTC channel only when the room's
     * value differs from it.
     */
    private int audioQuality;
    /**
     * Captured once in initiate and used for every on-mic and owner check. leaveMicInternal reads
     * the uid afresh instead.
     */
    private long currentUid;
    /**
     * FIFO queue of lucky-money broadcasts waiting for the shared dialog. Items are appended by
     * room events and taken from index 0.
     */
    private List<RedLuckyMoneyAttachment> pendingLuckyMoneys;
    private LuckyMoneyDialog2 luckyMoneyDialog;
    /**
     * Read from the user cache in refreshMicState and may be null. Owner-avatar clicks, the rank
     * dialog and the music player background depend on it.
     */
    private UserInfo roomOwnerInfo;
    private MusicPlayerView musicPlayerView;
    /**
     * Stub for the music player. It is inflated at most once, in refreshMicState.
     */
    private ViewStub musicPlayerStub;
    /**
     * Kept so exitKtvMode can decide whether the roll view should come back.
     */
    private List<ActionDialogInfo> actionDialogInfos;

    @Override
    public void onFindViews() {
        // Binds the already inflated root view, so the layout must match ChatRoomBinding.
        // setClick(this) sends the layout's click bindings to onClick.
        binding = DataBindingUtil.bind(mView);
        musicPlayerStub = (ViewStub) mView.findViewById(R.id.vs_music_player);
        binding.setClick(this);
        // Attaches this fragment as the view of a locally created RoomSettingPresenter and of the
        // bound HomePartyPresenter.
        roomSettingPresenter = new RoomSettingPresenter();
        roomSettingPresenter.attachMvpView(this);
        getMvpPresenter().attachMvpView(this);
        treasureBoxView = mView.findViewById(R.id.iv_treasure_box);
        // The treasure box and its label are hidden while GoldBoxUtils reports the box as locked.
        treasureBoxView.setVisibility(GoldBoxUtils.isBoxLocked() ? View.GONE : View.VISIBLE);
        // The label copies the box's visibility, so both show or hide together.
        mView.findViewById(R.id.tv_treasure_box).setVisibility(treasureBoxView.getVisibility());
    }


    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // One dialog instance is reused for every queued lucky-money broadcast, and the queue
        // starts empty for this screen.
        luckyMoneyDialog = new LuckyMoneyDialog2(getActivity());
        pendingLuckyMoneys = new ArrayList<>();
        // Drops any charm result held by the shared manager, so only values loaded after this
        // point are shown.
        AvRoomDataManager.get().setCharmValueResult(null);
        currentUid = AuthModel.get().getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no room info, audioQuality stays 0 and closeScreen stays false. The first later
        // refresh then sees a difference; for example, a room quality of 1 compared with 0
        // triggers rejoinRtcChannel.
        if (roomInfo != null) {
            audioQuality = roomInfo.getAudioQuality();
            closeScreen = roomInfo.isCloseScreen();

        }
        // Owner request first, then KTV, charm and mic state through refreshRoomMode, then the mic
        // and remote-mute buttons, which read RtcEngineManager flags.
        cancelOwnerRequest();
        refreshRoomMode();
        refreshMicButtons();
        binding.microView.setOnMicroItemClickListener(this);
        //聊天室事件通知
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::handleRoomEvent);
        RxBus.get().toObservable(ShowUserInfoDialog.class)
                .compose(bindToLifecycle())
                .subscribe(this::onShowUserInfoDialog);
        RxBus.get().toObservable(ShowRoomLuckyMoneyDialog.class)
                .compose(bindToLifecycle())
                .subscribe(this::onShowLuckyMoneyDialog);
        RxBus.get().toObservable(KtvDownMicEvent.class)
                .compose(bindToLifecycle())
                .subscribe(this::onKtvKickDialog);
    }

    /**
     * Shown when a KtvDownMicEvent arrives. The user confirms the removal, and the target's mic
     * position is looked up only at confirmation time.
     */
    private void onKtvKickDialog(KtvDownMicEvent ktvKickEvent) throws Exception {
        getDialogManager().showOkCancelDialog("KTV模式下抱人下麦会删除ta演唱的歌,是否继续?", "确定", "取消", new DialogHelper.DefaultDialogListener() {
            @Override
            public void onOk() {
                // Checks again that the target is still on a mic, since the seat state can change
                // while the dialog is open. If the target is gone, nothing is sent.
                if (AvRoomDataManager.get().isOnMic(AccountUtils.parseUid(ktvKickEvent.getUid()))) {
                    int micPosition = AvRoomDataManager.get().getMicPosition(AccountUtils.parseUid(ktvKickEvent.getUid()));
                    //通知相关服务端抱人下麦接口
                    IMNetEaseManager.get().kickMicroPhoneApi(Long.valueOf(ktvKickEvent.getUid()), micPosition);
                }
            }
        });
    }

    /**
     * Dispatches chat-room events by their numeric code. A null event is ignored, and codes not
     * listed fall into default and do nothing.
     */
    private void handleRoomEvent(RoomEvent event) throws Exception {
        if (event == null) {
            return;
        }
        switch (event.getEvent()) {
            // Repeats the owner request and mode refresh, then syncs only the remote-mute button.
            case 1:
                cancelOwnerRequest();
                refreshRoomMode();
                refreshRemoteMute();
                break;
            case 2: {
                // Only the CHAT_ROOM_INVALID kick reason releases the views. Any other reason, or
                // a missing reason, leaves the screen as it is.
                ChatRoomKickOutEvent reason = event.getReason();
                if (reason != null && reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    leaveRoom();
                }
                break;
            }
            case 4:
                // Handles the current user being taken off a mic: it stops a running dragon ball,
                // deletes this user's chosen songs when in KTV mode, shows the toast, then
                // subtracts charm at the position the manager reports for the current user.
                stopDragonIfStarted();
                if (ktvMode) {
                    KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe();
                }
                toast(mContext.getResources().getString(R.string.kick_mic));
                unforbidUserMic(currentUid, AvRoomDataManager.get().getMicPosition(currentUid));
                break;
            case 5:
                // Forwards to takeMicPosition, which requests the position for the current user
                // and shows a tip.
                takeMicPosition(event.getMicPosition());
                break;
            case 6:
                // Forwards to onMicUpdated, which refreshes the mic state and buttons and redraws
                // the grid.
                onMicUpdated(event.getMicPosition(), event.getAccount());
                break;
            case 7:
                refreshMicAdapter();
                break;
            case 8:
                onRoomUserLeft(event.getAccount());
                break;
            case 9:
                onCharmValueChanged(event.getMicPosition(), event.getAccount());
                break;
            case 10:
                // Does a full refresh. refreshCharmState and refreshAudioQuality only act when the
                // stored value differs from the cached field.
                cancelOwnerRequest();
                refreshRoomMode();
                refreshCharmState();
                refreshRemoteMute();
                refreshAudioQuality();
                break;
            case 11:
            case 12:
                refreshRoomMode();
                break;
            case 20:
                // The binding's messageView is checked for null before the list is cleared.
                if (binding.messageView != null)
                    binding.messageView.clearMessages();
                break;
            case 24:
                // Reports room entry first, then lets the presenter examine the queue info carried
                // by the event.
                getMvpPresenter().reportRoomIn();
                getMvpPresenter().checkRoomQueue(event.roomQueueInfo);
                break;
            case 25:
                // The dragon, KTV and toast handling runs only when the event's account is the
                // owner. unforbidUserMic runs for every event with this code.
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    stopDragonIfStarted();
                    if (ktvMode) {
                        KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe();
                    }
                    toast(R.string.crowded_down);
                }
                unforbidUserMic(currentUid, AvRoomDataManager.get().getMicPosition(currentUid));
                break;
            case 34:
            case 35:
            case 39:
            case 40:
            case 51:
            case 52:
            case 70: {
                // Recalculates mic screen points when the shared map is missing or does not hold
                // exactly 9 entries.
                if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                    binding.microView.calculateMicPoints();
                }
                // Only the first non-null receive info is used, checked in the order gift, multi
                // gift, magic, multi magic. For example, an event with both gift and magic info
                // uses only the gift's value.
                if (event.getGiftReceiveInfo() != null) {
                    CharmValueResult charmValueInfo = event.getGiftReceiveInfo().getGiftValueInfo();
                    if (charmValueInfo != null) {
                        getMvpPresenter().refreshCharmValues(charmValueInfo);
                    }
                } else if (event.getMultiGiftReceiveInfo() != null) {
                    CharmValueResult charmValueInfo = event.getMultiGiftReceiveInfo().getGiftValueInfo();
                    if (charmValueInfo != null) {
                        getMvpPresenter().refreshCharmValues(charmValueInfo);
                    }
                } else if (event.getMagicReceivedInfo() != null) {
                    CharmValueResult charmValueInfo = event.getMagicReceivedInfo().getGiftValueVo();
                    if (charmValueInfo != null) {
                        getMvpPresenter().refreshCharmValues(charmValueInfo);
                    }
                } else if (event.getMultiMagicReceivedInfo() != null) {
                    CharmValueResult charmValueInfo = event.getMultiMagicReceivedInfo().getGiftValueVo();
                    if (charmValueInfo != null) {
                        getMvpPresenter().refreshCharmValues(charmValueInfo);
                    }
                }
                break;
            }
            case 63:
                // Events 63 and 64 set and clear messageEnabled.
                messageEnabled = true;
                break;
            case 64:
                messageEnabled = false;
                break;
            case 67: {
                // Wraps the attachment's gift values and sync time in a new CharmValueResult, so
                // it goes through the same presenter path as gift events.
                CharmValueAttachment charmValueAttachment = event.getCharmValueAttachment();
                CharmValueResult result = new CharmValueResult();
                result.setGiftValues(charmValueAttachment.getGiftValues());
                result.setSyncTime(charmValueAttachment.getSyncTime());
                getMvpPresenter().refreshCharmValues(result);
                break;
            }
            case 68: {
                // Queues the broadcast and shows it at once only when the dialog is idle.
                // Otherwise the dismiss listener takes it later. For example, three arrivals while
                // one is showing are then displayed one after another.
                pendingLuckyMoneys.add(event.getRedLuckyMoneyAttachment());
                if (!luckyMoneyDialog.isShowing()) {
                    showNextLuckyMoney();
                }
                break;
            }
            case 80:
                // Clears isInMicQueue when the manager reports no queuing, so the exit tip appears
                // once per queue exit. The adapter refresh runs on every event with this code.
                if (!AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().isInMicQueue) {
                    AvRoomDataManager.get().isInMicQueue = false;
                    ((BaseMvpActivity) getActivity()).getDialogManager().showTipDialog(getString(R.string.tip_tips), getString(R.string.exit_mic_tip), true, null);
                }
                refreshMicAdapter();
                break;
            case 81:
                Log.d("======2", "麦序更新");
                // Redraws the mic grid through refreshGiftList.
                refreshGiftList();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the member menu for the position and account carried by the RxBus event, with the last
     * flag false.
     */
    private void onShowUserInfoDialog(ShowUserInfoDialog showUserInfoDialog) throws Exception {
        getMvpPresenter().showMemberMenu(showUserInfoDialog.micPosition, showUserInfoDialog.acount, false);
    }

    /**
     * Users whose cached login info has the super-tube status only get a toast. Everyone else asks
     * the presenter to claim the attachment.
     */
    private void onShowLuckyMoneyDialog(ShowRoomLuckyMoneyDialog showLuckyMoneyDialog) throws Exception {
        if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
            ToastUtils.show(getString(R.string.super_tube_toast));
        } else {
            getMvpPresenter().receiveRedLuckyMoney(showLuckyMoneyDialog.attachment);
        }
    }

    /**
     * Shows the head of the queue and removes it. The dismiss listener set here calls this method
     * again, so the queue drains one item per dismissal and stops once it is empty.
     */
    private void showNextLuckyMoney() {
        if (pendingLuckyMoneys.size() <= 0) {
            return;
        }
        luckyMoneyDialog.show();
        luckyMoneyDialog.displayDialog(pendingLuckyMoneys.get(0), 2);
        luckyMoneyDialog.setOnDismissListener(this::onLuckyMoneyDismissed);
        pendingLuckyMoneys.remove(0);
    }

    private void onLuckyMoneyDismissed(DialogInterface dialog) {
        showNextLuckyMoney();
    }

    @SuppressLint("CheckResult")
    private void stopDragonIfStarted() {
        // The shared flag is cleared before the asynchronous clear, so a second call does nothing.
        // The dragon buttons are hidden only once clearDragonBall emits.
        if (AvRoomDataManager.get().haveStartDragon) {
            AvRoomDataManager.get().haveStartDragon = false;
            ((AVRoomActivity) getActivity()).clearDragonBall()
                    .subscribe(value -> {
                        binding.cancelDragonView.setVisibility(View.GONE);
                        binding.playDragonView.setVisibility(View.GONE);
                    });
        }
    }


    /**
     * Acts only when room info exists and its close-screen flag differs from the cached one. It
     * then caches the flag, tells the presenter, and clears messages when the screen closes.
     */
    private void refreshCharmState() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        if (closeScreen == AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        closeScreen = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();
        getMvpPresenter().sendScreenStatusMessage(closeScreen);
        if (closeScreen)
            binding.messageView.clearMessages();
    }


    /**
     * Rejoins the RTC channel only on a real quality change. For example, a cached value of 1 and
     * a room value of 2 rejoin once and cache 2, so a later equal value does nothing.
     */
    private void refreshAudioQuality() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        if (audioQuality == AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality()) {
            return;
        }
        audioQuality = AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality();
        getMvpPresenter().rejoinRtcChannel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra yields 0, which never triggers a leave. A nonzero uid different from the
        // current room's uid releases this screen's views.
        long roomIdPending = intent.getLongExtra("ROOM_UID", 0);
        if (roomIdPending != 0 && roomIdPending != AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            leaveRoom();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus so onAntiSpamEvent receives events. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (dragonAnimator != null) {
            dragonAnimator.cancel();
            dragonAnimator.end();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player exists only after refreshMicState has inflated it, hence the null check.
        if (musicPlayerView != null) {
            musicPlayerView.refreshState();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onSetListener() {
        // Bottom-bar callbacks go to the inner BottomBarListener, which can reach this fragment's
        // fields and presenter.
        binding.bottomView.setBottomViewListener(new BottomBarListener());
        // A touch on the input overlay clears focus, hides the overlay and hides the keyboard.
        // Returning false lets the touch continue to other handlers.
        binding.inputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                binding.inputEdit.clearFocus();
                binding.inputLayout.setVisibility(View.GONE);
                hideKeyboard();
                return false;
            }
        });
        registerKeyboardListener();
    }

    /**
     * Stores the list for exitKtvMode. A non-empty list sets up the roll view with a 5000 ms play
     * delay and a 500 ms animation, but keeps it hidden in KTV mode. An empty or null list hides
     * it.
     */
    public void setActionDialogs(List<ActionDialogInfo> actionDialogInfos) {
        this.actionDialogInfos = actionDialogInfos;
        if (!CollectionUtils.isEmpty(actionDialogInfos)) {
            binding.rollView.setVisibility(ktvMode ? View.GONE : View.VISIBLE);
            binding.rollView.setHintView(new DotIndicatorDrawable(mContext, Color.WHITE, 1308622847));
            ActionDialogPagerAdapter adapter = new ActionDialogPagerAdapter(actionDialogInfos, getActivity());
            binding.rollView.setAdapter(adapter);
            binding.rollView.setPlayDelay(5000);
            binding.rollView.setAnimationDurtion(500);
        } else {
            binding.rollView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the message list, the mic grid and, when inflated, the music player. It is called
     * from onDestroyView, from an invalid-room kick and from onNewIntent for a different room.
     */
    private void leaveRoom() {
        binding.messageView.releaseMessages();
        binding.microView.releaseMics();
        if (musicPlayerView != null) {
            musicPlayerView.release();
        }
    }

    /**
     * 刷新UI的模式
     */
    private void refreshRoomMode() {
        //ktv 控制
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isOpenKTV()) {
            // enterKtvMode and exitKtvMode return early when already in the target mode, so
            // calling this on every event is harmless.
            enterKtvMode();
        } else {
            exitKtvMode();
        }
        //如果直播间开启魅力值
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isShowGiftValue()) {
            // charmShown, the grid's charm status and a fresh load for the room owner's uid all
            // follow the room's show-gift-value flag.
            charmShown = true;
            binding.microView.setCharmStatus(true);
            getMvpPresenter().loadRoomCharmValues(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        } else {
            charmShown = false;
            binding.microView.setCharmStatus(false);
        }
        binding.messageView.setGiftDialogBtnClickListener(this);
        // Runs after the KTV decision because refreshMicState reads ktvMode for the player and
        // dragon visibility.
        refreshMicState();
    }

    private void cancelOwnerRequest() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // Only when the current user owns the room, it sends requestUpMic with position -1, the
        // user's uid as text and the flag false. It does nothing without room info.
        if (AvRoomDataManager.get().isRoomOwner(currentUid)) {
            getMvpPresenter().requestUpMic(-1, String.valueOf(currentUid), false);
        }
    }

    private void refreshMicState() {
        // Read before the room-info null check. With no room, the method returns without touching
        // any view.
        boolean onMic = AvRoomDataManager.get().isOnMic(currentUid);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // Cached owner info may be null. In that case the player is not inflated here, and the
        // rank dialog and avatar menu stay inactive.
        roomOwnerInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
        //播放器
        if (roomOwnerInfo != null && onMic) {
            // A ViewStub can be inflated only once, so the result is kept and the stub is not
            // touched again.
            if (musicPlayerView == null)
                musicPlayerView = (MusicPlayerView) musicPlayerStub.inflate();
            musicPlayerView.setVisibility(ktvMode ? View.GONE : View.VISIBLE);
            musicPlayerView.setImageBg(roomOwnerInfo.getAvatar());
        }
        if (musicPlayerView != null) {
            // Visible only while on a mic and outside KTV mode.
            musicPlayerView.setVisibility(onMic && !ktvMode ? View.VISIBLE : View.GONE);

            // Dragon widgets are handled only when a music player exists, the room has the luck
            // game and KTV is off. The show button also stays hidden while BasicConfig reports
            // check mode.
            if (roomInfo.hasLuckGame && !ktvMode) {
                binding.showDragonView.setImageResource(R.drawable.dragon_show);
                binding.showDragonView.setVisibility(!BasicConfig.INSTANCE.isCheck() && onMic ? View.VISIBLE : View.GONE);
                mView.findViewById(R.id.tv_show_dragon).setVisibility(binding.showDragonView.getVisibility());
                if (!onMic) {
                    binding.cancelDragonView.setVisibility(View.GONE);
                    binding.playDragonView.setVisibility(View.GONE);
                } else {
                    // On a mic, the play and cancel buttons follow the shared haveStartDragon
                    // flag. Off a mic they are always hidden.
                    if (AvRoomDataManager.get().haveStartDragon) {
                        binding.cancelDragonView.setVisibility(View.VISIBLE);
                        binding.playDragonView.setVisibility(View.VISIBLE);
                    } else {
                        binding.cancelDragonView.setVisibility(View.GONE);
                        binding.playDragonView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The face and mic layouts of the bottom bar appear only while the user is on a mic.
        if (onMic) {
            binding.bottomView.showFaceAndMicLayouts();
        } else {
            binding.bottomView.hideFaceAndMicLayouts();
        }
        binding.bottomView.updateMoreButtonVisibility();
    }

    /**
     * With room info, the mic button is enabled and shows open when RtcEngineManager is not muted.
     * The remote-mute button shows open when remote mute is off. Without room info, the mic button
     * is disabled and closed.
     */
    private void refreshMicButtons() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
            if (RtcEngineManager.get().isMute) {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(false);
            } else {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(true);
            }
        } else {
            binding.bottomView.setMicBtnEnable(false);
            binding.bottomView.setMicBtnOpen(false);
        }
    }

    /**
     * Updates only the remote-mute button, and only when room info exists.
     */
    private void refreshRemoteMute() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
        }
    }

    /**
     * Public entry point that only refreshes the mic buttons. refreshMicAdapter also calls it
     * after a grid redraw.
     */
    public void onMicSettingsChanged() {
        refreshMicButtons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released as soon as the view hierarchy is destroyed, before the fragment
        // itself is destroyed.
        leaveRoom();
    }

    @Override
    public void onClick(View v) {
        // Click targets bound through setClick. Ids not listed do nothing.
        switch (v.getId()) {
            case R.id.input_send://房间聊天发送
                sendMessage();
                break;
            case R.id.iv_treasure_box://宝箱
                GoldBoxActivity.startDefault(getActivity());
                break;
            case R.id.iv_send_lucky://发红包
                // The juvenile check comes before the super-tube check. Users with either status
                // get a toast instead of the send screen.
                if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {//青少年不可发红包
                    ToastUtils.show(getString(R.string.adoles_model_toast));
                } else if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
                    ToastUtils.show(getString(R.string.super_tube_toast));
                } else {
                    LuckMoneySendActivity.start(getActivity());
                }
                break;
            case R.id.iv_notice:
                // The notice button opens the room title dialog through onMicsRefresh.
                onMicsRefresh();
                break;
            // The image resets at once. The play and cancel buttons hide, and the dragon end is
            // sent, only after clearDragonBall emits.
            case R.id.cancel_dragon://取消龙珠
                ((AVRoomActivity) getActivity()).clearDragonBall()
                        .subscribe(readBool -> {
                            binding.playDragonView.setVisibility(View.GONE);
                            binding.cancelDragonView.setVisibility(View.GONE);
                            getMvpPresenter().sendDragonEnd();
                        });
                binding.showDragonView.setImageResource(R.drawable.dragon_show);
                break;
            case R.id.show_dragon:
                // Ignored while a dragon ball is already running. Otherwise playDragon starts one
                // and the button shows the unclickable image.
                if (AvRoomDataManager.get().haveStartDragon) return;
                playDragon();
                binding.showDragonView.setImageResource(R.drawable.dragon_unclickable);
                break;
            case R.id.play_dragon:
                playDragon();
                binding.showDragonView.setImageResource(R.drawable.dragon_show);
                break;
            case R.id.stv_ktv_song://ktv点歌
                KtvSongListActivity.start(mContext);
                break;
            case R.id.iv_ktv_contribute_list://ktv贡献榜
                // The contribute-list button opens the room rank dialog through onMicsClear.
                onMicsClear();
                break;
            case R.id.room_owner_avatar:
                // Tapping one's own owner avatar, or tapping it before owner info is cached, does
                // nothing.
                if (roomOwnerInfo != null && roomOwnerInfo.getUid() != currentUid)
                    showOwnerCardMenu();
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void playDragon() {
        // Returns early when ClickUtils reports a repeat click within the 500 ms window. The
        // shared flag picks the branch: if set, it clears the dragon bar, hides the buttons, sends
        // dragon start and clears the flag; otherwise it fetches a bar, shows the buttons, sends
        // the face result and sets the flag. Errors pass through ErrorConsumer and leave the flag
        // unchanged.
        if (ClickUtils.isFastClick(500)) return;
        if (AvRoomDataManager.get().haveStartDragon) {
            DragonBallModel.get().clearDragonBar("" + AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                    .compose(bindToLifecycle())
                    .doOnError(new ErrorConsumer(true))
                    .subscribe(value -> {
                        binding.playDragonView.setVisibility(View.GONE);
                        binding.cancelDragonView.setVisibility(View.GONE);
                        getMvpPresenter().sendDragonStart();
                        AvRoomDataManager.get().haveStartDragon = false;
                    });
        } else
            DragonBallModel.get().getDragonBar("" + AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                    .compose(bindToLifecycle())
                    .doOnError(new ErrorConsumer(true))
                    .subscribe(value -> {
                        binding.playDragonView.setVisibility(View.VISIBLE);
                        binding.cancelDragonView.setVisibility(View.VISIBLE);
                        getMvpPresenter().sendFaceResult(value.getValue(), value.isIsGen());
                        AvRoomDataManager.get().haveStartDragon = true;
                    });
    }

    @SuppressLint("CheckResult")
    private void sendMessage() {
        // Checks IM login, room info and the close-screen flag before reading the input. Trimmed
        // empty text sends nothing and starts no countdown.
        if (!AuthModel.get().isImLogin()) {
            ToastUtils.show("网络异常，请重试！");
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                toast("房间公屏已关闭");
            } else {
                String content = binding.inputEdit.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    return;
                }
                getMvpPresenter().sendTextMessage(content);
                // 发送后按钮倒计时 3 秒
                Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                        .take(4L)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> {
                            binding.inputSend.setText("发送");
                            binding.inputSend.setClickable(true);
                        })
                        .doOnSubscribe(disposable -> binding.inputSend.setClickable(false))
                        .flatMap((Function<Long, ObservableSource<Long>>) aLong -> Observable.just(3L - aLong))
                        .subscribe(aLong -> binding.inputSend.setText("" + aLong));
            }
        }
    }

    /**
     * Builds a card with a single gift item for the room owner. The gift dialog lists the mic
     * queue member map and reports sends back to this fragment; clicking the item does nothing
     * while that map is null.
     */
    private void showOwnerCardMenu() {
        List<MenuItem2> buttons = new ArrayList<>();
        buttons.add(new MenuItem2("送礼物", R.drawable.user_card_gift, new MenuItem2.ClickListener() {
            @Override
            public void onClick() {
                if (AvRoomDataManager.get().getmMicQueueMemberMap() == null) {
                    return;
                }
                GiftDialog giftDialog = new GiftDialog(getContext(), AvRoomDataManager.get().getmMicQueueMemberMap(), null);
                giftDialog.setMicPresenter(getMvpPresenter());
                giftDialog.setGiftSendListener(HomePartyFragment.this);
                giftDialog.show();
            }
        }));
        UserInfoDialog userInfoDialog = new UserInfoDialog(mContext, roomOwnerInfo.getUid(), buttons);
        userInfoDialog.show();
    }

    public void scheduleShowKeyboard() {
        // Waits 80 ms after the overlay becomes visible before asking for the soft keyboard.
        binding.inputLayout.postDelayed(this::showKeyboard, 80);
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(getActivity(), binding.inputEdit);
    }

    /**
     * Only the closed callback acts: it hides the input overlay whenever the keyboard goes away.
     */
    private KeyboardVisibilityWatcher.KeyboardListener keyboardListener = new KeyboardVisibilityWatcher.KeyboardListener() {
        @Override
        public void onKeyboardOpened(int keyboardHeightInPx) {
        }

        @Override
        public void onKeyboardClosed(int keyboardHeightInPx) {
            binding.inputLayout.setVisibility(View.GONE);
        }
    };

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getActivity(), binding.inputEdit);
    }

    private void registerKeyboardListener() {
        // Attaches the watcher to the hosting activity with the listener above.
        KeyboardVisibilityWatcher.attach(getActivity(), keyboardListener);
    }

    /**
     * Used by the forbid-mic menu item. It asks the presenter to close the mic at the position.
     */
    private void downMicPosition(int micPosition) {
        getMvpPresenter().closeMic(micPosition);
    }

    /**
     * Used by the allow-mic menu item. It asks the presenter to open the mic at the position.
     */
    private void forbidMicPosition(int micPosition) {
        getMvpPresenter().openMic(micPosition);
    }

    //锁麦
    private void lockMicPosition(int micPosition) {
        // Locking passes the current room's uid along with the position. The room info is read
        // without a null check.
        getMvpPresenter().lockMic(micPosition, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
    }

    //解锁麦
    private void unlockMicPosition(int micPosition) {
        getMvpPresenter().unlockMic(micPosition);
    }

    /**
     * Used by the clear-charm menu item. It goes through setManagerFromMember, which ends in the
     * presenter's clearCharmValue.
     */
    private void inviteToMic(int micPosition, ChatRoomMember member) {
        setManagerFromMember(micPosition, member);
    }

    //送礼
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNumber, String cusTomGiftAmount, boolean isAnonymous) {
        // A missing room or gift sends nothing.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || giftInfo == null) {
            return;
        }
        //是打折
        boolean isDiscount;
        int totalPrice;
        // The discount price applies only to a single discounted gift. For example, a discounted
        // gift with giftNumber 1 passes getDiscountGoldNum, while giftNumber 2 passes getGoldPrice
        // and isDiscount stays false.
        if (giftInfo.isDiscount() && giftNumber == 1) {
            totalPrice = giftInfo.getDiscountGoldNum();
            isDiscount = true;
        } else {
            totalPrice = giftInfo.getGoldPrice();
            isDiscount = false;
        }
        GiftModel.get().sendRoomGift(giftInfo, targetUid, roomInfo.getUid(), giftNumber, totalPrice, cusTomGiftAmount, isAnonymous)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(giftReceiveInfoServiceResult -> {
                    // After a successful discounted send, the gift caches are refreshed. This runs
                    // on the io scheduler before observeOn switches to the main thread.
                    if (isDiscount) {
                        GiftModel.get().updateGiftCaches();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void onSendGiftBtnClickAll(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int giftNumber, String cusTomGiftAmount, boolean isAnonymous, boolean isAllMic) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Builds index-aligned uid and nick lists from the member list, so entry i of each refers
        // to the same member.
        List<Long> targetUids = new ArrayList<>();
        List<String> targetNicks = new ArrayList<>();
        for (int i = 0; i < micMemberInfos.size(); i++) {
            targetUids.add(Long.valueOf(micMemberInfos.get(i).getUid()));
            targetNicks.add(micMemberInfos.get(i).getNick());
        }
        // 福袋礼物
        if (giftInfo.getGiftType() == 3) {
            // Gift type 3 goes to the whole-mic lucky-bag call and returns without the multi-gift
            // send or lifecycle binding.
            GiftModel.get().sendLuckyBagToWholeMicro(giftInfo, targetUids, roomInfo.getUid(), giftNumber, isAllMic).subscribe();
            return;
        }
        // Other gift types send the gift's own gold price, with no discount handling.
        GiftModel.get().sendRoomMultiGift(giftInfo.getGiftId(), targetUids, targetNicks, micMemberInfos, roomInfo.getUid(),
                giftNumber, giftInfo.getGoldPrice(), cusTomGiftAmount, isAnonymous, isAllMic)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    void onCharmValueChanged(int micPosition, String account) {
        // While charm is shown, a zero value for the account in the shared result triggers a full
        // reload for the room owner's uid. Otherwise the grid is only redrawn. Mic state and
        // buttons are refreshed in both cases.
        if (charmShown && AvRoomDataManager.get().getCharmValueResult().getCharmValueById(account) == 0) {
            getMvpPresenter().loadRoomCharmValues(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        } else {
            binding.microView.getAdapter().notifyDataSetChanged();
        }
        refreshMicState();
        refreshMicButtons();
    }

    /**
     * Redraws the whole mic grid.
     */
    void refreshGiftList() {
        binding.microView.getAdapter().notifyDataSetChanged();
    }

    void takeMicPosition(int micPosition) {
        // Clears the need-open-mic and in-queue flags before requesting the position for the
        // current uid with the flag true. The tip dialog is shown right away, without waiting for
        // the request.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        AvRoomDataManager.get().isInMicQueue = false;
        getMvpPresenter().requestUpMic(micPosition, String.valueOf(AuthModel.get().getCurrentUid()), true);
        ((BaseMvpActivity) getActivity()).getDialogManager().showTipDialog(getString(R.string.tip_tips), getString(R.string.embrace_on_mic), true, null);
    }

    /**
     * Refreshes state and buttons first, then tells the grid which position changed, refreshes
     * that item and redraws all items.
     */
    void onMicUpdated(int position, String account) {
        refreshMicState();
        refreshMicButtons();
        binding.microView.onMicChanged(position);
        binding.microView.refreshMicAt(position);
        binding.microView.getAdapter().notifyDataSetChanged();
    }

    void setManagerFromMember(int toMicPosition, ChatRoomMember member) {
        // Acts only with room info and a member with an account. A non-numeric account makes
        // Long.parseLong throw, which is caught, so nothing is cleared.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && member != null && member.getAccount() != null) {
            try {
                long targetUid = Long.parseLong(member.getAccount());
                getMvpPresenter().clearCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), targetUid);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @SuppressLint("CheckResult")
    private void switchToKtvMode() {
        // Records a statistics event, then asks the presenter to open KTV. Only after it emits
        // does the screen switch and post a built chat message locally through addMessage.
        StatUtil.onEvent("room_switch_ktv_click", "语音房_切换KTV模式");
        getMvpPresenter().openKtv().compose(bindToLifecycle()).subscribe(s -> {
            enterKtvMode();
            KtvMessageBuilder.build(2712, new MusicInfo()).subscribe(HomePartyFragment::addMessage);
        });
    }

    /**
     * Static so it can be passed as a method reference. It adds the built message through
     * IMNetEaseManager.addMessages.
     */
    private static void addMessage(ChatRoomMessage message) throws Exception {
        IMNetEaseManager.get().addMessages(message);
    }

    @SuppressLint("CheckResult")
    private void enterKtvMode() {
        // Idempotent: a second call while in KTV mode returns before any flag, view or
        // subscription changes.
        if (ktvMode)
            return;
        // Sets the shared isKTV flag and the local ktvMode together. exitKtvMode clears both.
        AvRoomDataManager.get().isKTV = true;
        ktvMode = true;
        binding.microView.enterKtvLayout();
        binding.bottomView.updateMoreButtonVisibility();
        binding.ktvLayout.setVisibility(View.VISIBLE);
        binding.ktvSongCount.setVisibility(View.VISIBLE);
        binding.rollView.setVisibility(View.GONE);
        if (ktvDisposable != null)
            ktvDisposable.dispose();
        // Only KtvEvent type 1 passes the filter and leads to clearing the room's songs. The
        // subscription ends at DESTROY_VIEW or when exitKtvMode disposes it.
        ktvDisposable = RxBus.get()
                .toObservable(KtvEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .filter(ktvEvent -> ktvEvent.getType() == 1)
                .subscribe(this::onKtvEvent);
        // Music counts are delivered on the main thread because onMusicCount writes to a view.
        musicCountDisposable = RxBus.get().toObservable(MusicCountEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMusicCount);
        if (musicPlayerView != null) {
            musicPlayerView.setVisibility(View.GONE);
            // Pauses the player only while PlayerModel reports STATE_PLAY.
            if (PlayerModel.get().getState() == PlayerModel.STATE_PLAY)
                PlayerModel.get().pause();
        }
        // Hides all dragon-ball widgets and resets the grid's dragon state when the room has the
        // luck game. The room info is read without a null check.
        if (AvRoomDataManager.get().mCurrentRoomInfo.hasLuckGame) {
            binding.cancelDragonView.setVisibility(View.GONE);
            binding.playDragonView.setVisibility(View.GONE);
            binding.showDragonView.setVisibility(View.GONE);
            mView.findViewById(R.id.tv_show_dragon).setVisibility(View.GONE);
            binding.microView.hideDragonBall();
            binding.microView.resetDragonBall();
        }
    }

    /**
     * The event's contents are not used. Any type-1 KtvEvent clears the room's songs.
     */
    private void onKtvEvent(KtvEvent ktvEvent) throws Exception {
        clearRoomKtvSongs();
    }

    private void onMusicCount(MusicCountEvent musicCountEvent) throws Exception {
        // Displays the count inside a fixed text; for example, a count of 3 gives "已点3首".
        binding.ktvSongCount.setText("已点" + musicCountEvent.getCount() + "首");
    }

    private void clearRoomKtvSongs() {
        // exitKtvMode runs only after closeKtv emits, while deleting the room's chosen music
        // starts at once, independently.
        getMvpPresenter().closeKtv().compose(bindToLifecycle()).subscribe(s -> {
            exitKtvMode();
        });
        KtvMusicManager.INSTANCE.deleteRoomAllChooseMusic().subscribe();
    }


    private void exitKtvMode() {
        // Idempotent in the same way as enterKtvMode.
        if (!ktvMode)
            return;
        AvRoomDataManager.get().isKTV = false;
        binding.ktvLayout.setVisibility(View.GONE);
        binding.ktvSongCount.setVisibility(View.GONE);
        // The roll view returns only if setActionDialogs stored a non-empty list.
        binding.rollView.setVisibility(CollectionUtils.isEmpty(actionDialogInfos) ? View.GONE : View.VISIBLE);
        ktvMode = false;
        binding.microView.exitKtvLayout();
        if (ktvDisposable != null)
            ktvDisposable.dispose();
        if (musicCountDisposable != null)
            musicCountDisposable.dispose();
        // The player reappears only if it was inflated and the user is still on a mic.
        if (musicPlayerView != null && AvRoomDataManager.get().isOnMic(currentUid)) {
            musicPlayerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the grid, then syncs the mic buttons through onMicSettingsChanged.
     */
    void refreshMicAdapter() {
        binding.microView.getAdapter().notifyDataSetChanged();
        onMicSettingsChanged();
    }

    @Override
    public SparseArray<MenuItem2> buildMenuItems(int clickPosition, ChatRoomMember member, RoomInfo roomInfo) {
        if (member == null || roomInfo == null) {
            return null;
        }
        SparseArray<MenuItem2> menus = new SparseArray<>(10);
        MenuItem2 gift = UserCardMenus.createGiftItem(getContext(), member, this);
        // Several items run lambdas that capture clickPosition, so they act on the seat that was
        // tapped. For example, the forbid item calls downMicPosition and the allow item calls
        // forbidMicPosition.
        MenuItem2 forbidMic = UserCardMenus.createForbidMicItem(clickPosition, () -> downMicPosition(clickPosition));
        MenuItem2 m3 = UserCardMenus.createDownMicItem(member.getAccount(), member.getNick());
        MenuItem2 m4 = UserCardMenus.createKickRoomItem(String.valueOf(roomInfo.getRoomId()), member.getAccount(), getDialogManager(), member.getNick());
        MenuItem2 m5 = UserCardMenus.createViewProfileItem(getContext(), member.getAccount());
        // This item runs confirmLeaveMic, which adds the KTV or dragon confirmation when needed.
        MenuItem2 m6 = UserCardMenus.createDownMicItemWithListener(() -> confirmLeaveMic());
        MenuItem2 m7 = UserCardMenus.createAllowMicItem(clickPosition, () -> forbidMicPosition(clickPosition));
        MenuItem2 m8 = UserCardMenus.createSetManagerItem(String.valueOf(roomInfo.getRoomId()), member.getAccount(), true);
        MenuItem2 m9 = UserCardMenus.createSetManagerItem(String.valueOf(roomInfo.getRoomId()), member.getAccount(), false);
        MenuItem2 m10 = UserCardMenus.createBlacklistItem(getContext(), member, String.valueOf(roomInfo.getRoomId()), member.getNick());
        MenuItem2 m11 = UserCardMenus.createDecorationItem(getContext(), AccountUtils.parseUid(member.getAccount()));
        MenuItem2 m12 = UserCardMenus.createMagicItem(getContext(), member, this);
        MenuItem2 m13 = UserCardMenus.createUpMicItem(member.getAccount());
        MenuItem2 m14 = UserCardMenus.createLockSeatItem(getActivity(), () -> lockMicPosition(clickPosition));
        MenuItem2 m15 = UserCardMenus.createUnlockSeatItem(getActivity(), () -> unlockMicPosition(clickPosition));
        MenuItem2 m16 = UserCardMenus.createFindHimItem(getContext(), AccountUtils.parseUid(member.getAccount()));
        // This item runs inviteToMic, which ends in clearCharmValue for the member.
        MenuItem2 m17 = UserCardMenus.createClearCharmItem(getContext(), () -> inviteToMic(clickPosition, member));
        menus.put(0, gift);
        menus.put(1, forbidMic);
        menus.put(2, m3);
        menus.put(3, m4);
        menus.put(4, m5);
        menus.put(5, m6);
        menus.put(6, m7);
        menus.put(7, m8);
        menus.put(8, m9);
        menus.put(9, m10);
        menus.put(10, m11);
        menus.put(11, m12);
        menus.put(12, m13);
        menus.put(13, m14);
        menus.put(14, m15);
        menus.put(15, m16);
        menus.put(16, m17);
        return menus;
    }

    /**
     * Adds charm for the target only while charm is shown and room info exists.
     */
    void forbidUserMic(long targetUid, int position) {
        if (charmShown && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            getMvpPresenter().addCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), targetUid, position);
        }
    }

    /**
     * Subtracts charm whenever room info exists, whether or not charm is shown.
     */
    void unforbidUserMic(long targetUid, int position) {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            getMvpPresenter().subtractCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), targetUid, position);
        }
    }

    @Override
    public void showMenuItems(List<MenuItem2> menuItems, String userNo) {
        // Opens a user card for the parsed uid with the presenter-chosen items.
        UserInfoDialog userInfoDialog = new UserInfoDialog(mContext, AccountUtils.parseUid(userNo), menuItems);
        userInfoDialog.show();
    }

    @Override
    public void onMicDownComplete() {
        // Called by the presenter after a down-mic request completes. It refreshes the mic buttons
        // and shows the kick-mic toast.
        refreshMicButtons();
        toast(R.string.kick_mic);
    }

    @Override
    public void showMicMember(RoomMicInfo micInfo, int position, long currentUid) {
        // The first three actions are always listed. The "move to this seat" action is added only
        // when room info exists and the current user does not own the room. this.currentUid is the
        // field, while the parameter currentUid goes to moveToSeat.
        List<ActionItem> items = new ArrayList<>(4);
        ActionItem m1 = new ActionItem(getString(R.string.embrace_up_mic), () -> openInviteDialog(position));
        // Labels are chosen from the seat's current state when the sheet opens, and the toggles
        // read the same RoomMicInfo when tapped.
        ActionItem m2 = new ActionItem(micInfo.isMicMute() ? getString(R.string.no_forbid_mic) : getString(R.string.forbid_mic), () -> toggleMicMute(micInfo, position));
        ActionItem m3 = new ActionItem(micInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic), () -> toggleMicLock(micInfo, position));
        ActionItem m4 = new ActionItem("移到此座位", () -> moveToSeat(position, currentUid));
        items.add(m1);
        items.add(m2);
        items.add(m3);
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && !AvRoomDataManager.get().isRoomOwner(this.currentUid))
            items.add(m4);
        getDialogManager().showActionDialog(items, getString(R.string.cancel));
    }

    private void openInviteDialog(int position) {
        // Opens the invite screen for the position. Its result comes back through
        // onActivityResult.
        RoomInviteActivity.start(getActivity(), position);
    }

    /**
     * Opens the mic when the seat is muted and closes it otherwise.
     */
    private void toggleMicMute(RoomMicInfo micInfo, int micPosition) {
        if (micInfo.isMicMute()) {
            getMvpPresenter().openMic(micPosition);
        } else {
            getMvpPresenter().closeMic(micPosition);
        }
    }

    /**
     * Unlocks a locked seat, and otherwise locks it with the current room's uid.
     */
    private void toggleMicLock(RoomMicInfo micInfo, int micPosition) {
        if (micInfo.isMicLock()) {
            getMvpPresenter().unlockMic(micPosition);
        } else {
            getMvpPresenter().lockMic(micPosition, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        }
    }

    /**
     * 移到此座位
     *
     * @param micPosition 麦位
     */
    private void moveToSeat(int micPosition, long currentUid) {
        // Sends the uid as text with the flag false, the same request form used by
        // cancelOwnerRequest.
        getMvpPresenter().requestUpMic(micPosition, currentUid + "", false);
    }

    @Override
    public void onMicUp(int micPosition) {
        // Opens the member menu for the position with an empty account and the flag false.
        getMvpPresenter().showMemberMenu(micPosition, "", false);
    }

    @Override
    public void onMicUpWithMember(int micPosition, ChatRoomMember member) {
        // Users with the super-tube status get a toast. Everyone else has the click handled by the
        // presenter.
        if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
            ToastUtils.show(getString(R.string.super_tube_toast));
        } else {
            getMvpPresenter().handleMicClick(micPosition, member);
        }
    }

    @Override
    public void onMicDown(int micPosition) {
        // This grid callback asks the presenter to unlock the mic at the position.
        getMvpPresenter().unlockMic(micPosition);
    }

    @Override
    public void onMicsRefresh() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // The title dialog is kept in roomTitleDialog so activity results can reach it. It
            // does nothing without room info.
            roomTitleDialog = RoomTitleDialogFragment.newInstance(roomInfo.getRoomDesc(), roomInfo.getIntroduction());
            roomTitleDialog.show(getActivity().getSupportFragmentManager(), "roomTitle");
        }
    }

    @Override
    public void onMicsClear() {
        // The tag check keeps a second tap from stacking another rank dialog while one is already
        // attached.
        if (getChildFragmentManager().findFragmentByTag("dialog_fragment_room_rank") != null) {
            return;
        }
        // The rank dialog needs cached owner info and is keyed by the owner's uid.
        if (roomOwnerInfo != null) {
            StatUtil.onEvent("room_list_click", "房间内榜单点击次数");
            RoomRankDialogFragment.newInstance(roomOwnerInfo.getUid()).show(getChildFragmentManager(), "dialog_fragment_room_rank");
        }
    }

    @Override
    public void onMicsLock() {
        // This grid callback opens the recharge dialog in the child fragment manager.
        RechargeDialog rechargeDialog = RechargeDialog.create(getActivity());
        rechargeDialog.show(getChildFragmentManager());
    }

    @Override
    public void onMicDownWithMember(int micPosition, ChatRoomMember member) {
        // Opens the ranking screen for the member's account. A null member does nothing.
        if (member != null) {
            String uid = member.getAccount();
            RoomRealLoveRankDiaLog.start(getActivity(), uid);
            Log.d("=====1", "position->" + micPosition + "," + uid);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    @Override
    public void onAudioQualityChanged(RoomInfo roomInfo) {
        // Saves the room info only when its audio quality is 2.
        if (roomInfo.getAudioQuality() == 2) {
            roomSettingPresenter.saveAudioQuality(roomInfo);
        }
    }

    private void showRoomSettingDialog(RoomInfo roomInfo) {
        //ktv 切换音质
        if (ktvMode) {
            ToastUtils.show("KTV模式下暂时不支持切换音质哦~~");
            return;
        }
        // The owner and an admin take different update calls, the admin one also carrying the room
        // uid. Users with neither role change nothing. The last argument toggles quality: 1
        // becomes 2, and any other value becomes 1.
        if (AvRoomDataManager.get().isRoomOwner()) {
            roomSettingPresenter.updateRoomInfo(
                    roomInfo.title,
                    roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction(),
                    roomInfo.getRoomPwd(),
                    roomInfo.getRoomTag(),
                    roomInfo.tagId,
                    roomInfo.isHasAnimationEffect(),
                    roomInfo.getAudioQuality() == 1 ? 2 : 1);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            roomSettingPresenter.updateRoomInfoByAdmin(
                    roomInfo.getUid(),
                    roomInfo.title,
                    roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction(),
                    roomInfo.getRoomPwd(),
                    roomInfo.getRoomTag(),
                    roomInfo.tagId,
                    roomInfo.isHasAnimationEffect(),
                    roomInfo.getAudioQuality() == 1 ? 2 : 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the title dialog first, whatever the request code.
        if (roomTitleDialog != null)
            roomTitleDialog.onActivityResult(requestCode, resultCode, data);
        // Only the invite request with the invite result code and extras continues. An empty
        // account or a missing position, detected through the Integer.MIN_VALUE default, stops it.
        if (requestCode == RoomInviteActivity.REQUEST_CODE && resultCode == RoomInviteActivity.RESULT_CODE && data != null && data.getExtras() != null) {
            String account = data.getExtras().getString("account");
            if (TextUtils.isEmpty(account)) return;
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE) {
                return;
            }
            getMvpPresenter().inviteToMic(AccountUtils.parseUid(account), position);
        }
    }

    @Override
    public void showSettingTabs(List<RoomSettingTabInfo> tabs) {

    }

    @Override
    public void onRoomInfoUpdated(RoomInfo roomInfo) {

    }

    @Override
    public void onRoomError(String message) {

    }

    /**
     * 房间用户离开
     */
    void onRoomUserLeft(String account) {
        //处理下麦
        if (AvRoomDataManager.get().isOnMic(AccountUtils.parseUid(account))) {
            // A leaving user who still holds a mic is taken down through the presenter with the
            // flag true.
            int micPosition = AvRoomDataManager.get().getMicPosition(AccountUtils.parseUid(account));
            getMvpPresenter().downMic(micPosition, true);
        }
        //管理员移除
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), account)) {
                iterator.remove();
            }
        }
        //房主离开
        if (AvRoomDataManager.get().isRoomOwner(account)) {
            // Clears the stored owner member when the leaving account is the room owner.
            AvRoomDataManager.get().mRoomCreateMember = null;
        }
    }

    @Override
    public void showUpMicMenu(int micPosition, String toUid, boolean isManager, RoomInfo roomInfo) {
        // After confirmation, it hides the dragon buttons and clears the dragon ball. Only once
        // that emits does the presenter continue with showUpMicDragon.
        getDialogManager().showConfirmDialog(getResources().getString(R.string.pair_pause_des), false, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onOk() {
                binding.playDragonView.setVisibility(View.GONE);
                binding.cancelDragonView.setVisibility(View.GONE);
                ((AVRoomActivity) getActivity()).clearDragonBall()
                        .subscribe(value -> getMvpPresenter().showUpMicDragon(micPosition, toUid, isManager, roomInfo));
            }
        });
    }

    private void leaveMicInternal() {
        // Reads the uid afresh from AuthModel instead of the cached field, looks up its position
        // and downs it with the flag true.
        long currentUid = AuthModel.get().getCurrentUid();
        int micPosition = AvRoomDataManager.get().getMicPosition(currentUid);
        getMvpPresenter().downMic(micPosition, true);
    }

    @Override
    public void showOwnerMicMenu(int micPosition, String toUid, boolean isManager, RoomInfo roomInfo) {
        // The mic change goes through doUpMic only after the user's chosen songs have been deleted
        // successfully.
        getDialogManager().showConfirmDialog("KTV模式下换麦会移除您已点的所有歌曲,确定进行此操作?", false, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onOk() {
                KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe(value -> getMvpPresenter().doUpMic(micPosition, toUid, isManager, roomInfo));
            }
        });
    }

    private void confirmLeaveMic() {
        // There are three paths. In KTV mode it confirms, downs the mic and deletes the user's
        // songs. With a running dragon ball it confirms, clears the flag, clears the ball and
        // downs the mic. Otherwise it downs the mic at once.
        if (ktvMode) {
            getDialogManager().showConfirmDialog("KTV模式下下麦会移除您已点的所有歌曲,确定进行此操作?", false, new DialogHelper.DefaultDialogListener() {
                @Override
                public void onOk() {
                    leaveMicInternal();
                    KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe(value -> {
                    });
                }
            });
        } else {
            if (AvRoomDataManager.get().haveStartDragon) {
                getDialogManager().showConfirmDialog(getResources().getString(R.string.pair_pause_des), false, new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onOk() {
                        AvRoomDataManager.get().haveStartDragon = false;
                        ((AVRoomActivity) getActivity()).clearDragonBall().subscribe(v -> getMvpPresenter().sendDragonEnd());
                        // Leaving does not wait for clearDragonBall. Only sendDragonEnd is chained
                        // to it.
                        leaveMicInternal();
                    }
                });
            } else
                leaveMicInternal();
        }
    }

    @Override
    public void onTextSent() {
        // Called after the presenter sends the text. It empties the input.
        binding.inputEdit.setText("");
    }

    @Override
    public void updateCharmView(int micPosition, CharmValueInfo charmValueInfo) {
        // Positions below -1 are ignored. Grid items are offset by one; for example, micPosition
        // -1 updates item 0 and micPosition 2 updates item 3.
        if (micPosition < -1) {
            return;
        }
        // Without contrast display, the stored max and min positions reset to 0, which then forces
        // a full redraw below.
        if (!AvRoomDataManager.get().getCharmValueResult().isShowContrast()) {
            binding.microView.getAdapter().setMaxCharmPosition(0);//清空最大值
            binding.microView.getAdapter().setMinCharmPosition(0);//清空最小值
        }
        binding.microView.getAdapter().notifyItemChanged(micPosition + 1, charmValueInfo.getGiftValue());
        int minCharm = binding.microView.getAdapter().getMinCharmPosition();
        int maxCharm = binding.microView.getAdapter().getMaxCharmPosition();
        // A full redraw follows when max and min are both 0, when either differs from the shared
        // result, or when contrast is off. Only a matching max and min with contrast on keeps the
        // single-item update.
        if (minCharm == 0 && maxCharm == 0) {
            binding.microView.getAdapter().notifyDataSetChanged();
        } else if (maxCharm != AvRoomDataManager.get().getCharmValueResult().getCharmValueMax()) {
            binding.microView.getAdapter().notifyDataSetChanged();
        } else if (minCharm != AvRoomDataManager.get().getCharmValueResult().getCharmValueMin()) {
            binding.microView.getAdapter().notifyDataSetChanged();
        } else if (!AvRoomDataManager.get().getCharmValueResult().isShowContrast()) {
            binding.microView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onCharmValueClosed() {
        // Turns charm display off locally: it zeroes the owner's charm value when present, marks
        // the room as not showing gift values and turns off the grid's charm status.
        charmShown = false;
        if (AvRoomDataManager.get().getmRoomOwerInfo() != null) {
            AvRoomDataManager.get().getmRoomOwerInfo().setCharmValue(0);
        }
        AvRoomDataManager.get().mCurrentRoomInfo.setShowGiftValue(false);
        binding.microView.setCharmStatus(false);
    }

    @Override
    public void onCharmValueOpened() {
        // Marks the room as showing gift values and turns the grid's charm status on. Values are
        // not loaded here.
        charmShown = true;
        AvRoomDataManager.get().mCurrentRoomInfo.setShowGiftValue(true);
        binding.microView.setCharmStatus(true);
    }

    @Override
    public void onMicUp(String account, int micPosition) {
        // Long.parseLong throws NumberFormatException for a non-numeric account.
        forbidUserMic(Long.parseLong(account), micPosition);
    }

    @Override
    public void onMicDown(String account, int micPosition) {
        // Subtracts charm for the account through unforbidUserMic, which needs only room info.
        unforbidUserMic(Long.parseLong(account), micPosition);
    }

    @Override
    public void onCharmValuesRefreshed() {
        // Redraws the whole grid after new charm values arrive.
        binding.microView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showLuckyMoney(RedLuckyMoneyAttachment attachment, ServiceResult<ReceiveLuckMoneyInfo> receiveLuckMoneyInfoServiceResult, Throwable throwable) {
        // Uses a fresh dialog for each claim result, separate from the shared broadcast dialog and
        // its queue.
        LuckyMoneyDialog2 luckyMoneyDialog2 = new LuckyMoneyDialog2(getActivity());
        luckyMoneyDialog2.show();
        luckyMoneyDialog2.displayDialogWithResult(attachment, receiveLuckMoneyInfoServiceResult, 4);
    }

    /**
     * Runs on the main thread through EventBus and shows a short toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        Toast.makeText(getContext(), "发送失败，ExampleApp提醒您文明用语~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageSendFailed(String message) {

    }

    /**
     * Bottom-bar callbacks. The gift and emoji dialogs are cached while showing and cleared on
     * dismissal, so the next click builds a new one.
     */
    private class BottomBarListener extends BottomBarListenerBase {
        private GiftDialog micMemberDialog = null;
        private EmojiPanelDialog emojiDialog = null;

        @Override
        public void onOpenMicBtnClick() {
            // Does nothing unless the current user has a queue entry with mic info.
            RoomQueueInfo currentUser = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            if (currentUser == null || currentUser.mRoomMicInfo == null) {
                return;
            }
            // Toggles only when the seat is not mic-muted and the RTC engine is not in audience
            // role. mIsNeedOpenMic and the engine's mute flag flip together, then the buttons are
            // redrawn.
            if (!currentUser.mRoomMicInfo.isMicMute() && !RtcEngineManager.get().isAudienceRole) {
                AvRoomDataManager.get().mIsNeedOpenMic = !AvRoomDataManager.get().mIsNeedOpenMic;
                RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                refreshMicButtons();
            }
        }

        @Override
        public void onSendMsgBtnClick() {

            // Super-tube status and a closed screen each stop the input with a toast.
            if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
                ToastUtils.show(getString(R.string.super_tube_toast));
            } else if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                toast("房间公屏已关闭");
            } else {
                long account = AuthModel.get().getCurrentUid();
                // Fetches the user info with the second argument true. Even after an error toast,
                // the speaking-permission check still decides whether the input opens. The
                // subscription is added to mCompositeDisposable.
                Disposable disposable = UserModel.get()
                        .getUserInfo(account, true)
                        .subscribe((userInfo, throwable) -> {
                            if (throwable != null) {
                                ToastUtils.show("网络异常");
                            }
                            if (SpeakingPermissionChecker.getInstance().checkPermission(getContext(), getDialogManager())) {
                                StatUtil.onEvent("room_input_box_click", "语音房_底部文字输入框点击");
                                // Shows the overlay, makes the edit focusable and focused, then
                                // schedules the keyboard 80 ms later.
                                binding.inputLayout.setVisibility(View.VISIBLE);
                                binding.inputEdit.setFocusableInTouchMode(true);
                                binding.inputEdit.requestFocus();
                                scheduleShowKeyboard();
                            }
                        });
                mCompositeDisposable.add(disposable);
            }
        }

        @Override
        public void onMoreBtnClick() {
            RoomMoreDialog roomMoreDialog = new RoomMoreDialog(mContext);
            roomMoreDialog.setListener(new RoomMoreDialog.RoomMoreCallback() {
                @Override
                public void onAudioEffectClick() {
                    // Does nothing without room info. From quality 1 it asks for confirmation
                    // first; any other quality switches straight away. Both paths go through
                    // showRoomSettingDialog.
                    if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                        return;
                    }
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo.getAudioQuality() == 1) {
                        getDialogManager().showConfirmDialog("是否开启高音质模式，该效果会导致声音较大延迟，请谨慎选择", true, new DialogHelper.DefaultDialogListener() {
                            @Override
                            public void onOk() {
                                showRoomSettingDialog(roomInfo);
                            }
                        });
                    } else {
                        showRoomSettingDialog(roomInfo);
                    }
                }

                @Override
                public void onKtvClick() {
                    // Outside KTV mode it asks before switchToKtvMode; inside KTV mode it opens
                    // song selection instead.
                    if (!ktvMode) {
                        getDialogManager().showOkCancelDialog("是否开启KTV功能,开启后所有坑上好友可以通过KTV入口点歌", "开启", "返回", new DialogHelper.DefaultDialogListener() {
                            @Override
                            public void onOk() {
                                switchToKtvMode();
                            }
                        });
                    } else {
                        KtvSelectSongActivity.start(mContext, false);
                    }
                }

                @Override
                public void onCharmClick() {
                    // While charm is shown, closing asks for confirmation only if the stored
                    // isNoticeAgain value, which defaults to true, is still true. The dialog
                    // stores its checkbox state there, then closes charm for the room owner's uid.
                    if (AvRoomDataManager.get().mCurrentRoomInfo.isShowGiftValue()) {
                        if ((Boolean) SharedPreferenceUtils.get("isNoticeAgain", true)) {
                            getDialogManager().showCheckDialog("关闭魅力值将会清除麦上所有魅力值数据，确认关闭吗？", false, new DialogHelper.CheckCallback() {
                                @Override
                                public void onConfirm(boolean checked) {
                                    SharedPreferenceUtils.put("isNoticeAgain", checked);
                                    getMvpPresenter().closeCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                                }
                            });
                        } else {
                            getMvpPresenter().closeCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                        }
                    } else {
                        getMvpPresenter().openCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                    }
                }
            });
            roomMoreDialog.show();
        }

        @Override
        public void onSendGiftBtnClick() {
            // Recalculates mic points under the same 9-entry rule as the room event handler.
            if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                binding.microView.calculateMicPoints();
            }
            // The dialog is built only once per showing. It sets the room as the charge source and
            // takes the mic queue member map as it is when built.
            if (micMemberDialog == null) {
                AliPayModel.get().chargeSource = AliPayModel.chargeSourceByRoom;
                micMemberDialog = new GiftDialog(getContext(), AvRoomDataManager.get().getmMicQueueMemberMap(), null);
                micMemberDialog.setMicPresenter(getMvpPresenter());
                micMemberDialog.setGiftSendListener(HomePartyFragment.this);
                micMemberDialog.setOnDismissListener(this::onQueueDismiss);
            }
            // Opens the dialog on tab 1 unless it is already showing.
            if (!micMemberDialog.isShowing()) {
                micMemberDialog.show();
                micMemberDialog.selectTab(1);
            }
        }

        private void onQueueDismiss(DialogInterface dialog) {
            // Clearing the reference makes the next click build a fresh dialog with current
            // members.
            micMemberDialog = null;
        }

        @Override
        public void onSendFaceBtnClick() {
            if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                binding.microView.calculateMicPoints();
            }
            //如果不在麦上不能发表情
            if (!AvRoomDataManager.get().isOnMic(currentUid) && !AvRoomDataManager.get().isRoomOwner()) {
                toast("上麦才能发表情哦!");
                return;
            }
            if (emojiDialog == null) {
                emojiDialog = new EmojiPanelDialog(getContext());
                emojiDialog.setOnDismissListener(this::onEmojiDismiss);
            }
            if (!emojiDialog.isShowing()) {
                emojiDialog.show();
            }
        }

        private void onEmojiDismiss(DialogInterface dialog) {
            emojiDialog = null;
        }

        @Override
        public void onRemoteMuteBtnClick() {
            // Flips the engine's remote-mute flag, then redraws only that button.
            RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute);
            refreshRemoteMute();
        }

        @Override
        public void onMicQueueBtnClick() {
            // Opens a new mic queue dialog on each click.
            new MicQueueDialog(getActivity()).show();
        }

        @Override
        public void onRoomMessageBtnClick() {
            // Records a statistics event, then opens the room message screen.
            StatUtil.onEvent("room_news_click", "语音房_底部消息按钮");
            RoomMsgActivity.start(mContext);
        }
    }
}
