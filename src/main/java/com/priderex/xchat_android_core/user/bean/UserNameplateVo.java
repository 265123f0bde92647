/*
 * Holds the nameplate or avatar frame one user wears, as a Realm model that is also
 * Java-serializable. No public getter or setter touches a field itself: each calls the matching
 * realmGet$ or realmSet$ method, and that method reads or writes the private field. A subclass
 * that overrides those methods, such as a Realm managed proxy, therefore redirects all public
 * access, while a plain instance keeps its values only in its fields. seq and type are plain ints
 * whose meaning is left to callers.
 */
package com.priderex.xchat_android_core.user.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * 用户佩戴的挂件信息
 */
public class UserNameplateVo extends RealmObject implements Serializable {
    /**
     * 玩家uid
     */
    private long uid;
    /**
     * 佩戴挂件id
     */
    private int nameplateId;
    /**
     * 挂件名称
     */
    private String nameplateName;
    /**
     * 是否佩戴
     */
    private boolean used;
    /**
     * 佩戴开始时间
     */
    private long startTime;
    /**
     * 佩戴结束时间
     */
    private long expireTime;

    /**
     * 头像框图片地址
     */
    private String pic;

    /**
     * 头像框动画效果
     */
    private String effect;


    /**
     * Kept as a raw int; nothing here sorts by it or checks its range.
     */
    private int seq; // 播放优先级
    /**
     * 玩家佩戴类型
     */
    private  int type;

    /**
     * A plain new UserNameplateVo() is not an instance of RealmObjectProxy, skips the call and
     * keeps values only in its own fields.
     */
    public UserNameplateVo() {
        // Realm 代理对象需要注入上下文
    }

    /**
     * Delegates instead of returning uid directly, so a proxy override of realmGet$uid decides the
     * value.
     */
    public long getUid() {
        return realmGet$uid();
    }

    /**
     * Writes go through the same delegation, and the setter adds no validation, so any long is
     * stored as given.
     */
    public void setUid(long uid) {
        realmSet$uid(uid);
    }

    public int getNameplateId() {
        return realmGet$nameplateId();
    }

    public void setNameplateId(int nameplateId) {
        realmSet$nameplateId(nameplateId);
    }

    public String getNameplateName() {
        return realmGet$nameplateName();
    }

    public void setNameplateName(String nameplateName) {
        realmSet$nameplateName(nameplateName);
    }

    public boolean isUsed() {
        return realmGet$used();
    }

    public void setUsed(boolean used) {
        realmSet$used(used);
    }

    public long getStartTime() {
        return realmGet$startTime();
    }

    public void setStartTime(long startTime) {
        realmSet$startTime(startTime);
    }

    /**
     * startTime and expireTime are stored exactly as given; nothing here compares them or checks
     * expiry against the clock.
     */
    public long getExpireTime() {
        return realmGet$expireTime();
    }

    public void setExpireTime(long expireTime) {
        realmSet$expireTime(expireTime);
    }

    public String getPic() {
        return realmGet$pic();
    }

    public void setPic(String pic) {
        realmSet$pic(pic);
    }

    public String getEffect() {
        return realmGet$effect();
    }

    public void setEffect(String effect) {
        realmSet$effect(effect);
    }

    public int getSeq() {
        return realmGet$seq();
    }

    public void setSeq(int seq) {
        realmSet$seq(seq);
    }

    /**
     * type is 0 on a new instance, since the constructor assigns nothing.
     */
    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    /**
     * These overrides satisfy Realm's generated proxy interface and are the only code here that
     * reads or writes the fields directly. An added field needs its own realmGet$/realmSet$ pair
     * here, with signatures matching that interface.
     */
    public String realmGet$effect() {
        // Direct field read; it returns null until realmSet$effect stores a string.
        return effect;
    }

    public long realmGet$expireTime() {
        return expireTime;
    }

    public int realmGet$nameplateId() {
        return nameplateId;
    }

    public String realmGet$nameplateName() {
        return nameplateName;
    }

    public String realmGet$pic() {
        return pic;
    }

    public int realmGet$seq() {
        return seq;
    }

    public long realmGet$startTime() {
        return startTime;
    }

    public int realmGet$type() {
        return type;
    }

    public long realmGet$uid() {
        return uid;
    }

    public boolean realmGet$used() {
        return used;
    }

    /**
     * Direct field write. The realmSet$ methods are public, so callers can bypass the get/set
     * wrappers and write the fields the same way.
     */
    public void realmSet$effect(String effect) {
        this.effect = effect;
    }

    public void realmSet$expireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void realmSet$nameplateId(int nameplateId) {
        this.nameplateId = nameplateId;
    }

    public void realmSet$nameplateName(String nameplateName) {
        this.nameplateName = nameplateName;
    }

    public void realmSet$pic(String pic) {
        this.pic = pic;
    }

    public void realmSet$seq(int seq) {
        this.seq = seq;
    }

    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    public void realmSet$type(int type) {
        this.type = type;
    }

    public void realmSet$uid(long uid) {
        this.uid = uid;
    }

    public void realmSet$used(boolean used) {
        this.used = used;
    }

}
