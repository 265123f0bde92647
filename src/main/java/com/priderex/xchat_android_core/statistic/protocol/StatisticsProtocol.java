package com.priderex.xchat_android_core.statistic.protocol;

/**
 * Event ids of the usage statistics sent through StatisticManager.
 */
public interface StatisticsProtocol {

    interface Event {
        /** login, labelled with the login type */
        String EVENT_LOGIN = "event_login";
        /** time the owner keeps a room open */
        String EVENT_OPENROOM = "event_openroom";
        /** time a user stays in a room */
        String EVENT_ENTERROOM = "event_enterroom";
        /** the chat room connection came back */
        String EVENT_RECONNECTION_ROOM_CHAT = "event_reconnection_room_chat";
        /** the network was lost */
        String EVENT_LOST_NETWORK = "event_lost_network";
    }
}
