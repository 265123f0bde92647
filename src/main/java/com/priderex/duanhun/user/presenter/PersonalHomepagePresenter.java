/*
 * Drives a user's profile page. loadUserInfo fetches the user, hands it to the view, may show car
 * and floating-screen effect texts, and then starts two more requests: one for the room the user
 * is in and one for the room info of that uid. Results are cached in fields that the getters read
 * back. Follow state is loaded by loadPraiseState and changed by praiseUser. Every request is
 * bound to the presenter's DESTROY event. showSource has to run before the user info arrives if
 * its message is meant to suppress the floating-screen message.
 */
package com.priderex.duanhun.user.presenter;

import android.text.TextUtils;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.user.contract.ProfileView;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;

import io.reactivex.FlowableSubscriber;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

/**
 * 用户个人主页Presenter
 */
public class PersonalHomepagePresenter extends BaseMvpPresenter<ProfileView> {

    /**
     * Set from each successful loadUserInfo response, before the view is updated.
     */
    private UserInfo userInfo;
    /**
     * Last known follow state of the viewed user. It starts false, is set from the isPraised
     * query, falls back to false when that query fails, and takes the requested value after a
     * successful praiseUser.
     */
    private boolean praised = false;
    /**
     * Room the viewed user is currently in. It stays null for the viewer's own profile, a null
     * result or a failed request. It is stored even when the result is not a success.
     */
    private RoomInfo userRoom;
    /**
     * Room info for the viewed uid. Once set, it is only replaced by a response with the same room
     * id (see handleRoomInfo).
     */
    private RoomInfo roomInfo;
    /**
     * A non-empty value here makes handleUserInfo skip the floating-screen effect message.
     */
    private String source;
    /**
     * Current room-event listener; replaced by each listenRoomEvents call.
     */
    private Subscription roomEventSubscription;

    /**
     * Stores the source even when it is empty or null, but only a non-empty one is shown, so at
     * most one of the source and floating-screen messages reaches showMessage.
     */
    public void showSource(String source) {
        this.source = source;
        if (!TextUtils.isEmpty(source)) {
            getMvpView().showMessage(source);
        }
    }

    public void loadUserInfo(long uid) {
        // The response is dropped if DESTROY comes first. A failure only toasts the error message,
        // so neither room request starts.
        UserModel.get().getUserInfo(uid, true)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object userInfo) {
                        handleUserInfo((UserInfo) userInfo);
                    }

                    public void handleUserInfo(UserInfo userInfo) {
                        // The field is written before the view callback, so code reacting to
                        // showUserInfo already sees the new user through this presenter.
                        PersonalHomepagePresenter.this.userInfo = userInfo;
                        getMvpView().showUserInfo(userInfo);
                        if (PersonalHomepagePresenter.this.userInfo != null) {
                            // The car effect is toasted only when all four checks pass: car info
                            // present, in use, status equal to 3, and a non-empty effect string.
                            if (PersonalHomepagePresenter.this.userInfo.getCarInfo() != null
                                    && PersonalHomepagePresenter.this.userInfo.getCarInfo().isUsing()
                                    && PersonalHomepagePresenter.this.userInfo.getCarInfo().getStatus() == 3
                                    && !TextUtils.isEmpty(PersonalHomepagePresenter.this.userInfo.getCarInfo().getEffect())) {
                                getMvpView().showToast(PersonalHomepagePresenter.this.userInfo.getCarInfo().getEffect());
                            }
                            if (TextUtils.isEmpty(source)) {
                                FloatScreenInfo floatScreenInfo = PersonalHomepagePresenter.this.userInfo.getUserFloatingScreenVo();
                                // The floating-screen effect is shown only if it is in use, has
                                // status STATUS_USER_CAN_USE and has non-empty effect text.
                                if (floatScreenInfo != null && floatScreenInfo.isUsing()
                                        && floatScreenInfo.getStatus() == FloatScreenInfo.STATUS_USER_CAN_USE
                                        && !TextUtils.isEmpty(floatScreenInfo.getEffect())) {
                                    getMvpView().showMessage(floatScreenInfo.getEffect());
                                }
                            }
                        }
                        // Both room requests start one after the other without waiting for each
                        // other, so their view callbacks may arrive in either order.
                        if (userInfo != null) {
                            loadUserRoom(uid);
                            loadRoomInfo(uid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    public void loadPraiseState(long uid) {
        // Nothing is requested here. The view gets showLoading, and praised keeps whatever value
        // it had before.
        if (AuthModel.get().getCurrentUid() == uid) { // 如果是当前用户，则不返回关注状态
            getMvpView().showLoading();
            return;
        }

        // Queries whether the current user follows uid; the Object result is cast to Boolean in
        // onSuccess.
        PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object isPraised) {
                        handleFollowState((Boolean) isPraised);
                    }

                    public void handleFollowState(Boolean isPraised) {
                        PersonalHomepagePresenter.this.praised = isPraised;
                        getMvpView().showFollowState(isPraised);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the state falls back to not-followed. The view check covers a
                        // view that has already detached.
                        PersonalHomepagePresenter.this.praised = false;
                        if(getMvpView() != null){
                            getMvpView().showFollowState(false);
                        }
                    }
                });
    }

