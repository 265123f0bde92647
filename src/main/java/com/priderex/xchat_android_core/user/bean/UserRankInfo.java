package com.priderex.xchat_android_core.user.bean;

import io.realm.aa;
import io.realm.ax;
import io.realm.internal.l;

import java.io.Serializable;

/**
 * 用户排行榜信息
 */
public class UserRankInfo extends aa implements Serializable, ax {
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
     * A plain new UserRankInfo() is not an instance of l and skips the injection call.
     */
    public UserRankInfo() {
        // Realm 代理对象需要注入上下文
        if (this instanceof l) {
            ((l) this).realm$injectObjectContext();
        }
    }

    /**
     * Every public accessor delegates to its realmGet$/realmSet$ pair, so overriding that pair
     * redirects all access to the field.
     */
    public int getUid() {
        return realmGet$uid();
    }

    public void setUid(int uid) {
        realmSet$uid(uid);
    }

    public String getRankingType() {
        return realmGet$rankingType();
    }

    public void setRankingType(String rankingType) {
        realmSet$rankingType(rankingType);
    }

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

    public long getGoldAmount() {
        return realmGet$goldAmount();
    }

    public void setGoldAmount(long goldAmount) {
        realmSet$goldAmount(goldAmount);
    }

    public int getRanking() {
        return realmGet$ranking();
    }

    public void setRanking(int ranking) {
        realmSet$ranking(ranking);
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public int realmGet$charmSeq() {
        return charmSeq;
    }

    @Override
    public int realmGet$erbanNo() {
        return erbanNo;
    }

    @Override
    public int realmGet$experSeq() {
        return experSeq;
    }

    @Override
    public String realmGet$experUrl() {
        return experUrl;
    }

    @Override
    public int realmGet$gender() {
        return gender;
    }

    /**
     * goldAmount is a long, so totals past the int range are kept exactly; narrowing it to int
     * would truncate them.
     */
    @Override
    public long realmGet$goldAmount() {
        return goldAmount;
    }

    @Override
    public String realmGet$nick() {
        return nick;
    }

    /**
     * ranking is stored as supplied; nothing here checks that it starts at 1 or is unique within a
     * rankingType.
     */
    @Override
    public int realmGet$ranking() {
        return ranking;
    }

    @Override
    public String realmGet$rankingType() {
        return rankingType;
    }

    /**
     * uid is an int here, while UserNameplateVo stores uid as a long. Copying a long uid into this
     * class narrows it, and values above 2147483647 wrap to negative numbers.
     */
    @Override
    public int realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$charmSeq(int charmSeq) {
        this.charmSeq = charmSeq;
    }

    @Override
    public void realmSet$erbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    @Override
    public void realmSet$experSeq(int experSeq) {
        this.experSeq = experSeq;
    }

    @Override
    public void realmSet$experUrl(String experUrl) {
        this.experUrl = experUrl;
    }

    @Override
    public void realmSet$gender(int gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$goldAmount(long goldAmount) {
        this.goldAmount = goldAmount;
    }

    @Override
    public void realmSet$nick(String nick) {
        this.nick = nick;
    }

    @Override
    public void realmSet$ranking(int ranking) {
        this.ranking = ranking;
    }

    @Override
    public void realmSet$rankingType(String rankingType) {
        this.rankingType = rankingType;
    }

    @Override
    public void realmSet$uid(int uid) {
        this.uid = uid;
    }
}
