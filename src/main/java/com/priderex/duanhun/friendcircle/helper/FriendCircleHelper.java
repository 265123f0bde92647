package com.priderex.duanhun.friendcircle.helper;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.friendscircle.bean.MsgCounter;
import com.priderex.xchat_android_library.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the unread counters of the friend-circle message centre (likes, mentions, comments) that
 * the server pushes over IM (39/391, posted on RxBus by PayModel). It runs from init until stop
 * (at logout); counters for another account are ignored.
 */
public class FriendCircleHelper {

    private static Disposable disposable;
    private static MsgCounter msgCounter;

    /**
     * Starts listening; does nothing when already running.
     */
    public static void init() {
        if (isRunning()) {
            return;
        }
        disposable = RxBus.get().toObservable(MsgCounter.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FriendCircleHelper::onMsgCounter, Throwable::printStackTrace);
    }

    private static void onMsgCounter(MsgCounter counter) {
        if (counter.getUid() == AuthModel.get().getCurrentUid()) {
            msgCounter = counter;
        }
    }

    public static boolean isRunning() {
        return disposable != null && !disposable.isDisposed();
    }

    /**
     * Stops listening and forgets the counters.
     */
    public static void stop() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        msgCounter = null;
    }
}
