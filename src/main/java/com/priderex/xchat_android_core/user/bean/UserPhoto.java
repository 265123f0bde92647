package com.priderex.xchat_android_core.user.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Follows the same pattern as UserNameplateVo: public accessors go through realmGet$/realmSet$,
 * and the constructor injects context only for instances of RealmObjectProxy.
 */
public class UserPhoto extends RealmObject implements Serializable {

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

    public String realmGet$photoUrl() {
        return photoUrl;
    }

    public long realmGet$pid() {
        return pid;
    }

    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * pid is the only numeric field.
     */
    public void realmSet$pid(long pid) {
        this.pid = pid;
    }
}
