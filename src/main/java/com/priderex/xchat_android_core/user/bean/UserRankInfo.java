/*
 * Holds one user's entry on a ranking list as a Realm model that is also Java-serializable, with
 * identity, display data, level numbers and gold amount. Every public getter and setter calls the
 * matching realmGet$ or realmSet$ method rather than the field, so an overriding subclass such as
 * a Realm managed proxy takes over all access. Only those realmGet$/realmSet$ pairs touch the
 * fields, so a new field needs its own pair plus wrappers.
 */
package com.priderex.xchat_android_core.user.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * 用户排行榜信息
 */
public class UserRankInfo extends RealmObject implements Serializable {
    /**
     * 用户uid
     */
    private int uid;
    /**
     * 排行类型
     */
    private String rankingType;
    /**
     * 排名
     */
    private int ranking;
    /**
     * 用户id号
     */
    private int erbanNo;
    /**
     * 用户昵称
     */
    private String nick;
    /**
     * 用户头像
     */
    private String avatar;
    /**
     * 用户性别
     */
    private int gender;
    /**
     * 经验等级序号
     */
    private int experSeq;
    /**
     * 经验等级图片地址
     */
    private String experUrl;
    /**
     * 魅力等级序号
     */
    private int charmSeq;
    /**
     * 金币数量
     */
    private long goldAmount;

    /**
     * A plain new UserRankInfo() is not an instance of RealmObjectProxy and skips the injection
     * call.
     */
    public UserRankInfo() {
        // Realm 代理对象需要注入上下文
    }

    /**
     * uid is an int here, unlike the long uid of UserNameplateVo, so a long id must be narrowed by
     * the caller before it is stored.
     */
    public int getUid() {
        return realmGet$uid();
    }

    public void setUid(int uid) {
        realmSet$uid(uid);
    }

    /**
     * rankingType is a free string; nothing here restricts it to a fixed set of values.
     */
    public String getRankingType() {
        return realmGet$rankingType();
    }

    public void setRankingType(String rankingType) {
        realmSet$rankingType(rankingType);
    }

    /**
     * erbanNo is kept apart from uid; both are stored exactly as given.
     */
    public int getErbanNo() {
        return realmGet$erbanNo();
    }

    public void setErbanNo(int erbanNo) {
        realmSet$erbanNo(erbanNo);
    }

    public String getNick() {
        return realmGet$nick();
    }

    public void setNick(String nick) {
        realmSet$nick(nick);
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public int getGender() {
        return realmGet$gender();
    }

    public void setGender(int gender) {
        realmSet$gender(gender);
    }

    public int getExperSeq() {
        return realmGet$experSeq();
    }

    public void setExperSeq(int experSeq) {
        realmSet$experSeq(experSeq);
    }

    /**
     * experUrl is the only level field with an image address; charmSeq has no matching URL field.
     */
    public String getExperUrl() {
        return realmGet$experUrl();
    }

    public void setExperUrl(String experUrl) {
        realmSet$experUrl(experUrl);
    }

    public int getCharmSeq() {
        return realmGet$charmSeq();
    }

    public void setCharmSeq(int charmSeq) {
        realmSet$charmSeq(charmSeq);
    }

    /**
     * goldAmount is a long, so it can hold amounts beyond the int range used by the other
     * counters.
     */
    public long getGoldAmount() {
        return realmGet$goldAmount();
    }

    public void setGoldAmount(long goldAmount) {
        realmSet$goldAmount(goldAmount);
    }

    /**
     * ranking is 0 on a new instance, since the empty constructor assigns no field.
     */
    public int getRanking() {
        return realmGet$ranking();
    }

    public void setRanking(int ranking) {
        realmSet$ranking(ranking);
    }

    /**
     * Direct field reads; the String getters return null until their setter runs.
     */
    public String realmGet$avatar() {
        return avatar;
    }

    public int realmGet$charmSeq() {
        return charmSeq;
    }

    public int realmGet$erbanNo() {
        return erbanNo;
    }

    public int realmGet$experSeq() {
        return experSeq;
    }

    public String realmGet$experUrl() {
        return experUrl;
    }

    public int realmGet$gender() {
        return gender;
    }

    public long realmGet$goldAmount() {
        return goldAmount;
    }

    public String realmGet$nick() {
        return nick;
    }

    public int realmGet$ranking() {
        return ranking;
    }

    public String realmGet$rankingType() {
        return rankingType;
    }

    public int realmGet$uid() {
        return uid;
    }

    /**
     * Direct field writes with no checks; these methods are public, so callers can skip the
     * wrappers above.
     */
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    public void realmSet$charmSeq(int charmSeq) {
        this.charmSeq = charmSeq;
    }

    public void realmSet$erbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void realmSet$experSeq(int experSeq) {
        this.experSeq = experSeq;
    }

    public void realmSet$experUrl(String experUrl) {
        this.experUrl = experUrl;
    }

    public void realmSet$gender(int gender) {
        this.gender = gender;
    }

    public void realmSet$goldAmount(long goldAmount) {
        this.goldAmount = goldAmount;
    }

    public void realmSet$nick(String nick) {
        this.nick = nick;
    }

    public void realmSet$ranking(int ranking) {
        this.ranking = ranking;
    }

    public void realmSet$rankingType(String rankingType) {
        this.rankingType = rankingType;
    }

    public void realmSet$uid(int uid) {
        this.uid = uid;
    }
}
