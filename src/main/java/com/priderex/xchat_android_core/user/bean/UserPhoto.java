package com.priderex.xchat_android_core.user.bean;

import io.realm.aa;
import io.realm.aw;
import io.realm.internal.l;

import java.io.Serializable;

/**
 * Follows the same pattern as UserNameplateVo: public accessors go through realmGet$/realmSet$,
 * and the constructor injects context only for instances of l.
 */
public class UserPhoto extends aa implements Serializable, aw {

    /**
     * 照片id
     */
    private long pid;

    /**
     * 照片地址
     */
    private String photoUrl;

    public UserPhoto() {
        // Realm 代理对象需要注入上下文
        if (this instanceof l) {
            ((l) this).realm$injectObjectContext();
        }
    }

    public long getPid() {
        return realmGet$pid();
    }

    public void setPid(long pid) {
        realmSet$pid(pid);
    }

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    @Override
    public String realmGet$photoUrl() {
        return photoUrl;
    }

    @Override
    public long realmGet$pid() {
        return pid;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * pid is the only numeric field.
     */
    @Override
    public void realmSet$pid(long pid) {
        this.pid = pid;
    }
}
