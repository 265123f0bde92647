/*
 * Presenter for a voice party room that turns view actions into model requests, chat-room messages
 * and view callbacks. Seat taps lead either to the occupant panel for the owner or an admin, or to
 * an up-mic request that may first show a KTV-owner or dragon menu; every up-mic request is
 * delayed and collapsed through one Handler. Charm values are loaded, cleared, broadcast to the
 * room as a custom attachment, and applied by refreshCharmValues, which keeps the last sync time
 * and last result in fields so stale or unchanged entries are dropped. Face messages carry the
 * dragon values kept in AvRoomDataManager, whose singleton also supplies the current room, seat
 * queue and roles that nearly every method reads, so many methods return early when no room is
 * current.
 */
package com.priderex.duanhun.avroom.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.priderex.duanhun.avroom.view.HomePartyView;
import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.utils.UserHelper;
import com.priderex.xchat_android_core.OldHttpObserver;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.response.RequestError;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.im.custom.bean.CharmValueAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.luckymoney.model.LuckyMoneyModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.player.PlayerModel;
import com.priderex.xchat_android_core.room.bean.CharmValueInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.exception.AntiSpamHitException;
import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;
import com.priderex.xchat_android_core.room.ktv.KtvModel;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.HomePartyModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.widget.MenuItem2;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 房间中应该主要处理一些公共的业务逻辑
 */
public class HomePartyPresenter extends BaseMvpPresenter<HomePartyView> {

    /**
     * Sync time of the newest charm result accepted by refreshCharmValues. It starts at 0, so the
     * first result with a positive sync time passes; later results pass only with a strictly
     * greater time.
     */
    private long lastSyncTime;
    /**
     * Last result taken in by refreshCharmValues; isNewGiftValue checks incoming entries against
     * it to skip members whose value has not changed.
     */
    private CharmValueResult charmValueResult;
    private final HomePartyModel homePartyModel;
    private final AvRoomModel avRoomModel;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * construction must happen on a thread with a Looper; the delayed up-mic runnables then run on
     * that thread.
     */
    private final Handler handler;
    /**
     * True means no lock request is outstanding. lockMic sets it false before calling the model
     * and each callback sets it back, so taps made while a request runs are ignored; volatile
     * makes a reset done on the callback's thread visible to the next caller.
     */
    private volatile boolean lockInProgress = true;
    /**
     * Same guard as lockInProgress, used only by unlockMic.
     */
    private volatile boolean unlockInProgress = true;

    public HomePartyPresenter() {
        homePartyModel = new HomePartyModel();
        avRoomModel = new AvRoomModel();
        handler = new Handler();
    }

    /**
     * 麦位点击
     */
    public void handleMicClick(int micPosition, ChatRoomMember data) {
        // Without a current room there is no seat queue or role data to decide on, so the tap is
        // ignored.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        // The owner or an admin tapping a seat sees that seat's occupant panel instead of asking
        // to go up; any other user asks for the seat, with isInvited false so the KTV and dragon
        // checks in requestUpMic apply.
        if (AvRoomDataManager.get().isRoomOwner(currentUid) || AvRoomDataManager.get().isRoomAdmin(currentUid)) {
            notifyMicMember(micPosition, AuthModel.get().getCurrentUid());
        } else {
            //用户申请上麦
            requestUpMic(micPosition, currentUid, false);
        }
    }

    /**
     * 加载麦位成员信息
     *
     * @param micPosition 麦位id
     * @param account     用户uid
     */
    private void notifyMicMember(int micPosition, long account) {
        // A position with no queue entry shows nothing.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo == null) {
            return;
        }

