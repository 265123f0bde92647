/*
 * Keeps a service polling BoxModel to open a box every two seconds while started, with 3 as the
 * third argument. From Android O on, it posts a bare foreground notification first; before O it is
 * a plain started service. Each result updates the cached wallet's gold count and is posted on
 * RxBus tagged type 3. The first error sends a failure broadcast, clears the shared static running
 * flag and ends the polling, since the stream cannot continue after an error. autoOpen is a
 * static, process-wide setting read at each request.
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
 * 自动开金矿，每两秒请求一次
 */
public class OpenEgg3Service extends Service {

    /** 运行状态标志 */
    public static boolean running = false;

    /** 开宝箱请求中传递的自动开启标志 */
    public static boolean autoOpen = true;
    /**
     * The live interval subscription, swapped on each start command and disposed in onDestroy.
     */
    private Disposable disposable;

    public static void start(Context context) {
        final Intent intent = new Intent(context, OpenEgg3Service.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * running drops to false right away rather than waiting for onDestroy, which clears it again.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, OpenEgg3Service.class);
        context.stopService(intent);
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A channel id built from the package name and class simple name keeps this channel
            // distinct from the other two OpenEgg services.
            String id = getPackageName() + OpenEgg3Service.class.getSimpleName();
            String channelName = "金矿";
            NotificationChannel notificationChannel = new NotificationChannel(id, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);
            // Notification id 103, distinct from the 100 to 102 used by the other services.
            startForeground(103, builder.build());
        }
        running = true;

        // 每两秒发送开宝箱请求
        if (disposable != null && !disposable.isDisposed()) {
            // A repeated start command would otherwise add a second polling loop next to the
            // first.
            disposable.dispose();
        }
        // The first tick is immediate, then one every two seconds (0s, 2s, 4s). Requests can
        // overlap because flatMap does not wait for earlier ones. On error, onOpenFailed runs
        // first, the subscriber then clears running, and the stream is finished.
        disposable = Observable.interval(0L, 2L, TimeUnit.SECONDS)
                .flatMap((Function<Long, ObservableSource<OpenBoxResult>>) l -> requestOpenBox(l))
                .doOnError((Consumer<Throwable>) e -> onOpenFailed(e))
                .subscribe((Consumer<OpenBoxResult>) result -> onOpenSuccess(result),
                        (Consumer<Throwable>) e -> running = false);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The tick is ignored. The arguments are 1, the autoOpen flag as it stands at this tick, and
     * 3, the only argument that differs among the OpenEgg services.
     */
    private static ObservableSource requestOpenBox(Long l) throws Exception {
        return BoxModel.get()
                .openBox(1, autoOpen, 3)
                .toObservable();
    }

    /**
     * Two outcomes: insufficient balance sends "ACTION_AUTO_OPEN_BOX_FAILED", while any other
     * error sends the toast action and shows its message.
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
     * A missing wallet only skips the gold update; the result is posted regardless. Type 3 tells
     * subscribers this service produced it.
     */
    private static void onOpenSuccess(OpenBoxResult result) throws Exception {
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (info != null) {
            info.setGoldNum(result.getGoldNum());
        }
        result.setType(3);
        RxBus.get().post(result);
    }

    /**
     * Disposing stops the timer and drops any request in flight.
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
