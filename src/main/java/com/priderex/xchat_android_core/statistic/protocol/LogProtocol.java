package com.priderex.xchat_android_core.statistic.protocol;

/**
 * Names used by the runtime logs built with LogFactory: level, topic (which log store), event and
 * common keys.
 */
public interface LogProtocol {

    enum LogLevel {
        LEVEL_VERBOSE("verbose"),
        LEVEL_ERROR("error");

        private final String name;

        LogLevel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    enum Topic {
        TOPIC_IM_LOG("im_log"),
        TOPIC_BUSINESS_LOG("business_log");

        private final String name;

        Topic(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    enum Event {
        /** entering, leaving and reconnecting the chat room */
        EVENT_IM_CHANNEL("im_channel"),
        /** kicked out of the chat room */
        EVENT_IM_KICKED("im_kicked"),
        /** sending a gift message */
        EVENT_GIFT_CHANNEL("gift_channel"),
        /** fetching the room info */
        EVENT_ROOM_GET("room_get");

        private final String name;

        Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    enum CommonKey {
        KEY_ERROR("error");

        private final String name;

        CommonKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
