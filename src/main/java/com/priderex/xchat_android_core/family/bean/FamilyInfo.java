/*
 * Holds one family's details as a Serializable bean: identity and display strings, counts, money
 * and game settings, the leader, and lists of games, members and groups. Each field is set through
 * a plain setter, or by a deserializer after the no-argument constructor, and read back through a
 * getter; no method checks or links values. equals, hashCode and toString all read through the
 * getters, so quitTime takes part only as the minute-precision text that getQuitTime builds. Lists
 * and nested beans are held by reference, so later changes a caller makes to them alter equality
 * and hash.
 */
package com.priderex.xchat_android_core.family.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p> 家族Bean </p>
 */
public class FamilyInfo implements Serializable {

    /**
     * 没有家族
     */
    public static final String NO_FAMILY_ID = "0";

    /**
     * 族长
     */
    public static final int LEVEL_PATRIARCH = 2;
    /**
     * 队长
     */
    public static final int LEVEL_TEAM_LEADER = 1;
    /**
     * 队员
     */
    public static final int LEVEL_MEMBER = 0;

    /**
     * 未加入家族
     */
    public static final int STATUS_NOT_IN_FAMILY = 0;
    /**
     * 已加入家族
     */
    public static final int STATUS_IN_FAMILY = 1;

    /**
     * 进入家族未通过验证
     */
    public static final int VERIFY_OFF = 0;
    /**
     * 进入家族需要验证
     */
    public static final int VERIFY_ON = 1;

    /**
     * A String, so the no-family marker NO_FAMILY_ID is the text "0" and is matched with
     * String.equals, not as a number.
     */
    private String familyId;
    private String familyName;
    private String familyIcon;
    private String background;
    private int position;
    private int memberCount;
    private int enterStatus;
    private double familyMoney;
    private String moneyName;
    private int verifyType;
    private boolean openMoney;
    private boolean openGame;
    private double redPacketRate;
    private double gameRate;
    private FamilyMemberInfo leader;
    /**
     * The three lists and the two nested beans are stored as given by their setters, not copied,
     * so edits a caller makes afterwards show up here and in equals and hashCode.
     */
    private List<FamilyGameInfo> games;
    private List<FamilyMemberInfo> members;
    private List<FamilyGroupInfo> groups;
    private FamilyGroupInfo familyGroup;
    private boolean applyQuit;
    private boolean full;

    /**
     * Milliseconds since the epoch, as getQuitTime passes it to new Date(long); no getter returns
     * the raw number, only the formatted text.
     */
    private long quitTime;
    /**
     * Minute precision: seconds and milliseconds of quitTime are dropped, so any two times within
     * the same minute format alike.
     */
    private static final String DATE_FORMAT_STYLE = "yyyy-MM-dd HH:mm";

    /**
     * Leaves every field at its default (null, 0, 0.0 or false); FamilyInfoInUserInfo.toFamilyInfo
     * has Gson build an instance and then fill only the fields found in its JSON.
     */
    public FamilyInfo() {
    }

    /**
     * Called on the other object from equals, so a subclass that overrides it to demand its own
     * type keeps equality symmetric when compared with a plain FamilyInfo.
     */
    protected boolean canEqual(Object other) {
        return other instanceof FamilyInfo;
    }

