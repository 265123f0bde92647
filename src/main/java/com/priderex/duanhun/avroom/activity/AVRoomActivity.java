/*
 * Shows a voice chat room. It reads the room from the launch intent, fetches and checks it through
 * AvRoomPresenter, applies the certification and password gates, joins the room and then puts the
 * room content fragment in place. Presenter callbacks (requestRoomInfoSuccess, enterRoomSuccess,
 * enterRoomFail, onRoomNotExist and others) move entry forward, while events from the IM manager's
 * chat room observable and from EventBus handle kicks, role changes, low balance and background
 * updates. Shared state lives in AvRoomDataManager: mCurrentRoomInfo is read throughout, release()
 * is called on several failure paths, and haveStartDragon makes leaving clear the dragon ball
 * first. The enterFinished flag blocks the back button until entry completes.
 */
package com.priderex.duanhun.avroom.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.avroom.view.AvRoomView;
import com.priderex.duanhun.avroom.fragment.ChatRoomGameFragment;
import com.priderex.duanhun.avroom.fragment.PwdDialogFragment;
import com.priderex.duanhun.avroom.fragment.RoomContentFragment;
import com.priderex.duanhun.avroom.presenter.AvRoomPresenter;
import com.priderex.duanhun.avroom.presenter.HomePartyPresenter;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogManager;
import com.priderex.duanhun.common.widget.dialog.DialogManager.DefaultDialogListener;
import com.priderex.duanhun.databinding.ActivityChatRoomBinding;
import com.priderex.duanhun.friendcircle.helper.FriendCircleHelper;
import com.priderex.duanhun.luckymoney.dialog.LuckyMoneyDialogActivityV2;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.priderex.duanhun.service.OpenEgg1Service;
import com.priderex.duanhun.service.OpenEgg2Service;
import com.priderex.duanhun.service.OpenEgg3Service;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.duanhun.utils.GiftLruCacheSingle;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.certification.CertificationModel;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.ShowAllServiceLuckyMoneyDialog;
import com.priderex.xchat_android_core.room.dragonball.DragonBallModel;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.StringUtils;
import com.priderex.xchat_android_library.base.annotation.CreatePresenter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.Single;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语聊房
 *
 */
