/*
 * Drives the home page view in three ways: it shows or hides content based on the cached user's
 * juvenile status, it finds or opens the current user's live room, and it keeps the top-room list
 * fresh. The room path runs refreshUserInfo, then the certification check, then checkCurrentRoom,
 * then openNewRoom. After a code 1500 failure, quitRoomThenOpen quits and runs openNewRoom again.
 * The top list is reloaded silently by a one-second interval started in onCreatePresenter and by
 * onResumePresenter. Both go through lastRefreshTime, lastUid and isResumed to decide whether 40
 * seconds have passed or the account changed.
 */
package com.priderex.duanhun.ui.home.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.rookieic.RookieicModel;
import com.priderex.duanhun.rookieic.misc.RookieicMisc;
import com.priderex.duanhun.ui.home.view.HomePageView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.certification.CertificationModel;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.HomeTop;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePresenter extends BaseMvpPresenter<HomePageView> {

    private long lastRefreshTime = -1;//首页List上次刷新的时间
    /**
     * Uid used by the last top-list load. onResumePresenter compares it with the current uid, so
     * an account switch forces a reload even inside the 40-second window.
     */
    private long lastUid = 0;
    /**
     * Cleared in onPausePresenter and set in onResumePresenter. The periodic tick reloads only
     * while this is true, so a paused page makes no top-list requests.
     */
    private boolean isResumed = true;

    /**
     * The cached login user decides visibility: a juvenile user gets hideEmpty, while an adult or
     * a missing cached user gets showEmpty.
     */
    public void checkJuvenileMode() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && userInfo.isJuvenileStatus()) {//未成年人
            mMvpView.hideEmpty();
        } else {
            mMvpView.showEmpty();
        }
    }

    /**
     * Starts the room flow. A juvenile user stops here with the empty view hidden, and a missing
     * cached user only shows the network message. Otherwise fresh user info is fetched and routed
     * through handleUserInfo.
     */
    public void refreshUserInfo() {
        if (isJuvenile()) {
            mMvpView.hideEmpty();
            return;
        }
        UserInfo cacheInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheInfo != null) {
            UserModel.get()
                    .getUserInfo(cacheInfo.getUid(), true)
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<UserInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mMvpView.showMessage("请稍后...");
                        }


                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            handleUserInfo(userInfo);

                        }

                        /**
                         * 打开认证列表
                         **/
                        public void handleUserInfo(UserInfo userInfo) {
                            // Every non-null user ends at checkCurrentRoom. A certified user or an
                            // unrecognised certification type goes there directly; the guide and
                            // force cases go through the action handed to setLoadingWithAction. A
                            // null user only hides the refresh.
                            mMvpView.hideRefresh();
                            if (userInfo != null) {
                                if (userInfo.isCertified()) {//实名认证完成,否则弹出实名认证
                                    checkCurrentRoom();
                                } else {
                                    int certifyStatus = CertificationModel.get().getCertificationType();
                                    switch (certifyStatus) {
                                        case CertificationModel.CER_TYPE_GUIDE://未认证
                                            // The two cases differ only in the boolean passed to
                                            // the view, false for guide and true for force. In
                                            // both, the view is given checkCurrentRoom as the
                                            // action to run later.
                                            mMvpView.setLoadingWithAction(false, () -> {
                                                proceedAfterCertify();
                                            });
                                            break;
                                        case CertificationModel.CER_TYPE_FORCE://未通过
                                            mMvpView.setLoadingWithAction(true, () -> {
                                                proceedAfterCertifyRetry();
                                            });
                                            break;
                                        default:
                                            checkCurrentRoom();
                                            break;
                                    }
                                }
                            }
                        }

                        private void proceedAfterCertifyRetry() {
                            checkCurrentRoom();
                        }

                        private void proceedAfterCertify() {
                            checkCurrentRoom();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (mMvpView != null) {
                                mMvpView.hideRefresh();
                                mMvpView.showMessage("网络异常");
                            }
                        }
                    });
        } else {
            mMvpView.showMessage("网络异常");
        }
    }

    private boolean isJuvenile() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        return userInfo != null && userInfo.isJuvenileStatus();
    }

    /**
     * 是否有直播间
     */
    public void checkCurrentRoom() {
        // Asks the server for the current uid's room. A null or invalid RoomInfo leads to
        // openNewRoom, and a valid one shows that room's owner uid. On failure only a toast
        // appears, and the refresh indicator is not hidden.
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(AuthModel.get().getCurrentUid()), new ResultCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                mMvpView.hideRefresh();
                if (roomInfo == null) {
                    openNewRoom();
                } else if (roomInfo.isValid()) {
                    mMvpView.showRoomId(roomInfo.getUid());
                } else {
                    openNewRoom();
                }
            }

            @Override
            public void onFail(int code, String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * Opens a room for the current uid, passing the fixed argument 3 and empty strings for the
     * remaining fields.
     */
    private void openNewRoom() {
        AvRoomModel.get().openRoom(AuthModel.get().getCurrentUid(),
                3, "",
                "", "", "")
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<RoomResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RoomResult roomResult) {

                        // Outcomes: success with data shows the new room's uid. Success with null
                        // data falls through both branches to the 未知错误 toast. A failure with code
                        // 1500 quits and reopens, and any other failure toasts the server error.
                        if (roomResult != null && roomResult.isSuccess() && roomResult.getData() != null) {
                            mMvpView.showRoomId(roomResult.getData().getUid());
                        } else if (roomResult != null && !roomResult.isSuccess()) {
                            if (roomResult.getCode() == 1500) {
                                quitRoomThenOpen();//房间属主已经有房间了
                            } else {
                                ToastUtils.showToast(roomResult.getError());
                            }
                        } else {
                            ToastUtils.showToast("未知错误");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mMvpView != null) {
                            ToastUtils.showToast(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Calls openNewRoom again only after the quit succeeds; a failed quit ends the flow with a
     * toast.
     */
    private void quitRoomThenOpen() {
        mMvpView.showMessage("请稍后...");
        AvRoomModel.get().quitRoomForOurService(new ResultCallback<String>() {

            @Override
            public void onSuccess(String data) {
                openNewRoom();
            }

            @Override
            public void onFail(int code, String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
        EventBus.getDefault().register(this);

        // Emits once per second after a one-second delay. Ticks are observed on the main thread so
        // onPeriodicTick can touch the view, and errors are only printed.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) this::onPeriodicTick, Throwable::printStackTrace);
    }

    private void onPeriodicTick(Long tick) {
        // Both conditions are required. While paused, an expired timestamp does nothing here;
        // onResumePresenter runs its own check when the page returns.
        boolean needUpdateTops = isRefreshExpired() && isResumed;
        if (needUpdateTops) {
            loadHomeTopList(true);
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RookieicMisc event) {
        // A non-null current RookieicModel value puts the view into the network-error plus loading
        // state. A null value only clears loading.
        if (RookieicModel.get().getCurrent() != null) {
            mMvpView.showNetworkError();
            mMvpView.setLoading(true);
        } else {
            mMvpView.setLoading(false);
        }
    }

    public void postUserInfoCompleteEvent() {
        EventBus.getDefault().post(new CurrentUserInfoCompleteEvent());
    }

    /**
     * The non-silent reload: the top-list request toggles banner visibility and toasts its errors,
     * and banners are requested alongside it.
     */
    public void reloadHomeData() {
        loadHomeTopList(false);
        loadHomeBanners();
    }

    private void loadHomeTopList(boolean silent) {
        // With no logged-in uid nothing is requested and lastRefreshTime stays unchanged, so every
        // periodic tick comes back here until a uid exists.
        if (AuthModel.get().getCurrentUid() == 0) {
            if (!silent) mMvpView.setBannerVisible(false);
            return;
        }

        // Both values are recorded before the request. A failed load therefore still counts as a
        // refresh, and the next silent attempt waits the full 40 seconds.
        lastRefreshTime = System.currentTimeMillis();
        lastUid = AuthModel.get().getCurrentUid();

        HomeModel.get()
                .getHomeTopList()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<HomeTop>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // silent controls only this early visibility toggle and the error toast.
                        // Error and success both hide the banner, and success then shows the top
                        // rooms.
                        if (!silent) mMvpView.setBannerVisible(true);
                    }

                    @Override
                    public void onSuccess(List<HomeTop> homeTopList) {
                        onTopRooms(homeTopList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.setBannerVisible(false);
                            if (!silent) ToastUtils.showToast(e.getMessage());
                        }
                    }

                    private void onTopRooms(List<HomeTop> homeTopList) {
                        mMvpView.setBannerVisible(false);
                        mMvpView.showTopRooms(homeTopList);
                    }
                });
    }

    private void loadHomeBanners() {
        HomeModel.get()
                .getHomeBanners()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(this::showHomeBanners, Throwable::printStackTrace);
    }

    /**
     * Banner errors are only logged in loadHomeBanners; only results reach the view.
     */
    private void showHomeBanners(List result) throws Exception {
        mMvpView.showBanners(result);
    }

    public boolean isRefreshExpired() {
        // Fixed 40000 ms window. Example: a load at t = 100000 ms stays fresh through 139999 ms
        // and is expired from 140000 ms. The initial value -1 makes the very first check expired.
        return System.currentTimeMillis() >= lastRefreshTime + 40000;
    }

    @Override
    public void onPausePresenter() {
        super.onPausePresenter();
        isResumed = false;
    }

    @Override
    public void onResumePresenter() {
        super.onResumePresenter();
        isResumed = true;

        // Reloads silently when the account changed since the last load or when the 40-second
        // window has run out.
        if (lastUid != AuthModel.get().getCurrentUid() || isRefreshExpired()) {
            loadHomeTopList(true);
        }
    }
}
