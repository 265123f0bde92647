/*
 * Hosts the game-mode voice room screen: it embeds a HomePartyFragment for the message list and
 * overlays gift, magic, car and treasure-box effects on top of it. initiate subscribes to the room
 * event stream and routes each numeric event code to a display method, a gift send, or the
 * treasure-box animations. Treasure-box prize notices are queued in boxMessageQueue and shown one
 * every 6 seconds by an Rx interval timer, coordinated through skipNextBoxRemoval. The room menu
 * and share dialog read and update the shared AvRoomDataManager state, and onDestroy releases the
 * helpers, animators and timer that these paths create.
 */
package com.priderex.duanhun.avroom.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.UserCardMenus;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.activity.RoomSettingActivity;
import com.priderex.duanhun.avroom.animation.svga.GiftSvgaAnimator;
import com.priderex.duanhun.avroom.presenter.HomePartyPresenter;
import com.priderex.duanhun.avroom.widget.GiftV2View;
import com.priderex.duanhun.avroom.widget.MessageView;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.ChatRoomGameMainBinding;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.widget.ShareDialog;
import com.priderex.duanhun.utils.UserHelper;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftMultiReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxCritAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.MicQueueModel;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Clicks arrive through the data binding set up in onFindViews, and share platform choices come
 * back through onShareTargetSelected.
 */
public class ChatRoomGameFragment extends RoomContentFragment implements View.OnClickListener, ShareDialog.ShareTargetListener {
    /**
     * Created and attached in initiate, so it is null until then; onNewIntent and
     * showActionDialogs check for that, while onActivityResult does not.
     */
    private HomePartyFragment roomMessageFragment;
    private long roomUid;
    private GiftV2View giftView;
    private ChatRoomGameMainBinding binding;
    private SVGAImageView carSvga;
    /**
     * Queues car SVGA effects on carSvga; cleared in onDestroy.
     */
    private GiftSvgaAnimator carSvgaHelper;
    /**
     * Loaded lazily and shared by both prize and crit notices, so each notice replaces the
     * listener set by the previous one.
     */
    private Animation boxNotifyAnimation; // 宝箱提示动效
    /**
     * Holds the running scale animation so a new start or stop can cancel it first.
     */
    private AnimatorSet treasureAnimator;  // 宝箱缩放动画
    /**
     * 宝箱播报队列，处理6s多条滚动公告
     */
    private List<ChatRoomMessage> boxMessageQueue;
    /**
     * Set when a new box timer starts so that its first tick, which fires at once, shows the head
     * of the queue instead of removing it.
     */
    private boolean skipNextBoxRemoval;
    /**
     * Kept so onDestroy can dispose the running timer; after a run ends it still holds the
     * finished subscription.
     */
    private Disposable boxTimerSubscription;
    private ImageView treasureBox;

    public ChatRoomGameFragment() {

    }

