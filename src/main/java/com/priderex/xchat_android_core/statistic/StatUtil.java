package com.priderex.xchat_android_core.statistic;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * Click statistics of the screens: an event id and its readable label.
 */
public class StatUtil {

    private StatUtil() {
    }

    public static void onEvent(String eventId, String label) {
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), eventId, label, null);
    }
}
