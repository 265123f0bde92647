/*
 * Keeps a service polling BoxModel to open a box every two seconds while started, with 2 as the
 * third argument. On Android O and above a bare foreground notification is posted; on earlier
 * versions it stays a plain started service. Successful results update the cached wallet's gold
 * count and go out on RxBus tagged type 2. The first error broadcasts a failure action, clears the
 * static running flag and stops the polling for good. The static running and autoOpen fields are
 * visible to all code in the process.
 */
package com.priderex.duanhun.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.room.bean.OpenBoxResult;
import com.priderex.xchat_android_core.room.box.BoxModel;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

/**
 * 自动开银矿，每两秒请求一次
 */
public class OpenEgg2Service extends Service {

    /** 运行状态标志 */
    public static boolean running = false;

    /** 开宝箱请求中传递的自动开启标志 */
    public static boolean autoOpen = true;
    /**
     * Subscription for the interval stream; replaced on each start command and disposed in
     * onDestroy.
     */
    private Disposable disposable;

    public static void start(Context context) {
        final Intent intent = new Intent(context, OpenEgg2Service.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Clearing running here, and again in onDestroy, means callers see false before the system has
     * destroyed the service.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, OpenEgg2Service.class);
        context.stopService(intent);
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The package name plus the class simple name gives this service a channel separate
            // from the other OpenEgg services.
            String id = getPackageName() + OpenEgg2Service.class.getSimpleName();
            String channelName = "银矿";
            NotificationChannel notificationChannel = new NotificationChannel(id, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);
            // Notification id 102 keeps this notification apart from ids 100, 101 and 103 used by
            // the other services.
            startForeground(102, builder.build());
        }
        running = true;

        // 每两秒发送开宝箱请求
        if (disposable != null && !disposable.isDisposed()) {
            // Stops any stream left by an earlier start command so that two interval loops never
            // run together.
            disposable.dispose();
        }
        // Emits at once and then every two seconds, at 0s, 2s and 4s. flatMap starts each request
        // without waiting on the previous one. onOpenFailed runs first on an error, then the
        // subscriber clears running; the stream is then finished and ticks stop.
        disposable = Observable.interval(0L, 2L, TimeUnit.SECONDS)
                .flatMap((Function<Long, ObservableSource<OpenBoxResult>>) l -> requestOpenBox(l))
                .doOnError((Consumer<Throwable>) e -> onOpenFailed(e))
                .subscribe((Consumer<OpenBoxResult>) result -> onOpenSuccess(result),
                        (Consumer<Throwable>) e -> running = false);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The tick is unused. The arguments are 1, autoOpen as read at this tick, and 2, the value
     * that sets this service apart from the other OpenEgg services.
     */
    private static ObservableSource requestOpenBox(Long l) throws Exception {
        return BoxModel.get()
                .openBox(1, autoOpen, 2)
                .toObservable();
    }

    /**
     * Insufficient balance sends only "ACTION_AUTO_OPEN_BOX_FAILED". Every other error sends the
     * toast action and displays the error's message.
     */
    private void onOpenFailed(Throwable e) throws Exception {
        if (e instanceof BalanceNotEnoughExeption) {
            // 余额不足
            sendBroadcast(new Intent("ACTION_AUTO_OPEN_BOX_FAILED"));
        } else {
            sendBroadcast(new Intent("ACTION_AUTO_OPEN_BOX_FAILED_TOAST"));
            ToastUtils.show(e.getMessage());
        }
    }

    /**
     * If no wallet is cached, only the wallet update is skipped and the result is still posted.
     * Type 2 marks the result as coming from this service.
     */
    private static void onOpenSuccess(OpenBoxResult result) throws Exception {
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (info != null) {
            info.setGoldNum(result.getGoldNum());
        }
        result.setType(2);
        RxBus.get().post(result);
    }

    /**
     * Disposing ends both the timer and any request still pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