    /**
     * The "ROOM_UID" key must match the one read in onInitArguments.
     */
    public static ChatRoomGameFragment newInstance(long roomUid) {
        ChatRoomGameFragment fragment = new ChatRoomGameFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forwards the new intent to the embedded message fragment when it exists.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (roomMessageFragment != null) {
            roomMessageFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onInitArguments(Bundle argument) {
        super.onInitArguments(argument);
        if (argument != null) {
            // Falls back to 0 when the argument is missing.
            roomUid = argument.getLong("ROOM_UID", 0);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    @Override
    public void onFindViews() {
        giftView = (GiftV2View) mView.findViewById(R.id.gift_view);
        // Binds the already inflated root view; setClick routes the layout's clicks to onClick.
        binding = DataBindingUtil.bind(mView);
        binding.setClick(this);
        carSvga = (SVGAImageView) mView.findViewById(R.id.room_car_svga);
        // The helper wraps carSvga and queues effects played on it.
        carSvgaHelper = new GiftSvgaAnimator(carSvga);
        treasureBox = (ImageView) mView.findViewById(R.id.iv_ktv_treasure_box);
    }

    @Override
    public void onSetListener() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        roomMessageFragment = new HomePartyFragment();
        // Replaces whatever is in fm_content with a new message fragment; commitAllowingStateLoss
        // lets this run even after state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fm_content, roomMessageFragment).commitAllowingStateLoss();

        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // Room defaults only apply while the user has not toggled the setting;
            // toggleGiftEffect sets haveSelfChange, so a later initiate keeps the user's choice.
            if (!AvRoomDataManager.get().haveSelfChange) {
                AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
            }
        }

        // ChatRoom Event
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(event -> {
                    // The subscription uses bindToLifecycle, so it ends with the fragment; null
                    // events are skipped.
                    if (event == null) return;

                    switch (event.getEvent()) {
                        case 39:
                            showMagicEffect(event.getMagicReceivedInfo());
                            break;
                        case 40:
                            showMultiMagicEffect(event.getMultiMagicReceivedInfo());
                            break;
                        case 34:
                            showSingleGiftEffect(event.getGiftReceiveInfo());
                            break;
                        case 35:
                            showMultiGiftEffect(event.getMultiGiftReceiveInfo());
                            break;
                        case 6:
                            // A mic position of -1 leaves the gift view's magic style unchanged.
                            if (event.getMicPosition() != -1) {
                                giftView.setMagicStyle(event.getMicPosition());
                            }
                            break;
                        // Code 1 has no break, so it adds the status tip and then falls into the
                        // code 10 block, where the event check makes only code 1 play the current
                        // user's car.
                        case 1:
                            addRoomStatusTip();
                        case 10:
                            if (event.getEvent() == 1) {
                                playCarEffect(String.valueOf(AuthModel.get().getCurrentUid()), null, true);
                            }
                            break;
                        case 33:
                            // Events without a car attachment are ignored; otherwise the
                            // attachment's effect string is queued directly with no user lookup.
                            if (event.mRoomCarMsgAttachment != null) {
                                playCarEffect(null, event.mRoomCarMsgAttachment.effect, false);
                            }
                            break;
                        // Code 60 starts the crit state (scale animation plus start notice), 61
                        // only stops it, and 62 stops it and shows the win notice.
                        case 60:
                            startTreasureBoxAnimation();
                            showBoxCritNotice(1, event.getChatRoomMessage());
                            break;
                        case 61:
                            stopTreasureBoxAnimation();
                            break;
                        case 62:
                            stopTreasureBoxAnimation();
                            showBoxCritNotice(2, event.getChatRoomMessage());
                            break;
                        case 49:
                            enqueueBoxMessage(event.getChatRoomMessage());
                            break;
                        case 50:
                            // Collects the uids of mic queue members whose account and nick are
                            // both non-empty, then sends the whole-mic gift to them on behalf of
                            // the room owner; nothing is sent when no member qualifies.
                            List<Long> guys = new ArrayList<>();
                            SparseArray<RoomQueueInfo> micQueueMemberMap = AvRoomDataManager.get().getmMicQueueMemberMap();
                            for (int i = 0; i < micQueueMemberMap.size(); i++) {
                                ChatRoomMember mChatRoomMember = micQueueMemberMap.get(micQueueMemberMap.keyAt(i)).mChatRoomMember;
                                if (mChatRoomMember != null && !TextUtils.isEmpty(mChatRoomMember.getAccount()) && !TextUtils.isEmpty(mChatRoomMember.getNick())) {
                                    // AccountUtils.parseLong turns the account string into the
                                    // uid; entries with an empty account or nick never reach it.
                                    guys.add(Long.valueOf(AccountUtils.parseLong(mChatRoomMember.getAccount())));
                                }
                            }
                            if (guys.size() > 0) {
                                GiftModel.get().sendWholeMicroGift(event.getChatRoomMessage(), guys, UserHelper.getRoomOwnerUid(), "").subscribe();
                            }
                            break;
                        case 70:
                            showMultiGiftEffectWithSend(event.getMultiGiftReceiveInfo());
                            break;
                        case 82:
                        case 83:
                            // Both codes feed the same attachment view queue.
                            binding.attachmentView.enqueue(event.getCustomAttachment());
                            break;
                        default:
                            break;
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void addRoomStatusTip() {
        // Only one tip is added: the closed-screen tip takes priority over the gift-effect tip.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            ChatRoomMessage textMessage = ChatRoomMessageBuilder.createTipMessage("房间公屏已关闭");
            textMessage.setContent("房间公屏已关闭");
            // The room's first message is added to the close-screen list before the tip.
            ChatRoomMessage firstMessageContent = IMNetEaseManager.get().getFirstMessageContent();
            IMNetEaseManager.get().addCloseScreenMessages(firstMessageContent);
            IMNetEaseManager.get().addCloseScreenMessages(textMessage);
        } else if (AvRoomDataManager.get().mCurrentRoomInfo != null && !AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect()) {
            ChatRoomMessage textMessage = ChatRoomMessageBuilder.createTipMessage("礼物特效");
            textMessage.setContent("礼物特效");
            IMNetEaseManager.get().addCloseScreenMessages(textMessage);
        }
    }

    /**
     * 播放座驾动效
     */
    private void playCarEffect(String uid, String effect, boolean isInRoom) {
        // When entering the room, the current user's info is fetched and their own car is checked
        // before playing; otherwise the given effect is queued as is. Errors from the lookup are
        // only printed.
        if (isInRoom) {
            UserModel.get()
                    .getUserInfo(Long.valueOf(uid), true)
                    .compose(bindToLifecycle())
                    .subscribe(userInfo -> {
                        playCarEffectForUser(userInfo);
                    }, Throwable::printStackTrace);
        } else {
            carSvgaHelper.enqueue(effect);
        }
    }

    /**
     * Plays only a car that is in use with status 3, and never for a user in super-tube status; it
     * queues the effect locally and also sends a room message about the car through the SDK.
     */
    private void playCarEffectForUser(UserInfo userInfo) throws Exception {
        if (userInfo == null || userInfo.getCarInfo() == null) {
            return;
        }
        if (userInfo.getCarInfo().isUsing() && userInfo.getCarInfo().getStatus() == 3 && !userInfo.isSuperTubeStatus()) {
            carSvgaHelper.enqueue(userInfo.getCarInfo().getEffect());
            IMNetEaseManager.get().sendCarPlayRoomMsgBySdk(userInfo.getCarInfo(), userInfo.getUid(), userInfo.getNick()).subscribe();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.setType(ShareDialog.SHARE_TYPE_ROOM);
                shareDialog.setShareTargetListener(this);
                // The dialog is shown only while the activity window has focus; otherwise the
                // click does nothing visible.
                if (getActivity().hasWindowFocus()) {
                    shareDialog.show();
                }
                break;
            case R.id.room_more:
                showRoomMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Menu order is report, gift-effect toggle, then for owners or admins the screen toggle and
     * settings, then exit and minimize. Toggle labels reflect the current state at the moment the
     * menu is built.
     */
    private void showRoomMenu() {
        List<ActionItem> actions = new ArrayList<>();
        actions.add(UserCardMenus.createReportItem(mContext, "举报房间", UserHelper.getRoomOwnerUid()));
        ActionItem closeRoom = new ActionItem("最小化", () -> minimizeRoom());
        ActionItem exitRoom = new ActionItem("退出房间", () -> exitRoom());
        ActionItem roomSetting = new ActionItem("房间设置", () -> openRoomSettings());
        ActionItem closeOpenScreen = new ActionItem((AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) ? "开启房间公屏" : "关闭房间公屏", () -> toggleCloseScreen());
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        ActionItem giftEffect = new ActionItem(AvRoomDataManager.get().mIsNeedGiftEffect ? "关闭我的礼物特效" : "开启我的礼物特效", () -> toggleGiftEffect());
        actions.add(giftEffect);
        if (AvRoomDataManager.get().isRoomOwner(currentUid) || AvRoomDataManager.get().isRoomAdmin()) {
            actions.add(closeOpenScreen);
            actions.add(roomSetting);
        }
        actions.add(exitRoom);
        actions.add(closeRoom);
        DialogHelper dialogManager = ((BaseMvpActivity) getActivity()).getDialogManager();
        // No menu is shown when the activity has no dialog manager.
        if (dialogManager != null) {
            dialogManager.showCommonPopupDialog(actions, "取消");
        }
    }

    private void minimizeRoom() {
        // While the dragon game is running, minimizing needs a confirmation; on confirm the dragon
        // ball is cleared, a dragon-end is sent through a new presenter, and the activity
        // finishes. Otherwise the activity finishes at once.
        if (AvRoomDataManager.get().haveStartDragon) {
            getDialogManager().showConfirmDialog(getResources().getString(R.string.pair_pause_des),
                    false,
                    new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onConfirm() {
                            ((AVRoomActivity) getActivity()).clearDragonBall().compose(bindToLifecycle()).subscribe((string) -> exitAfterDragonEnd(string));
                        }

                        private void exitAfterDragonEnd(String string) throws Exception {
                            new HomePartyPresenter().sendDragonEnd();
                            getActivity().finish();
                        }
                    }
            );
        } else {
            getActivity().finish();
        }
    }

    private void exitRoom() {
        // Checks run in priority order: KTV mode with the owner on the mic, then a running dragon
        // game, then a pending mic queue application, and only then a direct exit; only the first
        // matching case applies.
        if (AvRoomDataManager.get().isKTV && AvRoomDataManager.get().isOwnerOnMic()) {
            getDialogManager().showConfirmDialog("KTV模式下退出房间会移除您已点的所有歌曲,确定进行此操作?", false,
                    new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onConfirm() {
                            ((AVRoomActivity) getActivity()).exitRoom();
                        }
                    });
        } else if (AvRoomDataManager.get().haveStartDragon) {
            getDialogManager().showConfirmDialog(getResources().getString(R.string.pair_pause_des),
                    false,
                    new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onConfirm() {
                            ((AVRoomActivity) getActivity()).clearDragonBall().subscribe((string) -> stopDragonAndContinue(string));
                        }

                        private void stopDragonAndContinue(String string) throws Exception {
                            // Uses the embedded fragment's presenter to send the dragon end before
                            // leaving.
                            HomePartyPresenter mvpPresenter = roomMessageFragment.getMvpPresenter();
                            mvpPresenter.sendDragonEnd();
                            ((AVRoomActivity) getActivity()).exitRoom();
                        }
                    }
            );
        } else if (AvRoomDataManager.get().isInMicQueue) {
            getDialogManager().showConfirmDialog(getResources().getString(R.string.exit_mic_queue), false, new DialogHelper.DefaultDialogListener() {
                @Override
                public void onConfirm() {
                    // The queue application is cancelled for the current room's uid, and the flag
                    // is cleared only after that call emits; with no room info, confirming does
                    // nothing.
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                        MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                                .subscribe(aVoid -> finishMicQueueExit(aVoid));
                    }
                }

                private void finishMicQueueExit(String aVoid) throws Exception {
                    AvRoomDataManager.get().isInMicQueue = false;
                    ((AVRoomActivity) getActivity()).exitRoom();
                }
            });
        } else {
            ((AVRoomActivity) getActivity()).exitRoom();
        }

    }

    private void openRoomSettings() {
        RoomSettingActivity.start(getContext());
    }

    /**
     * @description 切换是否开启礼物特效
     **/

    private void toggleGiftEffect() {
        // Marks the choice as user-made so initiate no longer overwrites it from the room
        // defaults, then flips the flag and updates the toast and the bound view state.
        AvRoomDataManager.get().haveSelfChange = true;
        AvRoomDataManager.get().mIsNeedGiftEffect = !AvRoomDataManager.get().mIsNeedGiftEffect;
        toast(AvRoomDataManager.get().mIsNeedGiftEffect ? "礼物特效已开启" : "礼物特效已关闭");
        binding.setGiftEffectOn(AvRoomDataManager.get().mIsNeedGiftEffect);
    }

    @SuppressLint("CheckResult")
    private void toggleCloseScreen() {
        // Requests the opposite of the current close-screen state for the current room; the call
        // is bound until DESTROY.
        AvRoomModel.get().closeScreen(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), !AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe((res, error) -> onCloseScreenResult(res, error));
    }

    /**
     * On success the returned room info is broadcast through closeOpenScreen; on error nothing
     * happens.
     */
    private static void onCloseScreenResult(RoomInfo res, Throwable error) throws Exception {
        if (error == null) {
            IMNetEaseManager.get().closeOpenScreen(res.getRoomId(), res).subscribe();
        }
    }

    @Override
    public void onShareTargetSelected(Platform platform) {
        // Logs the share click before sharing.
        StatUtil.onEvent("room_share_click", "语音房_分享");
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room info no share request is made.
        if (null != currentRoomInfo) {
            ShareModel.get().shareRoom(platform, currentRoomInfo.getUid(), currentRoomInfo.getTitle())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doFinally(() -> {
                        dismissShareDialog();
                    })
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String string) {
                            toast(string);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }

    private void dismissShareDialog() throws Exception {
        getDialogManager().dismissDialog();
    }

    @Override
    public void showActionDialogs(List<ActionDialogInfo> actionDialogInfos) {
        // Action dialogs are passed on only when the message fragment exists and is attached.
        if (roomMessageFragment != null && roomMessageFragment.isAdded()) {
            roomMessageFragment.setActionDialogs(actionDialogInfos);
        }
    }

    @Override
    public void onDestroy() {
        // Effect helpers are released first; the box animations and the box timer are stopped
        // after super.onDestroy.
        if (carSvgaHelper != null) {
            carSvgaHelper.clear();
        }
        if (giftView != null) {
            giftView.release();
        }
        super.onDestroy();
        if (boxNotifyAnimation != null) {
            boxNotifyAnimation.cancel();
        }
        if (treasureAnimator != null) {
            // cancel stops the infinite scale loop; end is also called on the animator set.
            treasureAnimator.cancel();
            treasureAnimator.end();
        }
        if (boxTimerSubscription != null) {
            boxTimerSubscription.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the message fragment, which initiate must have created first.
        roomMessageFragment.onActivityResult(requestCode, resultCode, data);
    }

    // 礼物展示
    private void showMagicEffect(MagicReceivedInfo magicReceivedInfo) {
        // Magic and single-gift effects are shown only while the fragment is resumed; the
        // multi-gift paths below have no such check.
        if (magicReceivedInfo != null && isResumed()) {
            giftView.showMagic(magicReceivedInfo);
        }
    }

    private void showMultiMagicEffect(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        if (multiMagicReceivedInfo != null && isResumed()) {
            giftView.showMultiMagic(multiMagicReceivedInfo);
        }
    }

    private void showMultiGiftEffect(GiftMultiReceiveInfo multiGiftReceiveInfo) {
        if (multiGiftReceiveInfo == null) {
            return;
        }
        giftView.showMultiGift(multiGiftReceiveInfo.getGiftSendInfo());
    }

    /**
     * Same as showMultiGiftEffect except it uses the view's variant that includes nicks.
     */
    private void showMultiGiftEffectWithSend(GiftMultiReceiveInfo multiGiftReceiveInfo) {
        if (multiGiftReceiveInfo == null) {
            return;
        }
        giftView.showMultiGiftWithNicks(multiGiftReceiveInfo.getGiftSendInfo());
    }

    private void showSingleGiftEffect(GiftSingleReceiveInfo singleGiftReceiveInfo) {
        if (singleGiftReceiveInfo != null && isResumed()) {
            giftView.showGift(singleGiftReceiveInfo.getGiftSendInfo());
        }
    }

    /**
     * 宝箱开奖公告，控制每条6s，多条依次播报
     */
    private void enqueueBoxMessage(ChatRoomMessage chatRoomMessage) {
        // Created on first use; the message at index 0 is the one currently on screen.
        if (boxMessageQueue == null) {
            boxMessageQueue = new ArrayList<>();
        }
        boxMessageQueue.add(chatRoomMessage);
        // A new timer starts when none has been created yet or the queue was empty before this
        // add; otherwise the running timer will reach the new message. Example: A and B arrive
        // together; tick 0 shows A, the tick at 6s removes A and shows B, and the tick at 12s
        // removes B and the empty queue ends the stream.
        if (boxTimerSubscription == null || boxMessageQueue.size() == 1) {
            skipNextBoxRemoval = true;
            // The interval's first tick fires at once and later ticks every 6 seconds; observeOn
            // moves them to the main thread because they touch views.
            boxTimerSubscription = Observable.interval(0, 6, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(offset -> consumeBoxMessage(offset))
                    .takeWhile(offset -> hasBoxMessages(offset))
                    .subscribe(offset -> showNextBoxMessage(offset));
        }
    }

    /**
     * Removes the message shown on the previous tick, except on a timer's first tick, where the
     * skip flag is cleared instead.
     */
    private void consumeBoxMessage(Long aLong) throws Exception {
        if (boxMessageQueue.size() > 0 && !skipNextBoxRemoval) {
            boxMessageQueue.remove(0);
        }
        skipNextBoxRemoval = false;
    }

    /**
     * takeWhile ends the timer as soon as the queue is empty after a removal.
     */
    private boolean hasBoxMessages(Long aLong) throws Exception {
        return boxMessageQueue.size() > 0;
    }

    private void showNextBoxMessage(Long aLong) throws Exception {
        showBoxPrizeNotice(boxMessageQueue.get(0));
    }

    /**
     * Builds a one-line prize notice for the message at the queue head and plays it in
     * boxContainer; nothing is shown when there is no current room.
     */
    private void showBoxPrizeNotice(ChatRoomMessage message) {
        // 显示宝箱提示动效
        if (AvRoomDataManager.get().mCurrentRoomInfo == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        TextView view = (TextView) inflater.inflate(R.layout.layout_box_notify, null);
        // The cast assumes every queued message carries a RoomBoxPrizeAttachment.
        RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) message.getAttachment();
        int boxType = attachment.getBoxType();
        String nick = attachment.getNick() == null ? "" : attachment.getNick();
        // Nicks longer than 4 characters are cut, so "abcdefg" is shown as "abcd...".
        if (nick.length() > 4)
            nick = nick.substring(0, 4) + "...";
        ForegroundColorSpan valueSpan;
        int bgRes;
        // Box type 3 and 2 each get their own highlight color and background; every other type
        // uses the third pair.
        if (boxType == 3) {
            valueSpan = new ForegroundColorSpan(0xffd757f8);
            bgRes = R.drawable.bg_box_notification_super;
        } else if (boxType == 2) {
            valueSpan = new ForegroundColorSpan(0xffffc833);
            bgRes = R.drawable.bg_box_notification_diamond;
        } else {
            valueSpan = new ForegroundColorSpan(0xffff5d9b);
            bgRes = R.drawable.bg_box_notification_gold;
        }
        view.setBackgroundResource(bgRes);
        MessageView.SpanBuilder spanBuilder = new MessageView.SpanBuilder(view);
        spanBuilder.appendSpan("恭喜发财， ", new ForegroundColorSpan(Color.WHITE))
                .appendSpan(nick + " ", valueSpan)
                .appendSpan("挖矿获得了 ", new ForegroundColorSpan(Color.WHITE))
                .appendSpan(attachment.getPrizeName(), valueSpan);
        view.setText(spanBuilder.build());
        if (boxNotifyAnimation == null) {
            boxNotifyAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify);
        }
        // Any notice still on screen is removed before this one is added.
        binding.boxContainer.removeAllViews();
        binding.boxContainer.setVisibility(View.VISIBLE);
        binding.boxContainer.addView(view);
        binding.boxContainer.startAnimation(boxNotifyAnimation);
        // When the notice animation ends, the container is emptied and hidden; the listener is
        // replaced on every notice since the animation object is shared.
        boxNotifyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.boxContainer.removeAllViews();
                binding.boxContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Type 1 shows the crit start notice and type 2 the win notice; any other type, a null
     * message, no current room, or an attachment that is not a RoomBoxCritAttachment shows
     * nothing.
     */
    private void showBoxCritNotice(int type, ChatRoomMessage message) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null)
            return;
        if (message == null)
            return;
        int layout;
        if (type == 1) {
            layout = R.layout.layout_box_crit_start;
        } else if (type == 2) {
            layout = R.layout.layout_box_crit_win;
        } else
            layout = -1;
        if (layout == -1)
            return;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        TextView view = (TextView) inflater.inflate(layout, null);
        if (message.getAttachment() instanceof RoomBoxCritAttachment) {
            RoomBoxCritAttachment attachment = (RoomBoxCritAttachment) message.getAttachment();
            if (attachment == null)
                return;
            // The win text colors the nick and the prize name separately; a missing nick or prize
            // becomes an empty span.
            if (type == 2) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableStringBuilder nick = new SpannableStringBuilder(TextUtils.isEmpty(attachment.getNick()) ? "" : attachment.getNick());
                nick.setSpan(new ForegroundColorSpan(0xffffd557), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder gift = new SpannableStringBuilder(TextUtils.isEmpty(attachment.getPrizeName()) ? "" : attachment.getPrizeName());
                gift.setSpan(new ForegroundColorSpan(0xffffffff), 0, gift.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append("恭喜 ")
                        .append(nick)
                        .append(" 开箱子 开出暴击礼物 ")
                        .append(gift)
                        .append(" ，真是运气爆棚！！！");
                view.setText(builder);
            } else {
                view.setText("暴击活动正在进行，快来开箱子抢砸幸运礼物吧！");
            }
            if (boxNotifyAnimation == null) {
                boxNotifyAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify);
            }
            // Uses the same container and shared animation as prize notices, so a crit notice
            // replaces any prize notice on screen.
            binding.boxContainer.removeAllViews();
            binding.boxContainer.setVisibility(View.VISIBLE);
            binding.boxContainer.addView(view);
            binding.boxContainer.startAnimation(boxNotifyAnimation);
            boxNotifyAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.boxContainer.removeAllViews();
                    binding.boxContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * 宝箱进入暴击状态，执行缩放动画
     */
    private void startTreasureBoxAnimation() {
        // Any running scale animation is stopped and reset before a new one is built.
        if (treasureAnimator != null) {
            stopTreasureBoxAnimation();
        }
        // The image swap is posted to the view's message queue, so it runs after the current call.
        treasureBox.post(() -> showTreasureBoxCritImage());
        treasureAnimator = new AnimatorSet();
        // Each axis shrinks from 1 to 0.8 and back to 1 and restarts forever; the set's 500 ms
        // duration and linear interpolator apply to both, so they pulse in step.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(treasureBox, "scaleX", 1, 0.8f, 1);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(treasureBox, "scaleY", 1, 0.8f, 1);
        xAnimator.setRepeatMode(ObjectAnimator.RESTART);
        xAnimator.setRepeatCount(ValueAnimator.INFINITE);
        yAnimator.setRepeatMode(ObjectAnimator.RESTART);
        yAnimator.setRepeatCount(ValueAnimator.INFINITE);
        treasureAnimator.setInterpolator(new LinearInterpolator());
        treasureAnimator.setDuration(500);
        treasureAnimator.play(xAnimator).with(yAnimator);
        treasureAnimator.start();
    }

    private void showTreasureBoxCritImage() {
        treasureBox.setImageResource(R.drawable.room_treasure_box_crit);
    }

    /**
     * 宝箱退出暴击状态，停止动画，复原缩放和图片
     */
    private void stopTreasureBoxAnimation() {
        // The image reset is posted, and the scale is restored to 1 by hand because cancelling can
        // leave the box mid-shrink.
        if (treasureAnimator != null) {
            treasureAnimator.cancel();
            treasureAnimator.end();
        }
        treasureBox.post(() -> showTreasureBoxImage());
        treasureBox.clearAnimation();
        treasureBox.setScaleX(1);
        treasureBox.setScaleY(1);
    }

    private void showTreasureBoxImage() {
        treasureBox.setImageResource(R.drawable.room_treasure_box);
    }
}
