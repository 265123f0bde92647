/*
 * Realm-persisted record pairing a date string with an integer duration; the public getters and
 * setters delegate to the realmGet$/realmSet$ accessors, which read and write the plain fields.
 */
package com.priderex.xchat_android_core.user.bean;

import io.realm.RealmObject;

public class StatisticsrTimeInfo extends RealmObject {

    private String date;
    private int duration;

    public StatisticsrTimeInfo() {
        // Managed proxies need their Realm context injected on construction
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    /**
     * Routing access through these methods lets a Realm-managed subclass override them to use the
     * stored row instead of these fields.
     */
    public String realmGet$date() {
        return date;
    }

    public int realmGet$duration() {
        return duration;
    }

    public void realmSet$date(String date) {
        this.date = date;
    }

    public void realmSet$duration(int duration) {
        this.duration = duration;
    }
}