@CreatePresenter(AvRoomPresenter.class)
public class AVRoomActivity extends BaseMvpActivity<AvRoomView, AvRoomPresenter>
        implements View.OnClickListener, AvRoomView {

    /**
     * Room being shown. A missing extra gives 0, and onNewIntent treats an incoming 0 as a
     * different room.
     */
    private long roomUid;
    /**
     * Room last fetched or read from AvRoomDataManager. It is used by the owner home button and
     * when the password dialog is cancelled.
     */
    private RoomInfo currentRoom;
    private ActivityChatRoomBinding binding;
    /**
     * Fragment held in main_container. loadRoomFragment only creates one for room type 3, and
     * onNewIntent removes it and sets it to null when the room changes.
     */
    private RoomContentFragment roomFragment;
    /**
     * True between onResume and onPause. It is passed to PwdDialogFragment when the dialog is
     * created.
     */
    private boolean resumed;
    // 动画是否播放结束
    private boolean enterFinished;
    private PwdDialogFragment pwdDialog;
    /**
     * Static, so other classes can read it. Set true when the password dialog opens, and reset in
     * onCreate, on cancel and after a successful entry.
     */
    public static boolean pwdDialogShowing;
    /**
     * The offline views are inflated from a ViewStub on the first showOfflineView call. Until then
     * these fields are null and showUserInfo does nothing.
     */
    private RelativeLayout offlineLayout;
    // 房间离线下的头像
    private ImageView avatarView;
    // 房间离线下的背景
    private ImageView avatarBgView;
    // 房间离线下的昵称
    private TextView nickView;
    private TextView offlineTextView;
    private io.reactivex.disposables.Disposable chatRoomDisposable;
    /**
     * URL of the last static picture or SVGA effect applied, so a room update with the same
     * background skips reloading it.
     */
    private String currentBgUrl;
    private SVGAParser svgaParser;
    //进房间来源
    private int fromType = 0;
    /**
     * Forwarded to joinRoom together with fromType. getStringExtra returns null when the extra is
     * absent, so this can become null after onCreate or onNewIntent.
     */
    private String workAuthor = "";

    /**
     * @param context
     * @param roomUid 房间Id
     **/
    public static void start(Context context, long roomUid) {
        // Defaults are source 0 and an empty workAuthor.
        start(context, roomUid, 0, "");
    }

    /**
     * @param context
     * @param roomUid  房间Id
     * @param fromType 进入房间来源
     **/
    public static void start(Context context, long roomUid, int fromType) {
        start(context, roomUid, fromType, "");
    }

    /**
     * @param context
     * @param roomUid   房间Id
     * @param fromType  进入房间来源
     * @param workAuthor
     **/
    public static void start(Context context, long roomUid, int fromType, String workAuthor) {
        // The room uid is compared as a string with the public chat hall uid. On a match the hall
        // screen opens instead and this activity is not started.
        if (("" + roomUid).equals(PublicChatHallDataManager.get().getPublicChatHallUid())) {
            PublicChatHallHomeActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("fromType", fromType);
        intent.putExtra("workAuthor", workAuthor);
        // NEW_TASK lets callers pass a non-Activity context, such as an application or service
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private final String[] recordPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Runs when the activity is relaunched while still alive. It chooses between switching to
     * another room and refreshing the current one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 更新RoomUid
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        // Source and author are replaced even for the same room, so the next joinRoom uses the new
        // values.
        fromType = intent.getIntExtra("fromType", 0);
        workAuthor = intent.getStringExtra("workAuthor");
        //表明是不同房间
        if (roomUid == 0 || roomUid != this.roomUid) {
            // 退出K歌
            RtcEngineManager.get().closeKtvModel();
            this.roomUid = roomUid;
            // 退出fragment
            if (roomFragment != null && roomFragment.isAdded()) {
                // commitAllowingStateLoss lets the removal run even if state was already saved.
                // Clearing the reference makes loadRoomFragment start fresh.
                getSupportFragmentManager().beginTransaction().remove(this.roomFragment).commitAllowingStateLoss();
                this.roomFragment = null;
            }
            // Content is hidden and room info fetched again only when the data manager reports a
            // first entry or a room change. Chat room event 1 later reveals the content.
            if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(this.roomUid)) {
                binding.contentLayout.setVisibility(View.GONE);
                requestRoomInfo();
            }
        } else {
            // Same room: room info is fetched again and any pending lucky money dialog is shown.
            requestRoomInfo();
            showLuckyMoney();
        }
    }

    @SuppressLint("CheckResult")
    @SuppressWarnings("all")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        // Registered before anything else. onDestroy unregisters it as its first step.
        EventBus.getDefault().register(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_room);
        // Resets the static flag in case an earlier instance left it set.
        pwdDialogShowing = false;
        requestRecordPermission();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.roomUid = getIntent().getLongExtra("ROOM_UID", 0);
        fromType = getIntent().getIntExtra("fromType", 0);
        workAuthor = getIntent().getStringExtra("workAuthor");
        //标记打开房间页面
        RtcEngineManager.get().setOpenAVRoomActivity(true);

        FriendCircleHelper.init();

        // From Lollipop on, the enter cover is shown so that revealRoomView can replace it with a
        // circular reveal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.enterCover.setVisibility(View.VISIBLE);
        }

        svgaParser = new SVGAParser(this);
        GiftModel.get().updateGiftCaches();
        // 监听 聊天室事件
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::handleRoomEvent);
        // 保底 最迟4秒之后标记进入完成
        binding.enterCover.postDelayed(() -> markEnterFinished(), 4000L);

        // Moving here from another room stops karaoke mode before the new room loads.
        if (AvRoomDataManager.get().isChangeOtherRoom(roomUid)) {//切换房间,退出K歌
            RtcEngineManager.get().closeKtvModel();
        }
        // First entry or room change: hide the content, count the entry and fetch room info, which
        // leads through requestRoomInfoSuccess and joinRoom to enterRoomSuccess. Otherwise the
        // user is already in this room, so the fragment is loaded from the cached data and back is
        // allowed at once.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(this.roomUid)) {
            binding.contentLayout.setVisibility(View.GONE);
            StatUtil.onEvent("room_into", "语音房_进入房间次数");
            requestRoomInfo();
        } else {
            showLuckyMoney();
            enterFinished = true;
            loadRoomFragment();
        }
    }

    private void markEnterFinished() {
        enterFinished = true;
    }

    private void requestRecordPermission() {
        // Granting the permission needs no follow-up, so the callback does nothing.
        checkPermission(() -> noOp(), R.string.ask_again, recordPermissions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * A failure to load action dialogs is ignored.
     */
    @Override
    public void onGetActionDialogError(String event) {

    }

    /**
     * 聊天室事件
     */
    @SuppressWarnings("all")
    private void handleRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null) {
            return;
        }

        switch (roomEvent.getEvent()) {
            case 1:
                // 进入房间
                revealRoomView();
                break;
            case 11:
                // 设为管理员
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    toast(R.string.set_room_manager);
                }
                break;
            case 12:
                // 移除管理员
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    toast(R.string.remove_room_manager);
                }
                break;
            case 36:
                // 礼物已过期
                showGiftExpired();
                break;
            case 16:
                // 余额不足
                showRecharge();
                break;
            case 27:
                // 与服务器断开连接
                toast("当前网络异常，与服务器断开连接，请检查网络");
                break;
            case 2:
                // 被踢出房间
                if (AvRoomDataManager.get().haveStartDragon && AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    // If a dragon game is running and isOwner matches the kicked account, the
                    // dragon ball is cleared first. The kick is handled only after that request
                    // succeeds.
                    clearDragonBall()
                            .subscribe((item) -> handleEventAfterDragon(roomEvent, item));
                } else {
                    handleKickOut(roomEvent.getReason());
                }
                break;
            case 10:
                // 房间信息更新
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    // Redraws the background from the updated room info. updateBackground skips an
                    // unchanged URL.
                    updateBackground(AvRoomDataManager.get().mCurrentRoomInfo);
                }
                break;
        }
    }

    /**
     * The result of clearing the dragon ball is ignored; only the kick reason matters.
     */
    private void handleEventAfterDragon(RoomEvent roomEvent, String it) throws Exception {
        handleKickOut(roomEvent.getReason());
    }


    /**
     * Null events are ignored. Blacklisting and manager kicks show a toast and close. An invalid
     * room shows the offline view with the closed-room text instead of closing. Any other reason
     * closes with no message.
     */
    private void handleKickOut(ChatRoomKickOutEvent chatRoomKickOutEvent) {
        if (chatRoomKickOutEvent == null) {
            return;
        }

        ChatRoomKickOutEvent.ChatRoomKickOutReason reason = chatRoomKickOutEvent.getReason();
        // Any open dialog is dismissed first so it does not stay on screen after the activity
        // goes.
        getDialogManager().dismissDialog();
        if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            toast(getString(R.string.kick_member_by_manager));
            finish();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            showOfflineView(false);
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
            toast(getString(R.string.kick_member_by_manager));
            finish();
        } else {
            finish();
        }

    }

    //房间信息拉取到后的显示动画
    private void revealRoomView() {
        // Runs on chat room event 1, after the join has completed.
        currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        binding.contentLayout.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.enterCover.setVisibility(View.GONE);
            int h = getResources().getDisplayMetrics().heightPixels / 2;
            Animator revealAnimator = null;
            // The reveal is centred on the middle of the screen and grows from radius 0 to half
            // the screen height. On a 1080x1920 display, for example, it expands from (540, 960)
            // to radius 960 over 800 ms.
            revealAnimator = ViewAnimationUtils.createCircularReveal(binding.contentLayout, UIUtil.getScreenWidth(this) / 2, h, 0, h);
            revealAnimator.setDuration(800);
            revealAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Back is allowed only once the reveal ends, or once the 4-second fallback in
                    // onCreate fires if the animation never finishes.
                    enterFinished = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            revealAnimator.setInterpolator(new AccelerateInterpolator());
            revealAnimator.start();
        } else {
            // There is no reveal below Lollipop, so entry is marked finished at once.
            enterFinished = true;
            binding.enterCover.setVisibility(View.GONE);
        }
        // Closes the loading dialog and any password dialog still open.
        dismissDialogs();
    }

    /**
     * Called after a successful join, or straight from onCreate when the user is already in the
     * room.
     */
    private void loadRoomFragment() {
        //检查房间状态并更新背景
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // checkRoomValid may call finish(), but execution continues here and is guarded only by
        // the null check below.
        checkRoomValid(roomInfo);
        if (roomInfo != null) {
            updateBackground(roomInfo);
            int type = roomInfo.getType();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A new fragment is made only for game rooms, and only when the current fragment is
            // not already a game fragment, so repeated loads reuse it.
            if (type == 3 && !(roomFragment instanceof ChatRoomGameFragment)) {
                roomFragment = ChatRoomGameFragment.newInstance(roomUid);/// 游戏房
            }
            // For other types the existing fragment, if there is one, is attached again. With
            // none, the container is left unchanged.
            if (roomFragment != null) {
                transaction.replace(R.id.main_container, roomFragment).commitAllowingStateLoss();
            }
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                binding.enterCover.setVisibility(View.GONE);
            }
            // Action dialogs arrive later through showActionDialog.
            getMvpPresenter().loadActionDialog(2);
        }
    }

    /**
     * 更新房间的背景
     */
    private void updateBackground(RoomInfo roomInfo) {
        // Three cases. No background hides the view. A blank effect shows the static picture with
        // centre crop. Otherwise the effect URL is parsed as an SVGA animation.
        if (roomInfo == null || roomInfo.getBackground() == null) {
            binding.roomBg.setVisibility(View.GONE);
        } else {
            if (StringUtils.isBlank(roomInfo.getBackground().getEffect())) {
                binding.roomBg.setVisibility(View.VISIBLE);
                binding.roomBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // currentBgUrl is updated before loading, so the same picture URL is not loaded
                // again on later updates.
                if (!roomInfo.getBackground().getPic().equals(currentBgUrl)) {
                    currentBgUrl = roomInfo.getBackground().getPic();
                    ImageLoader.loadFullImage(this, currentBgUrl, binding.roomBg);
                }
            } else {
                // Stops any running view animation before the effect is switched.
                binding.roomBg.clearAnimation();
                binding.roomBg.setVisibility(View.VISIBLE);
                if (!roomInfo.getBackground().getEffect().equals(currentBgUrl)) {
                    // The URL is recorded before parsing. After a parse error hides the view, the
                    // same effect URL is not tried again on later updates.
                    currentBgUrl = roomInfo.getBackground().getEffect();
                    try {
                        svgaParser.parse(new URL(currentBgUrl), new SVGAParser.ParseCompletion() {

                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                binding.roomBg.setVisibility(View.VISIBLE);
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                binding.roomBg.setImageDrawable(drawable);
                                binding.roomBg.startAnimation();
                            }

                            @Override
                            public void onError() {
                                binding.roomBg.setVisibility(View.GONE);
                            }
                        });
                    } catch (MalformedURLException e) {
                        // A malformed effect URL is only logged; the view stays visible with
                        // whatever it showed before.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Posted user info refreshes the background and, once the offline view exists, the owner's
     * avatar and nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(UserInfo userInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            updateBackground(roomInfo);
        }
        showUserInfo(userInfo);
    }

    @Override
    public void showActionDialog(List<ActionDialogInfo> data) {
        // Skipped when no fragment is attached or the fragment is hidden.
        if (roomFragment != null && roomFragment.isVisible()) {
            roomFragment.showActionDialogs(data);
        }
    }

    @Override
    public void onExitRoom(RoomInfo result) {
        // Any running egg-opening service is stopped on exit, whichever room was left.
        if (OpenEgg1Service.running) {
            OpenEgg1Service.stop(AVRoomActivity.this);
        }
        if (OpenEgg2Service.running) {
            OpenEgg2Service.stop(AVRoomActivity.this);
        }
        if (OpenEgg3Service.running) {
            OpenEgg3Service.stop(AVRoomActivity.this);
        }
        // Only an exit from this room closes the screen. An exit result for another room leaves it
        // open.
        if (result != null && result.getUid() == roomUid) {
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftPastDue() {
        toast("该礼物已过期");
    }

    /**
     * EventBus path for the low-balance prompt. The chat room event 16 path uses showRecharge
     * instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveNeedRecharge() {
        getDialogManager().showConfirmCancelDialog("余额不足，是否充值", true, new DefaultDialogListener() {
            @Override
            public void onConfirm() {
                ChargeActivity.start(AVRoomActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses during entry are ignored.
        if (!enterFinished) {
            return;
        }

        // While a dragon game is running, leaving needs confirmation. The dragon ball is then
        // cleared, the game end is sent, and only after that does the screen finish.
        if (AvRoomDataManager.get().haveStartDragon) {
            DialogManager mDialogManager = getDialogManager();
            mDialogManager.showConfirmCancelDialog(getResources().getString(R.string
                    .pair_pause_des), false, new DefaultDialogListener() {
                @Override
                public void onConfirm() {
                    clearDragonBall().subscribe((s -> finishAfterDragonEnd(s)));
                }

                @SuppressWarnings("all")
                private void finishAfterDragonEnd(String it) throws Exception {
                    new HomePartyPresenter().sendDragonEnd();
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Leaving your own room when its type is not home party asks for confirmation first, because
     * it ends the broadcast. All other cases exit at once.
     */
    public void exitRoom() {
        long myUid = AuthModel.get().getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        //自己进去自己的房间
        if (roomUid == myUid && roomInfo != null && roomInfo.getType() != RoomInfo.ROOMTYPE_HOME_PARTY) {
            getDialogManager().showConfirmCancelDialog("当前正在开播，是否要关闭直播？", true, new DefaultDialogListener() {
                @Override
                public void onConfirm() {
                    getMvpPresenter().exitCurrentRoom();
                    finish();
                }
            });
        } else {
            getMvpPresenter().exitCurrentRoom();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests the activity started itself (e.g. RoomInviteActivity) go to the room content.
        if ((requestCode >> 16) == 0 && roomFragment != null) {
            // Only requests whose upper 16 bits are zero reach the fragment here. The support
            // library encodes a fragment-started request in those bits and routes it to that
            // fragment itself.
            roomFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no EventBus event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        //打开房间页面标记还原
        RtcEngineManager.get().setOpenAVRoomActivity(false);
        if (chatRoomDisposable != null) {
            chatRoomDisposable.dispose();
            chatRoomDisposable = null;
        }
        super.onDestroy();
        // The password dialog is dismissed after super.onDestroy and its reference is dropped.
        if (pwdDialog != null && pwdDialog.isAdded()) {
            pwdDialog.dismiss();
            pwdDialog = null;
        }
        // Cached gift data is cleared when the room screen goes away.
        GiftLruCacheSingle.getInstance().clear();
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected int setBgColor() {
        return R.color.black;
    }

    /**
     * Handles the offline view buttons. Clicks on live_finish_layout reach this method but match
     * no case, so they do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.home_page_btn:
                // Opens the owner's home page only when a room is known.
                if (currentRoom != null) {
                    RoomNavigator.openUserHome(this, currentRoom.getUid());
                    finish();
                }
                break;
        }
    }

    /**
     * isRoomOffline chooses the message: true for a room that does not exist, false for a room
     * that closed while the user was inside.
     */
    private void showOfflineView(boolean isRoomOffline) {
        if (offlineLayout == null) {
            offlineLayout = (RelativeLayout) binding.offlineStub.getViewStub().inflate();
            avatarView = offlineLayout.findViewById(R.id.avatar);
            avatarBgView = offlineLayout.findViewById(R.id.avatar_bg);
            nickView = offlineLayout.findViewById(R.id.nick);
            offlineTextView = offlineLayout.findViewById(R.id.tv_avatar_offline);
        }
        if (isRoomOffline) {
            offlineTextView.setText(R.string.room_offline);
        } else {
            offlineTextView.setText(R.string.add_close_room);
        }

        offlineLayout.setVisibility(View.VISIBLE);

        // Listeners are attached on every call, not only when the layout is inflated.
        offlineLayout.findViewById(R.id.home_page_btn).setOnClickListener(this);
        offlineLayout.findViewById(R.id.back_btn).setOnClickListener(this);
        offlineLayout.findViewById(R.id.live_finish_layout).setOnClickListener(this);

        // Owner info is read from the current room before release() is called below.
        currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom != null) {
            // Only the cached user is used. If it is absent, showUserInfo shows the default
            // avatar, and onRequestUserInfo can fill it in later.
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(currentRoom.getUid());
            showUserInfo(userInfo);
        }
        // 释放房间数据
        AvRoomDataManager.get().release();

    }

    private void showUserInfo(UserInfo userInfo) {
        // Returns early until the offline layout has been inflated.
        if (avatarBgView == null || avatarView == null || nickView == null) {
            return;
        }

        if (userInfo != null) {
            ImageLoader.loadFadeInImage(this, userInfo.getAvatar(), avatarBgView);
            ImageLoader.loadAvatar(this, userInfo.getAvatar(), avatarView);
            nickView.setText(userInfo.getNick());
        } else {
            // Without user info only the avatar is reset; the nickname keeps its previous text.
            avatarView.setImageResource(R.drawable.default_user_head);
        }
    }

    //获取接口数据=======================================================================

    private void requestRoomInfo() {
        //拉取房间信息
        getMvpPresenter().requestRoomInfo(String.valueOf(roomUid));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMyRoomRoleFail() {
        toast("操作太频繁，请30秒后再试");
    }

    private void showPwdDialog(RoomInfo roomInfo) {
        pwdDialogShowing = true;
        // The dialog receives the room's password and the current resumed state. Its confirm
        // callback joins with the stored source and author.
        pwdDialog = PwdDialogFragment.newInstance(getString(R.string.input_pwd),
                getString(R.string.ok), getString(R.string.cancel),
                roomInfo.getRoomPwd(),
                resumed);
        pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
        pwdDialog.setListener(new PwdDialogFragment.PwdDialogListener() {
            @Override
            public void onConfirm() {
                getMvpPresenter().joinRoom(roomInfo, fromType, workAuthor);
            }

            @Override
            public void onCancel() {
                // Cancel drops the pending in-room callback for this room, posts the lucky money
                // dialog event and closes the screen.
                AvRoomModel.get().cancelInRoomCallback(currentRoom.getUid());
                pwdDialogShowing = false;
                pwdDialog.dismiss();
                postShowLuckyDialog();
                finish();
            }
        });
    }

    /**
     * Entry gate: certification first, then password. A password is asked only on first entry or a
     * room change, when one is set and the room is not the user's own. Users with super-tube
     * status join without it.
     */
    @Override
    public void requestRoomInfoSuccess(RoomInfo roomInfo) {
        // A room that fails the certification check shows the no-certification tip, and dismissing
        // it closes the screen.
        if (isRoomAccessible(roomInfo)) {
            this.currentRoom = roomInfo;

            checkRoomValid(roomInfo);

            if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomInfo.getUid()) && !TextUtils.isEmpty(roomInfo.getRoomPwd()) && roomInfo.getUid() != AuthModel.get().getCurrentUid()) {//设置了密码
                // No dialog is shown if the activity is already finishing.
                if (isFinishing()) return;
                if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
                    getMvpPresenter().joinRoom(roomInfo, fromType, workAuthor);
                } else {
                    showPwdDialog(roomInfo);
                }
            } else {
                getMvpPresenter().joinRoom(roomInfo, fromType, workAuthor);
            }
        } else {
            ((BaseActivity) context).getDialogManager().showTipDialog(getNoCertificationTip(context), false, () -> closeSelf());
        }
    }


    /**
     * Cases: null room gives true; a certified room gives true; an uncertified room under forced
     * certification gives false; any other uncertified room gives true.
     */
    private static boolean isRoomAccessible(RoomInfo roomInfo) {
        if (roomInfo != null) {
            if (roomInfo.isCertified()) return true;
            if (CertificationModel.CER_TYPE_FORCE == CertificationModel.get().getCertificationType())
                return false;
        }
        return true;
    }

    private static String getNoCertificationTip(Context activity) {
        return activity.getString(R.string.tips_no_certification);
    }

    private void closeSelf() {
        finish();
    }

    /**
     * A null or invalid room shows a toast, releases room data and finishes, without returning
     * anything to the caller.
     */
    private void checkRoomValid(RoomInfo roomInfo) {
        if (roomInfo == null || !roomInfo.isValid()) {
            toast("房间已关闭或网络异常");
            AvRoomDataManager.get().release();
            finish();
        }
    }

    /**
     * A fetch failure dismisses the loading dialog, shows the server message and closes.
     */
    @Override
    public void requestRoomInfoFail(String message) {
        getDialogManager().dismissDialog();
        toast(message);
        finish();
    }

    /**
     * Last step of entry: load the room content, then members, owner and award data, clear the
     * password flag and show pending lucky money. The owner call reads mCurrentRoomInfo as set by
     * the join.
     */
    @Override
    public void enterRoomSuccess() {
        loadRoomFragment();
        getMvpPresenter().loadNormalChatMember();
        getMvpPresenter().loadRoomOwner(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        getMvpPresenter().loadMcAward();
        pwdDialogShowing = false;
        showLuckyMoney();
    }

    /**
     * Releases room data before closing.
     */
    @Override
    public void enterRoomFail(int code, String message) {
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(message);
        finish();
    }

    /**
     * A missing room keeps the screen open with the offline view and the room-offline text.
     */
    @Override
    public void onRoomNotExist() {
        dismissDialogs();
        showOfflineView(true);
    }

    @Override
    public void onEnterRoomBlacklisted() {
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    /**
     * Dismisses both the manager's dialog and the password fragment. pwdDialog is null until a
     * password prompt has been shown.
     */
    private void dismissDialogs() {
        getDialogManager().dismissDialog();
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
    }

    /**
     * Logging out releases the room and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        AvRoomDataManager.get().release();
        finish();
    }

    /**
     * Each constant carries an int from 1 to 3, returned by getValue.
     */
    public enum TypeEnum {
        HOMEPART(1),
        KOULIE(2),
        INVITAT(3);

        int value;

        TypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * Clears the dragon ball for the current room, passing its uid as a string. Errors show their
     * message in a toast. On success haveStartDragon is reset before any subscriber's success
     * callback runs, so callers continue with the flag already cleared.
     */
    public Single<String> clearDragonBall() {
        return DragonBallModel.get().clearDragonBar(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "")
                .compose(bindToLifecycle())
                .doOnError(it -> showError(it))
                .doOnSuccess(AVRoomActivity::resetDragonFlag);
    }

    private void showError(Throwable it) throws Exception {
        toast(it.getMessage());
    }

    private static void resetDragonFlag(String it) throws Exception {
        AvRoomDataManager.get().haveStartDragon = false;
    }

    private void showGiftExpired() {
        toast("该礼物已过期");
    }

    /**
     * Used for chat room event 16. Confirming opens the recharge screen with a source value.
     */
    public void showRecharge() {
        getDialogManager().showConfirmCancelDialog("余额不足，是否充值", true, new DefaultDialogListener() {
            @Override
            public void onConfirm() {
                ChargeActivity.startWithSource(AVRoomActivity.this, 1);
            }
        });
    }

    private static void noOp() {
    }

    /**
     * 显示未开奖的红包弹框
     */
    private void showLuckyMoney() {

        // Does nothing for an empty list; otherwise shows only the first pending lucky money
        // attachment.
        if (MainActivity.pendingLuckyMoneyAttachments.size() <= 0) return;
        LuckyMoneyDialogActivityV2.start(this, 1, MainActivity.pendingLuckyMoneyAttachments.get(0));
    }

    /**
     * Posts a lucky money dialog request with no attachment. Used when leaving from the password
     * dialog.
     */
    private void postShowLuckyDialog() {
        EventBus.getDefault().post(new ShowAllServiceLuckyMoneyDialog(null, 1));
    }
}
