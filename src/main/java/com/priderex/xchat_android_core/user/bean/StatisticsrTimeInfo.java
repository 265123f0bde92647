package com.priderex.xchat_android_core.user.bean;

import io.realm.RealmObject;
import io.realm.com_priderex_xchat_android_core_user_bean_StatisticsrTimeInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class StatisticsrTimeInfo extends RealmObject implements com_priderex_xchat_android_core_user_bean_StatisticsrTimeInfoRealmProxyInterface {

    private String date;
    private int duration;

    public StatisticsrTimeInfo() {
        // Managed proxies need their Realm context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Accessors go through realmGet$/realmSet$ instead of the fields, so a managed proxy's
     * overrides read and write Realm storage; using the fields directly would only touch this
     * unmanaged instance.
     */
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
     * On an unmanaged instance, these plain field accessors are the only storage.
     */
    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }
}