    /**
     * 获取用户所在的房间信息
     */
    private void loadUserRoom(long uid) {
        // For the viewer's own uid, userRoom is cleared and the view is told to hide loading
        // without a network call.
        if (AuthModel.get().getCurrentUid() == uid) { // 如果是当前用户，则不返回用户所在房间
            userRoom = null;
            getMvpView().hideLoading();
            return;
        }
        AvRoomModel.get().getUserRoom(uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleUserRoom((RoomResult) result);
                    }

                    public void handleUserRoom(RoomResult result) {
                        if (result != null) {
                            // The room data is kept even for a non-success result. The view gets
                            // onFollowSuccess only when the result is a success and the room has a
                            // positive owner uid; for example, a room with uid 0 leads to
                            // hideLoading instead.
                            userRoom = result.getData();
                            if (result.isSuccess() && result.getData() != null && result.getData().getUid() > 0) {
                                getMvpView().onFollowSuccess();
                            } else {
                                getMvpView().hideLoading();
                            }
                        } else {
                            userRoom = null;
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup clears any earlier room, so getUserRoom returns null
                        // afterwards.
                        userRoom = null;
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }
                });
    }

    /**
     * 加载跟随房间信息
     *
     * @param uid 房间所属用户的Uid
     */
    private void loadRoomInfo(long uid) {
        // The uid is sent as a decimal string, for example 10086 becomes "10086".
        AvRoomModel.get().requestRoomInfo(String.valueOf(uid))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Room events are subscribed as soon as the request starts, so a kick-out
                        // that arrives before the room info still reaches the view. Each call
                        // replaces the previous listener, and the last one lives until DESTROY.
                        listenRoomEvents();
                    }

                    @Override
                    public void onSuccess(Object roomInfo) {
                        handleRoomInfo((RoomInfo) roomInfo);
                    }

                    public void handleRoomInfo(RoomInfo roomInfo) {
                        // A null room and an invalid room both report onFollowFailed. Only a room
                        // whose isValid is true reports onRefreshDone.
                        if (roomInfo == null) {
                            getMvpView().onFollowFailed();
                        } else {
                            // The cached room is replaced only when nothing is cached yet or the
                            // new response has the same room id. A response for a different room
                            // id leaves the earlier one in place, while the view callbacks below
                            // still follow the new response.
                            if (PersonalHomepagePresenter.this.roomInfo != null && PersonalHomepagePresenter.this.roomInfo.getRoomId() == roomInfo.getRoomId()) {
                                PersonalHomepagePresenter.this.roomInfo = roomInfo;
                            } else if (PersonalHomepagePresenter.this.roomInfo == null) {
                                PersonalHomepagePresenter.this.roomInfo = roomInfo;
                            }

                            if (roomInfo.isValid()) {
                                getMvpView().onRefreshDone();
                            } else {
                                getMvpView().onFollowFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().onFollowFailed();
                        }
                    }
                });
    }

    /**
     * Subscribes to the IM manager's chat-room event stream until DESTROY. Each call also cancels
     * the subscription kept from the previous call.
     */
    private void listenRoomEvents() {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new FlowableSubscriber() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Cancelling the stored subscription before keeping the new one leaves
                        // only the latest listener from this method active.
                        if (roomEventSubscription != null) {
                            roomEventSubscription.cancel();
                        }
                        roomEventSubscription = s;
                    }

                    @Override
                    public void onNext(Object roomEvent) {
                        handleRoomEvent((RoomEvent) roomEvent);
                    }

                    public void handleRoomEvent(RoomEvent roomEvent) {
                        // A null event is ignored rather than cast or dereferenced.
                        if (roomEvent == null) {
                            return;
                        }
                        // 房间被踢出事件
                        if (roomEvent.getEvent() == 2) {
                            ChatRoomKickOutEvent reason = roomEvent.getReason();
                            // Only kick-outs with reason CHAT_ROOM_INVALID reach the view, as
                            // onFollowFailed. Other reasons and event codes other than 2 are
                            // ignored.
                            if (reason != null && reason.getReason() ==
                                    ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                getMvpView().onFollowFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 关注某用户
     *
     * @param uid     用户id
     * @param praised true为关注，false为取消关注
     */
    public void praiseUser(long uid, final boolean praised) {
        // ErrorConsumer(true) runs as a side effect on errors before the observer's onError toast.
        // The praised flag is passed through unchanged, with true to follow and false to unfollow.
        PraiseModel.get()
                .praise(uid, praised)
                .doOnError(new ErrorConsumer(true))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        handlePraise((String) result);
                    }

                    public void handlePraise(String result) {
                        // The view and the field change only after the server succeeds. The String
                        // result itself is not inspected.
                        getMvpView().setFollowed(praised);
                        PersonalHomepagePresenter.this.praised = praised;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Null for the viewer's own profile, before a room result arrives, and after a failed or null
     * lookup.
     */
    public RoomInfo getUserRoom() {
        return userRoom;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Reflects only the outcomes of loadPraiseState and praiseUser handled by this presenter.
     */
    public boolean isPraised() {
        return praised;
    }
}
