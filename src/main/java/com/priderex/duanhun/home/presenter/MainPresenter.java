package com.priderex.duanhun.home.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.home.view.RoomView;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Presenter of the main screen: leaves the current room and runs the teen-mode timer.
 * <p>
 * While teen mode is on, the timer counts the minutes of use of the day. Five minutes before the
 * daily limit the view shows the prompt (showLoading); once the limit is used up, or during the
 * night hours, the view shows the warning (hideLoading), which stops the timer.
 */
public class MainPresenter extends BaseMvpPresenter<RoomView> {

    /** 青少年模式每日可用时长 (分钟) */
    private static final int DAILY_LIMIT_MINUTES = 40;
    /** 到达限制前多少分钟提示 */
    private static final int PROMPT_BEFORE_MINUTES = 5;
    /** 夜间禁止使用的时段: 22:00 至次日 6:00 */
    private static final int NIGHT_START_HOUR = 22;
    private static final int NIGHT_END_HOUR = 6;

    private Disposable adolesTimer;
    /** 当天已使用的分钟数 */
    private int usedMinutes;
    /** usedMinutes 所属的日期 (一年中的第几天) */
    private int usedDay = -1;

    /**
     * 退出当前房间; 房间退出后的界面处理由房间事件 (20) 完成
     */
    public void exitRoom() {
        AvRoomModel.get().exitRoom(null);
    }

    /**
     * 青少年模式开启时开始计时; 已在计时或未开启时什么也不做
     */
    public void startAdolesTimer() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null || !userInfo.isJuvenileStatus()) {
            return;
        }
        if (adolesTimer != null && !adolesTimer.isDisposed()) {
            return;
        }
        // Tick 0 only checks the night hours; every later tick is one more minute of use.
        adolesTimer = Observable.interval(0, 1, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAdolesTick, Throwable::printStackTrace);
    }

    public void stopAdolesTimer() {
        if (adolesTimer != null) {
            adolesTimer.dispose();
            adolesTimer = null;
        }
    }

    private void onAdolesTick(Long tick) {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_YEAR);
        if (today != usedDay) {
            usedDay = today;
            usedMinutes = 0;
        }
        if (tick > 0) {
            usedMinutes++;
        }
        if (getMvpView() == null) {
            return;
        }
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour >= NIGHT_START_HOUR || hour < NIGHT_END_HOUR || usedMinutes >= DAILY_LIMIT_MINUTES) {
            getMvpView().hideLoading();
        } else if (tick > 0 && usedMinutes == DAILY_LIMIT_MINUTES - PROMPT_BEFORE_MINUTES) {
            getMvpView().showLoading();
        }
    }

    @Override
    public void onDestroyPresenter() {
        stopAdolesTimer();
        super.onDestroyPresenter();
    }
}