        // The view may already be detached when this runs, so it is checked before use.
        if (getMvpView() != null) {
            getMvpView().showMicMember(roomQueueInfo.mRoomMicInfo, micPosition, account);
        }
    }

    public void lockMic(int micPosition, long uid) {
        // A lock request is still pending, so this call is dropped instead of sending a second
        // one.
        if (!lockInProgress) {
            return;
        }
        // Cleared before the request starts so that a second call arriving before a callback
        // returns at the guard above.
        lockInProgress = false;
        // lockMic passes 1 and unlockMic passes 0 to this same model call; the seat position and
        // the given uid go with it.
        homePartyModel.lockMicroPhone(micPosition, uid, 1, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLockResult((Integer) o);
            }

            @Override
            public void onFail(int code, String error) {
                // A failed request frees the guard too, so the user can try again.
                Logger.i("用户%1$s锁坑失败: %2$s", String.valueOf(uid), error);
                lockInProgress = true;
            }

            public void handleLockResult(Integer data) {
                Logger.i("用户%1$s锁坑成功: %2$s", String.valueOf(uid), data);
                // The success path only logs and frees the guard; no view callback is made.
                lockInProgress = true;
            }
        });
    }

    public void unlockMic(int micPosition) {
        if (!unlockInProgress) {
            return;
        }
        // Unlocking needs the room for both the owner uid and the permission check.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        final long ownerUid = roomInfo.getUid();
        // When this check fails the method returns without touching unlockInProgress, so a refused
        // caller cannot block later unlocks.
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner(ownerUid)) {
            unlockInProgress = false;
            // Unlike lockMic, the uid sent is the room owner's, taken from the current room info.
            homePartyModel.lockMicroPhone(micPosition, roomInfo.getUid(), 0, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleUnlockResult((Integer) o);
                }

                @Override
                public void onFail(int code, String error) {
                    Logger.i("用户%1$s坑位释放锁失败: %2$s", String.valueOf(ownerUid), error);
                    // Failure frees the guard so a later unlock can run.
                    unlockInProgress = true;
                }

                public void handleUnlockResult(Integer data) {
                    Logger.i("用户%1$s坑位释放锁成功: %2$s", String.valueOf(ownerUid), data);
                    unlockInProgress = true;
                }
            });
        }
    }

    /**
     * 用户上麦增加魅力值
     */
    public void addCharmValue(final long targetUid, long currentUid, int position) {
        // The call's result is ignored; bindToLifecycle ties the request to the presenter's
        // lifecycle, so it is dropped once that ends.
        avRoomModel.upMicroForCharmValue(targetUid, currentUid, position)
                .compose(bindToLifecycle())
                .subscribe();
    }

    /**
     * 用户下麦清除魅力值
     */
    public void subtractCharmValue(final long targetUid, final long currentUid, final int position) {
        // The local charm value for this seat and uid is cleared only after the server reports
        // success, so a failed request leaves the cached value in place.
        avRoomModel.downMicroForCharmValue(targetUid, currentUid, position)
                .doOnSuccess(result -> clearCharmValueOnResult(position, currentUid, result))
                .compose(bindToLifecycle())
                .subscribe();
    }

    /**
     * The server result is not read; its arrival is the only signal used.
     */
    private static void clearCharmValueOnResult(int position, long currentUid, ServiceResult result) throws Exception {
        AvRoomDataManager.get().clearCharmValueById(position, currentUid);
    }

    public void receiveRedLuckyMoney(RedLuckyMoneyAttachment redLuckyMoneyAttachment) {
        // The request sends the packet id, the sender uid from the attachment, the current user
        // and the room owner uid; the pair of result and error arrives in the BiConsumer.
        LuckyMoneyModel.get()
                .receiveLuckyMoney(redLuckyMoneyAttachment.getRedPacketId(), redLuckyMoneyAttachment.getUid(),
                        AuthModel.get().getCurrentUid(), redLuckyMoneyAttachment.getRoomUid())
                .subscribe((receiveInfoServiceResult, throwable) ->
                        onLuckyMoneyReceived(redLuckyMoneyAttachment, receiveInfoServiceResult, throwable));
    }

    private void onLuckyMoneyReceived(RedLuckyMoneyAttachment redLuckyMoneyAttachment, ServiceResult<ReceiveLuckMoneyInfo> receiveInfoServiceResult, Throwable throwable1) throws Exception {
        // A null throwable means the request worked and the result carries data.
        if (throwable1 == null) {
            // Only a grab that yielded gold is announced to the room over IM; a result of 0 gold
            // still shows the dialog to this user but sends no message.
            if (receiveInfoServiceResult.getData().getGoldNum() > 0) {
                IMNetEaseManager.get().sendLuckyMoneyMsgToIM(redLuckyMoneyAttachment);
            }
            if (getMvpView() != null) {
                getMvpView().showLuckyMoney(redLuckyMoneyAttachment, receiveInfoServiceResult, throwable1);
            }
        } else {
            // On failure only a toast with the error text appears; the view is not called.
            ToastUtils.show(throwable1.getMessage());
        }
    }

    /**
     * The uid list holds the owner, the current user and every seated member, with no
     * de-duplication; if the owner is seated, the owner uid appears twice. The current room must
     * be set, since its uid is read without a check.
     */
    public void loadRoomCharmValues(long roomUid) {
        List<String> giftUids = new ArrayList<>();
        // 要查询魅力值的成员包括房主、自己和麦上成员
        giftUids.add(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()));
        giftUids.add(String.valueOf(AuthModel.get().getCurrentUid()));
        SparseArray<RoomQueueInfo> roomQueueInfoSparseArray = AvRoomDataManager.get().getmMicQueueMemberMap();
        // Seat keys in the SparseArray need not run from 0 to size-1, so each key is read with
        // keyAt before looking up the entry; seats without a chat member are skipped.
        for (int i = 0; i < roomQueueInfoSparseArray.size(); i++) {
            int key = roomQueueInfoSparseArray.keyAt(i);
            if (roomQueueInfoSparseArray.get(key).mChatRoomMember != null) {
                giftUids.add(roomQueueInfoSparseArray.get(key).mChatRoomMember.getAccount());
            }
        }
        // On success the values are written into the seat cache, broadcast and shown through
        // onCharmValuesLoaded.
        avRoomModel.getRoomCharmValues(roomUid, giftUids)
                .doOnSuccess(result -> onCharmValuesLoaded(result))
                .compose(bindToLifecycle())
                .subscribe();
    }

    /**
     * Nothing happens unless both the data and its list are present. This path writes the cache
     * and the view directly and does not pass through refreshCharmValues, so lastSyncTime and the
     * charmValueResult field are left as they were.
     */
    private void onCharmValuesLoaded(ServiceResult<CharmValueResult> result) throws Exception {
        if (result.getData() != null && result.getData().getGiftValues() != null) {
            // 设置房主魅力值
            RoomQueueInfo roomOwerInfo = AvRoomDataManager.get().getmRoomOwerInfo();
            if (roomOwerInfo != null && roomOwerInfo.mChatRoomMember != null) {
                for (CharmValueInfo charmValueInfo : result.getData().getGiftValues()) {
                    // The numeric uid is turned into a string to match the member account, e.g.
                    // uid 1001 matches account "1001"; every matching entry in the list overwrites
                    // the owner's value, so the last one wins.
                    if (String.valueOf(charmValueInfo.getUid()).equals(roomOwerInfo.mChatRoomMember.getAccount())) {
                        roomOwerInfo.setCharmValue(charmValueInfo.getGiftValue());
                    }
                }
            }
            // The full result is cached first so that the view refresh below reads the new values.
            AvRoomDataManager.get().setCharmValueResult(result.getData());
            // The same values go out to the room as a charm message so other members can update
            // too.
            sendCharmValueMessage(result.getData());
            getMvpView().onCharmValuesRefreshed();
        }
    }

    /**
     * 清除魅力值
     */
    public void clearCharmValue(long roomUid, final long uid) {
        SparseArray<RoomQueueInfo> roomQueueInfoSparseArray = AvRoomDataManager.get().getmMicQueueMemberMap();
        StringBuilder giftIds = new StringBuilder();
        for (int i = 0; i < roomQueueInfoSparseArray.size(); i++) {
            int key = roomQueueInfoSparseArray.keyAt(i);
            if (roomQueueInfoSparseArray.get(key).mChatRoomMember != null) {
                giftIds.append(roomQueueInfoSparseArray.get(key).mChatRoomMember.getAccount()).append(",");
            }
        }
        if (giftIds.length() > 0) {
            giftIds.deleteCharAt(giftIds.length() - 1);
        }
        // The server clears the charm value of the given uid in this room; success hands the
        // returned list to handleClearResult.
        avRoomModel.clearCharmValueByUid(roomUid, uid)
                .compose(bindToLifecycle())
                .subscribe(new OldHttpObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleClearResult((ServiceResult) data);
                    }

                    public void handleClearResult(ServiceResult<CharmValueResult> result) {
                        // A missing result or missing data ends the handler with no broadcast and
                        // no refresh.
                        if (result == null) {
                            return;
                        }
                        CharmValueResult charmValueResult = result.getData();
                        if (charmValueResult == null) {
                            return;
                        }
                        // A zero entry for the cleared uid is added to the end of the list, so the
                        // member drops to 0 even if the server list leaves them out; when the list
                        // already has that uid, refreshCharmValues handles the zero entry later,
                        // and its value is the one the view ends with.
                        CharmValueInfo charmValueInfo = new CharmValueInfo();
                        charmValueInfo.setGiftValue(0);
                        charmValueInfo.setUid(uid);

                        List<CharmValueInfo> charmValueInfoList = charmValueResult.getGiftValues();
                        if (charmValueInfoList == null) {
                            charmValueInfoList = new ArrayList<>();
                        }
                        charmValueInfoList.add(charmValueInfo);
                        charmValueResult.setGiftValues(charmValueInfoList);
                        // The adjusted list is broadcast to the room first and then applied
                        // locally through refreshCharmValues, which still drops it if its sync
                        // time is not newer than lastSyncTime.
                        sendCharmValueMessage(charmValueResult);
                        refreshCharmValues(charmValueResult);
                    }

                    // Failures are ignored; no toast and no view callback.
                    @Override
                    public void onFail(RequestError error) {
                    }

                });
    }

    private void sendCharmValueMessage(CharmValueResult charmValueResult) {
        // A null result or no current room means nothing is sent.
        if (charmValueResult == null) {
            return;
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        AuthModel.get().getCurrentUid();
        // The attachment carries the result's sync time and full value list; the two constructor
        // codes are fixed here.
        CharmValueAttachment attachment = new CharmValueAttachment(42, 421);
        attachment.setSyncTime(charmValueResult.getSyncTime());
        attachment.setGiftValues(charmValueResult.getGiftValues());
        // The chat room session id is the room id written as a string.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
        // The send outcome is not used; both callbacks do nothing.
        IMNetEaseManager.get().sendChatRoomMessage(message, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSent((ChatRoomMessage) data);
            }

            @Override
            public void onFail(int code, String error) {
                // 消息发送失败的处理，这里没有使用到
            }

            public void handleSent(ChatRoomMessage data) {
                // 消息发送成功的处理，这里暂时不需要
            }

        });
    }

    /**
     * 关闭魅力值
     */
    public void closeCharmValue(long roomUid) {
        // Only success reaches the view through onCharmValueClosed; an error is dropped without
        // notice.
        avRoomModel.closeRoomCharmValue(roomUid)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCloseResult((ServiceResult) data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 关闭魅力值失败的处理，这里没有使用到
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    public void handleCloseResult(ServiceResult<Void> result) {
                        getMvpView().onCharmValueClosed();
                    }
                });
    }

    /**
     * 打开魅力值
     */
    public void openCharmValue(long roomUid) {
        // Mirrors closeCharmValue: success calls onCharmValueOpened, an error is dropped.
        avRoomModel.openRoomCharmValue(roomUid)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleOpenResult((ServiceResult) data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 打开魅力值失败的处理，这里没有使用到
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    public void handleOpenResult(ServiceResult<Void> result) {
                        getMvpView().onCharmValueOpened();
                    }
                });
    }

    /**
     * 下麦操作
     */
    public void downMic(int micPosition, boolean stopNeedPlay) {
        // Without a current room the request is not sent.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        int micPos = micPosition;
        // The current uid as a string is used in the logs and passed to onMicDown.
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        // The model is asked to take the current user off this seat; the view is updated only in
        // the success path.
        homePartyModel.downMicroPhone(micPos, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleDownResult((String) data);
            }

            @Override
            public void onFail(int code, String error) {
                // Failure is only logged; the view keeps showing the user on the seat.
                Logger.i("用户%1$s下麦失败：%2$s----", me, error);
            }

            public void handleDownResult(String data) {
                Logger.i("用户%1$s下麦成功：%2$s", me, data);
                if (getMvpView() == null) {
                    return;
                }
                // onMicDown always runs on success; onMicDownComplete runs only when stopNeedPlay
                // is false, so a caller passing true gets the first callback and not the second.
                getMvpView().onMicDown(me, micPos);
                if (!stopNeedPlay) {
                    getMvpView().onMicDownComplete();
                }
            }
        });
    }

    /**
     * 上麦申请
     */
    public void requestUpMic(int micPosition, String me, boolean isInvited) {
        // Without a current room the request is dropped before any menu or model call.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Order matters here. An invitation clears the dragon flag and goes straight up the mic.
        // Otherwise an open KTV room with the owner on mic shows the owner menu before the dragon
        // state is looked at, and a started dragon shows a confirm menu instead of going straight
        // up the mic.
        if (isInvited) {
            AvRoomDataManager.get().haveStartDragon = false;
            doUpMic(micPosition, me, isInvited, roomInfo);
        } else if (roomInfo.isOpenKTV() && AvRoomDataManager.get().isOwnerOnMic()) {
            // With no attached view the menu cannot be shown, so the request ends here without
            // going up.
            if (getMvpView() != null) {
                getMvpView().showOwnerMicMenu(micPosition, me, isInvited, roomInfo);
            }
        } else if (AvRoomDataManager.get().haveStartDragon) {
            if (getMvpView() != null) {
                getMvpView().showUpMicMenu(micPosition, me, isInvited, roomInfo);
            }
        } else {
           // The plain case, with no KTV-owner conflict and no running dragon, uses the same
           // delayed doUpMic as an invitation.
           doUpMic(micPosition, me, isInvited, roomInfo);
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on this handler, so only the
     * last request within 50 ms is sent; tapping seat 3 and then seat 5 twenty milliseconds later
     * sends only the request for seat 5.
     */
    public void doUpMic(int micPosition, String me, boolean isInvited, RoomInfo roomInfo) {
        // 取消尚未执行的上麦请求，延迟50ms再上麦
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The room owner uid goes as a string, with the isInvited flag passed through
                // unchanged.
                homePartyModel.upMicroPhone(micPosition, me, String.valueOf(roomInfo.getUid()), isInvited, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUpResult((String) data);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Failure is only logged; onMicUp is not called.
                        Logger.i("用户%1$s上麦失败：%2$s----", me, msg);
                    }

                    public void handleUpResult(String data) {
                        Logger.i("用户%1$s上麦成功：%2$s", me, data);
                        if (getMvpView() != null) {
                            getMvpView().onMicUp(me, micPosition);
                        }
                    }
                });
            }
        }, 50L);
    }

    /**
     * 邀请上麦
     */
    public void inviteToMic(long uid, int position) {
        // A user already seated is neither invited nor moved.
        if (AvRoomDataManager.get().isOnMic(uid)) {
            return;
        } else if (AvRoomDataManager.get().isOwner(uid)) { // 房主直接上麦
            // The room owner goes up directly through requestUpMic with isInvited true, which
            // clears the dragon flag and skips the KTV and dragon menus.
            requestUpMic(position, String.valueOf(uid), true);
        } else { // 其他用户发送上麦邀请
            // Anyone else gets an IM invitation to this seat instead of being moved.
            IMNetEaseManager.get().inviteMicroApi(uid, position);
        }
    }

    /**
     * Works out which member a tap refers to, then builds a menu from the caller's role (owner,
     * admin or ordinary user) and the target's state, using items the view creates and keys by
     * number.
     */
    public void showMemberMenu(int micPosition, String uid, boolean isManager) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RoomQueueInfo roomQueueInfo = null;
        ChatRoomMember member = null;
        RoomMicInfo roomMicInfo = null;
        // A tap on the room's away seat reads the owner's queue info instead of the seat queue.
        if (AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null
                && micPosition == AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition()) {
            roomQueueInfo = AvRoomDataManager.get().getmRoomOwerInfo();
        } else {
            roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        }

        // Position -1 with no queue entry also falls back to the owner's info.
        if (micPosition == -1 && roomQueueInfo == null) {
            roomQueueInfo = AvRoomDataManager.get().getmRoomOwerInfo();
        }

        // With no seat entry the member is looked up in the chat room by uid, and no mic info is
        // available, so the mute and lock items below are skipped.
        if (roomQueueInfo == null) {
            member = AvRoomDataManager.get().getChatRoomMember(uid);
        } else {
            member = roomQueueInfo.mChatRoomMember;
            roomMicInfo = roomQueueInfo.mRoomMicInfo;
        }
        if (member == null) {
            if (TextUtils.isEmpty(uid)) {
                ToastUtils.show("数据异常，请退出房间重试");
                return;
            } else {
                member = new ChatRoomMember();
                member.setAccount(uid);
                UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(AccountUtils.toUid(uid));
                if (userInfo != null) {
                    member.setNick(userInfo.getNick());
                }
            }
        }
        // Checks whether the tapped member is the current user by comparing account strings.
        boolean isMySelf = Objects.equals(String.valueOf(UserHelper.getCurrentUid()), member.getAccount());
        boolean isManagerOp = AvRoomDataManager.get().isRoomAdmin(member.getAccount());
        boolean isOwner = AvRoomDataManager.get().isRoomOwner(member.getAccount());
        boolean onMic = AvRoomDataManager.get().isOnMic(member.getAccount());
        List<MenuItem2> menuItems = new ArrayList<>();
        // The items come from the view, so with no view there is nothing to build or show.
        if (getMvpView() == null) {
            return;
        }
        SparseArray<MenuItem2> itemSparseArray = getMvpView().buildMenuItems(micPosition, member, roomInfo);
        // Position -5 shows only keys 10 and 15, whatever the caller's role.
        if (micPosition == -5) {
            menuItems.add(itemSparseArray.get(10));
            menuItems.add(itemSparseArray.get(15));
            if (getMvpView() != null) {
                getMvpView().showMenuItems(menuItems, member.getAccount());
            }
            return;
        }
        // 主持人身份显示此项
        if (AvRoomDataManager.get().isRoomOwner()) {
            // For a tap on another member, the owner always gets keys 0, 10 and 15, then key 2 for
            // a seated non-owner target or key 12 for an unseated one. Example: a seated, muted,
            // unlocked non-admin gives 0, 10, 15, 2, 6, 13, 3, 7, 9, plus 16 when gift values are
            // shown.
            if (!isMySelf) { // 不是自己时
                menuItems.add(itemSparseArray.get(0));
                menuItems.add(itemSparseArray.get(10));
                menuItems.add(itemSparseArray.get(15));
                if (onMic) {
                    if (!isOwner) { // 房主不能被抱下麦
                        menuItems.add(itemSparseArray.get(2));
                    }
                } else {
                    menuItems.add(itemSparseArray.get(12));
                }
                //麦的状态
                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        menuItems.add(itemSparseArray.get(6));
                    } else {
                        menuItems.add(itemSparseArray.get(1));
                    }
                    //麦的锁定状态
                    if (roomMicInfo.isMicLock()) {
                        menuItems.add(itemSparseArray.get(14));
                    } else {
                        menuItems.add(itemSparseArray.get(13));
                    }
                }
                menuItems.add(itemSparseArray.get(3));
                // Key 7 is added for a non-admin target and key 8 for an admin.
                if (!isManagerOp) {
                    menuItems.add(itemSparseArray.get(7));
                } else {
                    menuItems.add(itemSparseArray.get(8));
                }

                menuItems.add(itemSparseArray.get(9));
                if (AvRoomDataManager.get().mCurrentRoomInfo.isShowGiftValue()) {
                    //清空魅力值
                    menuItems.add(itemSparseArray.get(16));
                }

            } else {
                // 主持在自己头像点击
                if (roomMicInfo != null) { // 不在麦上时不会有麦相关的信息
                    if (roomMicInfo.isMicMute()) {
                        menuItems.add(itemSparseArray.get(6));
                    } else {
                        menuItems.add(itemSparseArray.get(1));
                    }
                    //麦的锁定状态
                    if (roomMicInfo.isMicLock()) {
                        menuItems.add(itemSparseArray.get(14));
                    } else {
                        menuItems.add(itemSparseArray.get(13));
                    }
                }
                if (roomInfo.isShowGiftValue()) {
                    //清空魅力值
                    menuItems.add(itemSparseArray.get(16));
                }
            }
            if (getMvpView() != null) {
                getMvpView().showMenuItems(menuItems, member.getAccount());
            }
            // 管理身份显示此项
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            if (!isMySelf) {
                // True when the target sits on the owner's away seat; then the admin gets only
                // keys 0, 10 and 15, and no seat or member actions.
                boolean inAheadMic = AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null
                        && AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() == micPosition;
                menuItems.add(itemSparseArray.get(0));
                menuItems.add(itemSparseArray.get(10));
                menuItems.add(itemSparseArray.get(15));
                if (!inAheadMic) {
                    if (onMic) {
                        if (!isOwner) { // 房主不能被抱下麦
                            menuItems.add(itemSparseArray.get(2));
                        }
                    } else {
                        menuItems.add(itemSparseArray.get(12));
                    }
                    //麦的状态
                    if (roomMicInfo != null) {
                        if (roomMicInfo.isMicMute()) {
                            menuItems.add(itemSparseArray.get(6));
                        } else {
                            menuItems.add(itemSparseArray.get(1));
                        }
                        //麦的锁定状态
                        if (roomMicInfo.isMicLock()) {
                            menuItems.add(itemSparseArray.get(14));
                        } else {
                            menuItems.add(itemSparseArray.get(13));
                        }
                    }

                    // Keys 3 and 9 are offered only when the target is neither an admin nor the
                    // owner.
                    if (!isManagerOp && !isOwner) {
                        menuItems.add(itemSparseArray.get(3));
                        menuItems.add(itemSparseArray.get(9));
                    } else {
                        if (!onMic && !menuItems.contains(itemSparseArray.get(12))) {
                            menuItems.add(itemSparseArray.get(12));
                        }
                    }

                }
            } else {
                // 管理在自己头像点击
                if (onMic) {
                    // A seated admin tapping themselves gets key 5, followed by the mute and lock
                    // pair when seat info exists.
                    menuItems.add(itemSparseArray.get(5));
                }
                if (roomMicInfo != null) { // 不在麦上时不会有麦相关的信息
                    if (roomMicInfo.isMicMute()) {
                        menuItems.add(itemSparseArray.get(6));
                    } else {
                        menuItems.add(itemSparseArray.get(1));
                    }
                    //麦的锁定状态
                    if (roomMicInfo.isMicLock()) {
                        menuItems.add(itemSparseArray.get(14));
                    } else {
                        menuItems.add(itemSparseArray.get(13));
                    }
                }
            }
            // In the admin branch, key 16 is added for self and others alike whenever gift values
            // are shown.
            if (roomInfo.isShowGiftValue()) {
                //清空魅力值
                menuItems.add(itemSparseArray.get(16));
            }
            if (getMvpView() != null) {
                getMvpView().showMenuItems(menuItems, member.getAccount());
            }
            // 普通用户
        } else if (isMySelf) {
            // An ordinary user tapping themselves gets key 5 only when seated; when not seated an
            // empty list is still passed to showMenuItems.
            if (onMic) {
                menuItems.add(itemSparseArray.get(5));
            }
            //显示菜单选项
            if (getMvpView() != null) {
                getMvpView().showMenuItems(menuItems, member.getAccount());
            }
        } else {
            // An ordinary user tapping someone else gets keys 0, 10 and 15.
            menuItems.add(itemSparseArray.get(0));
            menuItems.add(itemSparseArray.get(10));
            menuItems.add(itemSparseArray.get(15));
            //显示菜单选项
            getMvpView().showMenuItems(menuItems, member.getAccount());
        }
    }


    /**
     * The seat is opened with the room owner uid; both outcomes are only logged, and the logs use
     * the room id.
     */
    public void openMic(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        homePartyModel.openMicroPhone(micPosition, roomInfo.getUid(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleOpenResult((Integer) data);
            }

            @Override
            public void onFail(int code, String error) {
                Logger.i("用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getRoomId()), error);
            }

            public void handleOpenResult(Integer data) {
                Logger.i("用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getRoomId()), data);
            }
        });
    }

    /**
     * Mirror of openMic using closeMicroPhone; results are only logged.
     */
    public void closeMic(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        homePartyModel.closeMicroPhone(micPosition, roomInfo.getUid(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleCloseResult((Integer) data);
            }

            @Override
            public void onFail(int code, String error) {
                Logger.i("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getRoomId()), error);
            }

            public void handleCloseResult(Integer data) {
                Logger.i("用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getRoomId()), data);
            }
        });
    }

    /**
     * The Disposable returned by subscribe is not kept, which this annotation lets lint accept.
     */
    @SuppressLint("CheckResult")
    public void sendTextMessage(String content) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A missing room or empty text sends nothing.
        if (roomInfo == null || TextUtils.isEmpty(content)) {
            return;
        }

        IMNetEaseManager.get()
                .sendTextMsg(roomInfo.getRoomId(), content)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage data, Throwable error) throws Exception {
                        handleTextResult(data, error);
                    }


                    public void handleTextResult(ChatRoomMessage data, Throwable error) throws Exception {
                        if (error != null) {
                            // An anti-spam rejection is written to the Android log, any other
                            // error to Logger; neither reaches the view.
                            if (error instanceof AntiSpamHitException) {
                                Log.e("sendTextMsg", error.getMessage());
                            } else {
                                Logger.i("发送房间信息失败:" + error.getMessage());
                            }
                            return;
                        }
                        // On success the view is told first, then the sent message is passed to
                        // addMessagesImmediately.
                        if (getMvpView() != null) {
                            getMvpView().onTextSent();
                        }
                        IMNetEaseManager.get().addMessagesImmediately(data);
                        Logger.i("发送房间信息成功:" + data);
                    }
                });

    }

    /**
     * Returns early when no room is current.
     */
    @SuppressLint("CheckResult")
    public void checkRoomQueue(RoomQueueInfo roomQueueInfo) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

    }

    public void reportRoomIn() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The current uid goes as a string together with the room owner uid.
        long me = AuthModel.get().getCurrentUid();
        // delay shifts only the result signal by one second; the request itself starts as soon as
        // subscribe runs, and its result is ignored.
        avRoomModel.userRoomIn(String.valueOf(me), roomInfo.getUid())
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void sendScreenStatusMessage(boolean isClose) {
        // Closing adds two messages through addCloseScreenMessages, first the one from
        // getFirstMessageContent and then the tip; opening adds only the tip.
        if (isClose) {
            ChatRoomMessage msg = ChatRoomMessageBuilder.createTipMessage("消息：管理员已关闭聊天公屏");
            ChatRoomMessage msg1 = IMNetEaseManager.get().getFirstMessageContent();
            msg.setContent("消息：管理员已关闭聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(msg1);
            IMNetEaseManager.get().addCloseScreenMessages(msg);
        } else {
            ChatRoomMessage msg = ChatRoomMessageBuilder.createTipMessage("消息：管理员已开启聊天公屏");
            msg.setContent("消息：管理员已开启聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(msg);
        }
    }

    /**
     * A current room must be set, since its quality and id are read without a check. The channel
     * is reset and the player stopped before rejoining; quality 1 uses reJoinChannel, 2 uses
     * reJoinHighQualityChannel, and any other value leaves the channel reset with no rejoin.
     */
    public void rejoinRtcChannel() {
        RtcEngineManager.get().resetChannel();
        PlayerModel.get().stop();
        long me = AuthModel.get().getCurrentUid();
        if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 1) {
            RtcEngineManager.get().reJoinChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), me);
        } else if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
            RtcEngineManager.get().reJoinHighQualityChannel(
                    AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), me, true);
        }
    }

    public void sendFaceResult(String result, boolean finallySuccess) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Both branches parse the result and store it as the room's dragons; they differ only in
        // the message code (471 or 474) and in whether the sent message is also added to the local
        // list.
        if (finallySuccess) {

            ChatRoomMessage message = buildFaceMessage(roomInfo, parseDragons(result), 471);
            IMNetEaseManager.get().sendChatRoomMessage(message, false)
                    .subscribe(this::onFaceMessageSent);
        } else {
            ChatRoomMessage message = buildFaceMessage(roomInfo, parseDragons(result), 474);
            IMNetEaseManager.get().sendChatRoomMessage(message, false)
                    .subscribe(this::onFaceMessageSentAndStored);
        }
    }

    /**
     * The send error is not read; with no message, dispatchFaceEvent returns at once.
     */
    private void onFaceMessageSent(ChatRoomMessage message, Throwable throwable1) throws Exception {
        dispatchFaceEvent(message);
    }

    /**
     * Same as onFaceMessageSent, and also adds the message to the local list.
     */
    private void onFaceMessageSentAndStored(ChatRoomMessage message, Throwable throwable1) throws Exception {
        dispatchFaceEvent(message);
        IMNetEaseManager.get().addMessages(message);
    }

    public void sendDragonStart() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Sends the dragon values stored by the last parseDragons call, so a result must have been
        // parsed before this runs.
        ChatRoomMessage message = buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 472);
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe(HomePartyPresenter::onDragonStart);
    }

    /**
     * Posts event 46 with the sent message to the room event stream and then adds it to the local
     * list.
     */
    private static void onDragonStart(ChatRoomMessage message, Throwable throwable1) throws Exception {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(46)
                        .setChatRoomMessage(message));
        IMNetEaseManager.get().addMessages(message);
    }

    public void sendDragonEnd() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // Same values as sendDragonStart but with code 473; the handler posts event 48.
        ChatRoomMessage message = buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 473);
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe(HomePartyPresenter::onDragonEnd);
    }

    private static void onDragonEnd(ChatRoomMessage message, Throwable throwable1) throws Exception {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(48)
                        .setChatRoomMessage(message));
        IMNetEaseManager.get().addMessages(message);
    }

    public void showUpMicDragon(int position, String me, boolean isInvited, RoomInfo roomInfo) {
        // Sends the same code-473 message as sendDragonEnd; the up-mic request starts only after
        // the send completes, inside onFaceThenUpMic.
        ChatRoomMessage message = buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 473);
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe((chatRoomMessage, throwable1) -> onFaceThenUpMic(position, me, isInvited, roomInfo, chatRoomMessage, throwable1));
    }

    /**
     * Posts event 48 and stores the message before calling doUpMic, so the message is already in
     * place when the seat request is queued.
     */
    private void onFaceThenUpMic(int micPosition, String me, boolean isInvited, RoomInfo roomInfo, ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(48)
                        .setChatRoomMessage(chatRoomMessage));
        IMNetEaseManager.get().addMessages(chatRoomMessage);
        doUpMic(micPosition, me, isInvited, roomInfo);
    }

    /**
     * The logged-in user must be cached, and diceValues must hold at least three entries, or get
     * throws; e.g. [4, 2, 6] sets the first, second and third numbers to 4, 2 and 6, and the whole
     * list also goes in the receive info's result indexes.
     */
    @NonNull
    private ChatRoomMessage buildFaceMessage(RoomInfo roomInfo, List<Integer> diceValues, int second) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        List<FaceReceiveInfo> faceReceiveInfos = new ArrayList<>();
        FaceReceiveInfo faceReceiveInfo = new FaceReceiveInfo();
        faceReceiveInfo.setNick(userInfo.getNick());
        faceReceiveInfo.setFaceId(26);
        faceReceiveInfo.setUid(userInfo.getUid());
        faceReceiveInfo.setResultIndexes(diceValues);
        faceReceiveInfos.add(faceReceiveInfo);
        // The attachment's first code is 47, the one dispatchFaceEvent checks for; the second code
        // comes from the caller.
        FaceAttachment faceAttachment = new FaceAttachment(47, second);
        faceAttachment.setUid(userInfo.getUid());
        faceAttachment.setFirstNum(diceValues.get(0));
        faceAttachment.setSecondNum(diceValues.get(1));
        faceAttachment.setThirdNum(diceValues.get(2));
        return ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()),
                faceAttachment);
    }

    /**
     * Expects the List.toString form: "[4, 2, 6]" loses its brackets, splits on comma-space into
     * "4", "2", "6" and becomes [4, 2, 6]. Text like "4,2,6" stays one token and Integer.valueOf
     * throws NumberFormatException.
     */
    private List<Integer> parseDragons(String result) {
        List<Integer> dragonIds = new ArrayList<>();
        String[] si = result.replace("[", "").replace("]", "").split(", ");
        for (String s : si) {
            dragonIds.add(Integer.valueOf(s));
        }
        // The parsed list replaces the room's dragons, which sendDragonStart, sendDragonEnd and
        // showUpMicDragon later send.
        AvRoomDataManager.get().dragons = dragonIds;
        return dragonIds;
    }

    /**
     * Posts event 47 only for a custom message whose attachment has first code 47; anything else
     * is ignored.
     */
    private void dispatchFaceEvent(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        if (message.getMsgType() != MsgTypeEnum.custom) {
            return;
        }
        CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
        if (customAttachment.getFirst() != 47) {
            return;
        }
        FaceAttachment robotAttachment = (FaceAttachment) customAttachment;
        if (robotAttachment == null) {
            return;
        }
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(47)
                        .setChatRoomMessage(message));
    }

    /**
     * Returns the request unsubscribed, so nothing is sent until the caller subscribes; a current
     * room must be set because its uid is read at once.
     */
    public Single<String> openKtv() {
        return KtvModel.get()
                .openKtvMode(AvRoomDataManager.get()
                        .mCurrentRoomInfo.getUid());
    }

    /**
     * Same as openKtv but calls closeKtvMode.
     */
    public Single<String> closeKtv() {
        return KtvModel.get()
                .closeKtvMode(AvRoomDataManager.get()
                        .mCurrentRoomInfo.getUid());
    }

    /**
     * 刷新房间魅力值
     */
    public void refreshCharmValues(CharmValueResult charmValueResult) {
        // Flow for one result: drop it unless its sync time beats lastSyncTime, record the time,
        // cache the whole result, split it into entries, keep only entries that differ from the
        // previous result, then update the view for each on the main thread and store the result
        // as the new previous. Example: previous {A:10, B:5}, new {A:10, B:7} at a later time
        // sends only B to the view.
        Observable.just(charmValueResult)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .filter(this::hasNewSyncTime)
                .doOnNext(result -> updateSyncTime(charmValueResult, result))
                .doOnNext(result -> cacheCharmValueResult(charmValueResult, result))
                .flatMap(HomePartyPresenter::giftValuesFlow)
                .filter(charmValue -> isChangedCharm(charmValueResult, charmValue))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::updateCharmOnMic)
                .doOnComplete(() -> setLastCharmResult(charmValueResult))
                .subscribe();
    }

    /**
     * A null result or one whose time is equal or older is dropped, so replaying a broadcast with
     * the same sync time updates nothing.
     */
    private boolean hasNewSyncTime(CharmValueResult result) throws Exception {
        // 最新的魅力值上有最新的时间戳
        return result != null && result.getSyncTime() > lastSyncTime;
    }

    private void updateSyncTime(CharmValueResult charmValueResult, CharmValueResult result) throws Exception {
        // The time is recorded before any entry reaches the view, so another result with the same
        // time is rejected even while this one is still being applied.
        lastSyncTime = charmValueResult.getSyncTime();
    }

    private static void cacheCharmValueResult(CharmValueResult charmValueResult, CharmValueResult result) throws Exception {
        // The full result, including unchanged entries, is cached before per-entry filtering.
        AvRoomDataManager.get().setCharmValueResult(charmValueResult);
    }

    private static ObservableSource<CharmValueInfo> giftValuesFlow(CharmValueResult result) throws Exception {
        // Entries are emitted in list order, so for a uid listed twice the later entry is applied
        // last.
        return Observable.fromIterable(result.getGiftValues());
    }

    private boolean isChangedCharm(CharmValueResult charmValueResult, CharmValueInfo charmValue) throws Exception {
        return isNewGiftValue(charmValue, charmValueResult);
    }

    /**
     * applyCharmValue writes the cache and returns the seat position the view should redraw.
     */
    private void updateCharmOnMic(CharmValueInfo charmValue) throws Exception {
        getMvpView().updateCharmView(applyCharmValue(charmValue), charmValue);
    }

    private void setLastCharmResult(CharmValueResult charmValueResult) throws Exception {
        this.charmValueResult = charmValueResult;
    }

    /**
     * An entry counts as new unless the previous result has the same uid with the same value; with
     * no previous result every entry is new, and a null entry never is.
     */
    private boolean isNewGiftValue(CharmValueInfo value, CharmValueResult result) {
        if (value == null) {
            return false;
        }
        // 是原有的魅力值
        if (charmValueResult != null && charmValueResult.getGiftValues() != null) {
            for (CharmValueInfo charmValueInfo : charmValueResult.getGiftValues()) {
                if (charmValueInfo.getUid() == value.getUid() && charmValueInfo.getGiftValue() == value.getGiftValue()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes the value into the seat cache and, if the uid matches the owner's mic info, into the
     * owner's entry too. It returns the member's seat; if that seat has no member, it returns the
     * away seat when the owner matched in away mode, otherwise -2. E.g. the owner away on seat 8
     * gives 8, an unseated non-owner gives -2.
     */
    private int applyCharmValue(CharmValueInfo value) {
        int position = AvRoomDataManager.get().getMicPosition(value.getUid());
        boolean ownerFind = false;
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (roomQueueInfo != null) {
            roomQueueInfo.setCharmValue(value.getGiftValue());
        }
        RoomQueueInfo roomOwerInfo = AvRoomDataManager.get().getmRoomOwerInfo();
        if (roomOwerInfo != null && roomOwerInfo.mRoomMicInfo != null && value.getUid() == roomOwerInfo.mRoomMicInfo.getUid()) {
            roomOwerInfo.setCharmValue(value.getGiftValue());
            ownerFind = true;
        }
        if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null) {
            if (ownerFind && AvRoomDataManager.get().mCurrentRoomInfo != null
                    && AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode()
                    && AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null) {
                return AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition();
            }
            position = -2;
        }
        return position;
    }
}
