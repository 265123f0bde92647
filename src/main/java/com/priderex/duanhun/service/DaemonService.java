/*
 * Keeps a foreground service running while the user is in a room, with a notification that sends a
 * broadcast to NotificationClickReceiver when tapped. Callers use startDaemon with the room info,
 * which passes the room title as the "title" extra, and stopDaemon to end it. Each start command
 * rebuilds the notification from that extra. On Android O and above it also creates a silent
 * high-importance channel before promoting the service to the foreground.
 */
package com.priderex.duanhun.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.priderex.duanhun.R;
import com.priderex.duanhun.reciever.NotificationClickReceiver;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * 在房间内时运行的前台服务，显示返回房间的通知
 */
public class DaemonService extends Service {

    /**
     * On Android O and above startForegroundService obliges the service to call startForeground
     * soon after starting, and onStartCommand does so on every path. roomInfo must not be null
     * because getTitle is called on it.
     */
    public static void startDaemon(Context context, RoomInfo roomInfo) {
        final Intent intent = new Intent(context, DaemonService.class);
        intent.putExtra("title", roomInfo.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopDaemon(Context context) {
        context.stopService(new Intent(context, DaemonService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Falls back to "房间" when the intent is null, as on a sticky restart, or when it carries
        // no title extra.
        String title = "房间";
        if (intent != null && intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }

        Notification.Builder builder = new Notification.Builder(this);

        // 设置状态栏内的小图标
        builder.setSmallIcon(R.drawable.logo);
        // 设置通知内容的标题
        builder.setContentTitle(title);

        builder.setContentText("点击返回房间");
        builder.setTicker("正在房间内");


        //设置点击通知时发送的广播
        Intent intent1 = new Intent(this, NotificationClickReceiver.class);
        // The request code is the current time in milliseconds truncated to int.
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name plus "1". Calling createNotificationChannel again
            // with the same id does not add a second channel.
            String id = getPackageName() + "1";
            String channelName = "在房间里面通知提示";
            NotificationChannel notificationChannel = new NotificationChannel(id, channelName, NotificationManager.IMPORTANCE_HIGH);
            //设置静音
            notificationChannel.setSound(null, null);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(id);
        }
        //开启为前台Service
        startForeground(100, builder.build());
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent, which the title fallback above covers.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