    /**
     * Two instances are equal only when all 22 fields match; the method returns false at the first
     * mismatch it finds.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FamilyInfo)) return false;
        FamilyInfo other = (FamilyInfo) o;
        // The reversed call lets the other side refuse: a.equals(b) needs b.canEqual(a) to hold as
        // well as b being a FamilyInfo.
        if (!other.canEqual(this)) return false;
        java.lang.String this$familyId = this.getFamilyId();
        java.lang.String other$familyId = other.getFamilyId();
        // Null-safe pattern used for every reference field: two nulls match, a null against a
        // value fails, otherwise the value's own equals decides.
        if (this$familyId == null ? other$familyId != null : !this$familyId.equals(other$familyId))
            return false;
        java.lang.String this$familyName = this.getFamilyName();
        java.lang.String other$familyName = other.getFamilyName();
        if (this$familyName == null ? other$familyName != null : !this$familyName.equals(other$familyName))
            return false;
        java.lang.String this$familyIcon = this.getFamilyIcon();
        java.lang.String other$familyIcon = other.getFamilyIcon();
        if (this$familyIcon == null ? other$familyIcon != null : !this$familyIcon.equals(other$familyIcon))
            return false;
        java.lang.String this$background = this.getBackground();
        java.lang.String other$background = other.getBackground();
        if (this$background == null ? other$background != null : !this$background.equals(other$background))
            return false;
        if (this.getPosition() != other.getPosition()) return false;
        if (this.getMemberCount() != other.getMemberCount()) return false;
        if (this.getEnterStatus() != other.getEnterStatus()) return false;
        // Double.compare rather than ==, so NaN matches NaN and 0.0 does not match -0.0, which
        // agrees with the bit-based hash below.
        if (java.lang.Double.compare(this.getFamilyMoney(), other.getFamilyMoney()) != 0)
            return false;
        java.lang.String this$moneyName = this.getMoneyName();
        java.lang.String other$moneyName = other.getMoneyName();
        if (this$moneyName == null ? other$moneyName != null : !this$moneyName.equals(other$moneyName))
            return false;
        if (this.getVerifyType() != other.getVerifyType()) return false;
        if (this.isOpenMoney() != other.isOpenMoney()) return false;
        if (this.isOpenGame() != other.isOpenGame()) return false;
        if (java.lang.Double.compare(this.getRedPacketRate(), other.getRedPacketRate()) != 0)
            return false;
        if (java.lang.Double.compare(this.getGameRate(), other.getGameRate()) != 0) return false;
        com.priderex.xchat_android_core.family.bean.FamilyMemberInfo this$leader = this.getLeader();
        com.priderex.xchat_android_core.family.bean.FamilyMemberInfo other$leader = other.getLeader();
        if (this$leader == null ? other$leader != null : !this$leader.equals(other$leader))
            return false;
        java.util.List<com.priderex.xchat_android_core.family.bean.FamilyGameInfo> this$games = this.getGames();
        java.util.List<com.priderex.xchat_android_core.family.bean.FamilyGameInfo> other$games = other.getGames();
        // List.equals checks size, order and each element's equals, so the same games in a
        // different order make the two objects unequal.
        if (this$games == null ? other$games != null : !this$games.equals(other$games))
            return false;
        java.util.List<com.priderex.xchat_android_core.family.bean.FamilyMemberInfo> this$members = this.getMembers();
        java.util.List<com.priderex.xchat_android_core.family.bean.FamilyMemberInfo> other$members = other.getMembers();
        if (this$members == null ? other$members != null : !this$members.equals(other$members))
            return false;
        java.util.List<com.priderex.xchat_android_core.family.bean.FamilyGroupInfo> this$groups = this.getGroups();
        java.util.List<com.priderex.xchat_android_core.family.bean.FamilyGroupInfo> other$groups = other.getGroups();
        if (this$groups == null ? other$groups != null : !this$groups.equals(other$groups))
            return false;
        com.priderex.xchat_android_core.family.bean.FamilyGroupInfo this$familyGroup = this.getFamilyGroup();
        com.priderex.xchat_android_core.family.bean.FamilyGroupInfo other$familyGroup = other.getFamilyGroup();
        if (this$familyGroup == null ? other$familyGroup != null : !this$familyGroup.equals(other$familyGroup))
            return false;
        if (this.isApplyQuit() != other.isApplyQuit()) return false;
        // quitTime is compared as the formatted text, not the long: 60000 and 60999 ms fall in the
        // same minute and so compare equal; getQuitTime always returns a string, so the null
        // branches never apply here.
        java.lang.String this$quitTime = this.getQuitTime();
        java.lang.String other$quitTime = other.getQuitTime();
        if (this$quitTime == null ? other$quitTime != null : !this$quitTime.equals(other$quitTime))
            return false;
        if (this.isFull() != other.isFull()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's hash, in the
        // same field order equals checks; int overflow simply wraps.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $familyId = this.getFamilyId();
        // A null reference adds 43, so a null field still shifts the result.
        result = result * PRIME + ($familyId == null ? 43 : $familyId.hashCode());
        final java.lang.Object $familyName = this.getFamilyName();
        result = result * PRIME + ($familyName == null ? 43 : $familyName.hashCode());
        final java.lang.Object $familyIcon = this.getFamilyIcon();
        result = result * PRIME + ($familyIcon == null ? 43 : $familyIcon.hashCode());
        final java.lang.Object $background = this.getBackground();
        result = result * PRIME + ($background == null ? 43 : $background.hashCode());
        // int fields are added as they are; position 2 adds 2 after the multiply.
        result = result * PRIME + this.getPosition();
        result = result * PRIME + this.getMemberCount();
        result = result * PRIME + this.getEnterStatus();
        final long $familyMoney = java.lang.Double.doubleToLongBits(this.getFamilyMoney());
        // Folds the double's 64 bits into 32 by XOR of the high and low halves: 0.0 has all bits
        // zero and adds 0, while -0.0 has only the sign bit set and adds Integer.MIN_VALUE.
        result = result * PRIME + (int) ($familyMoney >>> 32 ^ $familyMoney);
        final java.lang.Object $moneyName = this.getMoneyName();
        result = result * PRIME + ($moneyName == null ? 43 : $moneyName.hashCode());
        result = result * PRIME + this.getVerifyType();
        // Booleans add 79 for true and 97 for false, so both states change the result.
        result = result * PRIME + (this.isOpenMoney() ? 79 : 97);
        result = result * PRIME + (this.isOpenGame() ? 79 : 97);
        final long $redPacketRate = java.lang.Double.doubleToLongBits(this.getRedPacketRate());
        result = result * PRIME + (int) ($redPacketRate >>> 32 ^ $redPacketRate);
        final long $gameRate = java.lang.Double.doubleToLongBits(this.getGameRate());
        result = result * PRIME + (int) ($gameRate >>> 32 ^ $gameRate);
        final java.lang.Object $leader = this.getLeader();
        result = result * PRIME + ($leader == null ? 43 : $leader.hashCode());
        final java.lang.Object $games = this.getGames();
        result = result * PRIME + ($games == null ? 43 : $games.hashCode());
        final java.lang.Object $members = this.getMembers();
        result = result * PRIME + ($members == null ? 43 : $members.hashCode());
        final java.lang.Object $groups = this.getGroups();
        result = result * PRIME + ($groups == null ? 43 : $groups.hashCode());
        final java.lang.Object $familyGroup = this.getFamilyGroup();
        result = result * PRIME + ($familyGroup == null ? 43 : $familyGroup.hashCode());
        result = result * PRIME + (this.isApplyQuit() ? 79 : 97);
        final java.lang.Object $quitTime = this.getQuitTime();
        // Hashes the formatted minute text, matching equals, so times within the same minute hash
        // alike.
        result = result * PRIME + ($quitTime == null ? 43 : $quitTime.hashCode());
        result = result * PRIME + (this.isFull() ? 79 : 97);
        return result;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFamilyIcon(String familyIcon) {
        this.familyIcon = familyIcon;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setEnterStatus(int enterStatus) {
        this.enterStatus = enterStatus;
    }

    public void setFamilyMoney(double familyMoney) {
        this.familyMoney = familyMoney;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public void setOpenMoney(boolean openMoney) {
        this.openMoney = openMoney;
    }

    public void setOpenGame(boolean openGame) {
        this.openGame = openGame;
    }

    public void setRedPacketRate(double redPacketRate) {
        this.redPacketRate = redPacketRate;
    }

    public void setGameRate(double gameRate) {
        this.gameRate = gameRate;
    }

    public void setLeader(FamilyMemberInfo leader) {
        this.leader = leader;
    }

    public void setGames(List<FamilyGameInfo> games) {
        this.games = games;
    }

    public void setMembers(List<FamilyMemberInfo> members) {
        this.members = members;
    }

    public void setGroups(List<FamilyGroupInfo> groups) {
        this.groups = groups;
    }

    public void setFamilyGroup(FamilyGroupInfo familyGroup) {
        this.familyGroup = familyGroup;
    }

    public void setApplyQuit(boolean applyQuit) {
        this.applyQuit = applyQuit;
    }

    public void setQuitTime(long quitTime) {
        this.quitTime = quitTime;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    @Override
    public java.lang.String toString() {
        // Uses the nested beans' and lists' own toString, and shows quitTime as formatted text
        // rather than milliseconds.
        return "FamilyInfo(familyId=" + this.getFamilyId() + ", familyName=" + this.getFamilyName() + ", familyIcon=" + this.getFamilyIcon() + ", background=" + this.getBackground() + ", position=" + this.getPosition() + ", memberCount=" + this.getMemberCount() + ", enterStatus=" + this.getEnterStatus() + ", familyMoney=" + this.getFamilyMoney() + ", moneyName=" + this.getMoneyName() + ", verifyType=" + this.getVerifyType() + ", openMoney=" + this.isOpenMoney() + ", openGame=" + this.isOpenGame() + ", redPacketRate=" + this.getRedPacketRate() + ", gameRate=" + this.getGameRate() + ", leader=" + this.getLeader() + ", games=" + this.getGames() + ", members=" + this.getMembers() + ", groups=" + this.getGroups() + ", familyGroup=" + this.getFamilyGroup() + ", applyQuit=" + this.isApplyQuit() + ", quitTime=" + this.getQuitTime() + ", full=" + this.isFull() + ")";
    }

    public java.lang.String getFamilyId() {
        return this.familyId;
    }

    public java.lang.String getFamilyName() {
        return this.familyName;
    }

    public java.lang.String getFamilyIcon() {
        return this.familyIcon;
    }

    public java.lang.String getBackground() {
        return this.background;
    }

    public int getPosition() {
        return this.position;
    }

    public int getMemberCount() {
        return this.memberCount;
    }

    public int getEnterStatus() {
        return this.enterStatus;
    }

    public double getFamilyMoney() {
        return this.familyMoney;
    }

    public java.lang.String getMoneyName() {
        return this.moneyName;
    }

    public int getVerifyType() {
        return this.verifyType;
    }

    public boolean isOpenMoney() {
        return this.openMoney;
    }

    public boolean isOpenGame() {
        return this.openGame;
    }

    public double getRedPacketRate() {
        return this.redPacketRate;
    }

    public double getGameRate() {
        return this.gameRate;
    }

    public com.priderex.xchat_android_core.family.bean.FamilyMemberInfo getLeader() {
        return this.leader;
    }

    public java.util.List<com.priderex.xchat_android_core.family.bean.FamilyGameInfo> getGames() {
        return this.games;
    }

    public java.util.List<com.priderex.xchat_android_core.family.bean.FamilyMemberInfo> getMembers() {
        return this.members;
    }

    public java.util.List<com.priderex.xchat_android_core.family.bean.FamilyGroupInfo> getGroups() {
        return this.groups;
    }

    public com.priderex.xchat_android_core.family.bean.FamilyGroupInfo getFamilyGroup() {
        return this.familyGroup;
    }

    public boolean isApplyQuit() {
        return this.applyQuit;
    }

    public boolean isFull() {
        return this.full;
    }

    /**
     * Builds a new SimpleDateFormat on each call because that class keeps mutable state and is not
     * safe to share across threads. It formats in the device's default time zone, so the same
     * quitTime can give different text on devices set to other zones, and a quitTime of 0 formats
     * as the epoch in that zone.
     */
    public String getQuitTime() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_STYLE, Locale.CHINA);
        return format.format(new Date(quitTime));
    }
}
