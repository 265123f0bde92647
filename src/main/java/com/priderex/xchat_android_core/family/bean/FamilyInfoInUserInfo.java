/*
 * Stores a short family summary, an id, name, icon and a member count held as text, as a Realm
 * model that is also Serializable. The public getters and setters go through the realmGet$ and
 * realmSet$ accessor pairs, which read and write the plain fields, and equals, hashCode and
 * toString read through the getters. toFamilyInfo turns the summary into a full FamilyInfo by
 * writing it to JSON with Gson and reading that JSON back as a FamilyInfo.
 */
package com.priderex.xchat_android_core.family.bean;

import com.google.gson.Gson;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * <p> 家族信息 </p>
 *
 */
public class FamilyInfoInUserInfo extends RealmObject implements Serializable {

    private String familyId;
    private String familyName;
    private String familyIcon;
    /**
     * Text here, while FamilyInfo.memberCount is an int; toFamilyInfo bridges the two through
     * JSON.
     */
    private String memberCount;


    /**
     * Called reversed from equals, so a subclass that overrides it can refuse equality with a base
     * instance.
     */
    protected boolean canEqual(Object other) {
        return other instanceof FamilyInfoInUserInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FamilyInfoInUserInfo)) return false;
        FamilyInfoInUserInfo other = (FamilyInfoInUserInfo) o;
        if (!other.canEqual(this)) return false;
        // Equality is decided by the four fields below.
        java.lang.String this$familyId = this.getFamilyId();
        java.lang.String other$familyId = other.getFamilyId();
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
        java.lang.String this$memberCount = this.getMemberCount();
        java.lang.String other$memberCount = other.getMemberCount();
        if (this$memberCount == null ? other$memberCount != null : !this$memberCount.equals(other$memberCount))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // The hash is built from the same four fields that equals compares.
        int result = 1;
        final java.lang.Object $familyId = this.getFamilyId();
        result = result * PRIME + ($familyId == null ? 43 : $familyId.hashCode());
        final java.lang.Object $familyName = this.getFamilyName();
        result = result * PRIME + ($familyName == null ? 43 : $familyName.hashCode());
        final java.lang.Object $familyIcon = this.getFamilyIcon();
        result = result * PRIME + ($familyIcon == null ? 43 : $familyIcon.hashCode());
        final java.lang.Object $memberCount = this.getMemberCount();
        result = result * PRIME + ($memberCount == null ? 43 : $memberCount.hashCode());
        // With all four fields null the result steps through 102, 6061 and 357642 to 21100921.
        return result;
    }

    /**
     * Realm needs a public no-argument constructor on model classes to create instances.
     */
    public FamilyInfoInUserInfo() {
        // Realm proxies need their object context set up on construction
    }

    /**
     * Writes go through realmSet$ rather than the field, so a subclass overriding that accessor
     * receives every call.
     */
    public void setFamilyId(String familyId) {
        this.realmSet$familyId(familyId);
    }

    public void setFamilyName(String familyName) {
        this.realmSet$familyName(familyName);
    }

    public void setFamilyIcon(String familyIcon) {
        this.realmSet$familyIcon(familyIcon);
    }

    public void setMemberCount(String memberCount) {
        this.realmSet$memberCount(memberCount);
    }

    @Override
    public java.lang.String toString() {
        return "FamilyInfoInUserInfo(familyId=" + this.getFamilyId() + ", familyName=" + this.getFamilyName() + ", familyIcon=" + this.getFamilyIcon() + ", memberCount=" + this.getMemberCount() + ")";
    }

    public java.lang.String getFamilyId() {
        return this.realmGet$familyId();
    }

    public java.lang.String getFamilyName() {
        return this.realmGet$familyName();
    }

    public java.lang.String getFamilyIcon() {
        return this.realmGet$familyIcon();
    }

    public java.lang.String getMemberCount() {
        return this.realmGet$memberCount();
    }

    /**
     * Gson writes the four fields under their field names, which FamilyInfo shares, so they land
     * in the matching fields; a memberCount of "12" is read into the int as 12, non-numeric text
     * makes fromJson throw JsonSyntaxException, and every other FamilyInfo field keeps its
     * default. Each call builds two Gson instances.
     */
    public FamilyInfo toFamilyInfo(){
        String json = new Gson().toJson(this);
        return new Gson().fromJson(json, FamilyInfo.class);
    }

    /**
     * Plain field access; the public getters call these rather than reading the fields directly.
     */
    public String realmGet$familyIcon() {
        return this.familyIcon;
    }

    public String realmGet$familyId() {
        return this.familyId;
    }

    public String realmGet$familyName() {
        return this.familyName;
    }

    public String realmGet$memberCount() {
        return this.memberCount;
    }

    public void realmSet$familyIcon(String familyIcon) {
        this.familyIcon = familyIcon;
    }

    public void realmSet$familyId(String familyId) {
        this.familyId = familyId;
    }

    public void realmSet$familyName(String familyName) {
        this.familyName = familyName;
    }

    public void realmSet$memberCount(String memberCount) {
        this.memberCount = memberCount;
    }
}
