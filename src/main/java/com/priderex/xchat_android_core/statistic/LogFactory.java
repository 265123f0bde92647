/*
 * Builds log records through a fluent chain. create stamps the level, topic, event and the current
 * time, append adds key-value pairs, and toString flattens the record into one space-separated
 * line. Values keep their append order because they are held in a LinkedHashMap.
 */
package com.priderex.xchat_android_core.statistic;

import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds runtime log records: LogFactory.create(level, topic, event).append(key, value)...
 * The record is then handed to StatisticManager.
 */
public class LogFactory {

    private LogFactory() {
    }

    public static LogRecord create(LogProtocol.LogLevel level, LogProtocol.Topic topic, LogProtocol.Event event) {
        return new LogRecord(level, topic, event);
    }

    /**
     * One log record: its level, topic and event, the time it was made and the appended values in
     * the order they were appended.
     */
    public static class LogRecord {
        private final LogProtocol.LogLevel level;
        private final LogProtocol.Topic topic;
        private final LogProtocol.Event event;
        /**
         * Taken when the record is created, not when it is logged.
         */
        private final long time;
        /**
         * Appending a key again replaces its value but keeps the key's first position.
         */
        private final Map<String, String> values = new LinkedHashMap<>();

        LogRecord(LogProtocol.LogLevel level, LogProtocol.Topic topic, LogProtocol.Event event) {
            this.level = level;
            this.topic = topic;
            this.event = event;
            this.time = System.currentTimeMillis();
        }

        /**
         * Returns this so calls can be chained. A null value is stored and printed as null.
         */
        public LogRecord append(String key, String value) {
            values.put(key, value);
            return this;
        }

        public LogProtocol.LogLevel getLevel() {
            return level;
        }

        public LogProtocol.Topic getTopic() {
            return topic;
        }

        public LogProtocol.Event getEvent() {
            return event;
        }

        public long getTime() {
            return time;
        }

        /**
         * The live map, so changes made through it show up in the record and in toString.
         */
        public Map<String, String> getValues() {
            return values;
        }

        @Override
        public String toString() {
            // Example: a record with values a=1 then b=2 prints as "<time> <level> <topic> <event>
            // a=1 b=2", using each enum's getName.
            StringBuilder sb = new StringBuilder();
            sb.append(time).append(' ')
                    .append(level.getName()).append(' ')
                    .append(topic.getName()).append(' ')
                    .append(event.getName());
            for (Map.Entry<String, String> entry : values.entrySet()) {
                sb.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
            }
            return sb.toString();
        }
    }
}
