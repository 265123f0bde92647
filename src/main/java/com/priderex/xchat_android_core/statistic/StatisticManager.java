package com.priderex.xchat_android_core.statistic;

import android.content.Context;
import android.util.Log;

import com.priderex.xchat_android_core.room.model.RoomBaseModel;
import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Usage statistics and runtime logs. No analytics service is linked, so events and logs are
 * written to the log (and, for logToLocalFileAndSendAliyun, to a file in the app's files dir);
 * only sendStatisticToService goes to the app server.
 */
public class StatisticManager {

    private static final String TAG = "StatisticManager";
    private static final String LOG_FILE = "statistic.log";

    private static volatile StatisticManager instance;

    /**
     * Start times of the timed events, keyed by event id and label.
     */
    private final Map<String, Long> eventStartTimes = new HashMap<>();

    public static StatisticManager Instance() {
        if (instance == null) {
            synchronized (StatisticManager.class) {
                if (instance == null) {
                    instance = new StatisticManager();
                }
            }
        }
        return instance;
    }

    private StatisticManager() {
    }

    /**
     * Counts one occurrence of an event.
     */
    public void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        Log.i(TAG, "event " + eventId + " (" + label + ") " + (params == null ? "{}" : params.toString()));
    }

    /**
     * Starts timing an event; the matching onEventEnd logs how long it lasted.
     */
    public void onEventStart(Context context, String eventId, String label) {
        synchronized (eventStartTimes) {
            eventStartTimes.put(eventId + "#" + label, System.currentTimeMillis());
        }
        Log.i(TAG, "event start " + eventId + " (" + label + ")");
    }

    public void onEventEnd(Context context, String eventId, String label, Map<String, String> params) {
        Long start;
        synchronized (eventStartTimes) {
            start = eventStartTimes.remove(eventId + "#" + label);
        }
        long duration = start == null ? 0 : System.currentTimeMillis() - start;
        Log.i(TAG, "event end " + eventId + " (" + label + ") duration=" + duration + "ms "
                + (params == null ? "{}" : params.toString()));
    }

    /**
     * Runtime log record.
     */
    public void sendAliyunLog(LogFactory.LogRecord record) {
        if (record.getLevel() == LogProtocol.LogLevel.LEVEL_ERROR) {
            Log.e(TAG, record.toString());
        } else {
            Log.i(TAG, record.toString());
        }
    }

    /**
     * Runtime log record that is also kept in a local file.
     */
    public void logToLocalFileAndSendAliyun(LogFactory.LogRecord record) {
        sendAliyunLog(record);
        Context context = BasicConfig.INSTANCE.getAppContext();
        File file = new File(context.getFilesDir(), LOG_FILE);
        synchronized (this) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(record.toString());
                writer.write('\n');
            } catch (IOException e) {
                Log.e(TAG, "cannot write " + file, e);
            }
        }
    }

    /**
     * Reports the stay in a room to the app server (basicusers/record); the answer is only logged.
     */
    public void sendStatisticToService(Map<String, String> params) {
        RxNet.create(RoomBaseModel.Api.class)
                .sendStatisticToService(params)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> Log.i(TAG, "statistic sent: " + result.getMessage()),
                        throwable -> Log.e(TAG, "statistic not sent", throwable));
    }
}
