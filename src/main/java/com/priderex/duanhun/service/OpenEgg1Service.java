/*
 * Keeps a service polling BoxModel to open a box every two seconds for as long as it is started,
 * with 1 as the third argument. On Android O and above it shows a bare foreground notification;
 * below O it runs as a plain started service. Each success writes the returned gold count into the
 * cached wallet and posts the result, tagged type 1, on RxBus. Any error broadcasts one of two
 * actions and ends the polling, because it terminates the stream and clears running. The static
 * running and autoOpen fields are shared process-wide.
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
 * 自动开铜矿，每两秒请求一次
 */
public class OpenEgg1Service extends Service {

    /** 运行状态标志 */
    public static boolean running = false;

    /** 开宝箱请求中传递的自动开启标志 */
    public static boolean autoOpen = true;
    /**
     * Current polling subscription; each start command replaces it and onDestroy disposes it.
     */
    private Disposable disposable;

    public static void start(Context context) {
        final Intent intent = new Intent(context, OpenEgg1Service.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * running is cleared here at once, as well as in onDestroy, so callers read false before the
     * system has destroyed the service.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, OpenEgg1Service.class));
        running = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is the package name plus the class simple name, so each OpenEgg service gets
            // its own channel.
            String id = getPackageName() + OpenEgg1Service.class.getSimpleName();
            String channelName = "铜矿";
            NotificationChannel notificationChannel = new NotificationChannel(id, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);
            // Notification id 101; DaemonService uses 100 and the other OpenEgg services 102 and
            // 103.
            startForeground(101, builder.build());
        }

        running = true;

        // 每两秒发送开宝箱请求
        if (disposable != null && !disposable.isDisposed()) {
            // Without this, a second start command on the same instance would leave two interval
            // streams polling at once.
            disposable.dispose();
        }
        // interval(0, 2s) emits immediately and then every two seconds, so requests fire at 0s,
        // 2s, 4s and so on. flatMap does not wait for one request to finish before the next, so
        // slow replies can overlap. doOnError runs onOpenFailed before the error reaches the
        // subscriber, which clears running; after the first error no more ticks are requested.
        disposable = Observable.interval(0L, 2L, TimeUnit.SECONDS)
                .flatMap((Function<Long, ObservableSource<OpenBoxResult>>) l -> requestOpenBox(l))
                .doOnError((Consumer<Throwable>) e -> onOpenFailed(e))
                .subscribe((Consumer<OpenBoxResult>) result -> onOpenSuccess(result),
                        (Consumer<Throwable>) e -> running = false);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The tick value is ignored. The arguments are 1, the current autoOpen flag read at each tick,
     * and 1, the value that differs among the three OpenEgg services.
     */
    private static ObservableSource requestOpenBox(Long l) throws Exception {
        return BoxModel.get()
                .openBox(1, autoOpen, 1)
                .toObservable();
    }

    /**
     * BalanceNotEnoughExeption sends only "ACTION_AUTO_OPEN_BOX_FAILED". Any other error sends
     * "ACTION_AUTO_OPEN_BOX_FAILED_TOAST" and also shows the error message.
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
     * Only the gold count of the cached wallet changes, and the result is posted even when no
     * wallet is cached. setType(1) lets RxBus subscribers tell which service produced it.
     */
    private static void onOpenSuccess(OpenBoxResult result) throws Exception {
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (info != null) {
            info.setGoldNum(result.getGoldNum());
        }
        result.setType(1);
        RxBus.get().post(result);
    }

    /**
     * Disposing stops the interval timer along with any request still in flight.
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
