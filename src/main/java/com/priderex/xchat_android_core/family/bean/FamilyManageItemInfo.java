/*
 * Describes one item by an int id, a name and a drawable resource id, with equals, hashCode and
 * toString all built from those three fields.
 */
package com.priderex.xchat_android_core.family.bean;

import android.support.annotation.DrawableRes;

public class FamilyManageItemInfo {

    /**
     * Static, so neither Java serialization nor Gson writes them; they are fixed ids shared by the
     * class, not state of an item.
     */
    public static final transient int ID_FAMILY_MANAGE_CURRENCY = 1;
    public static final transient int ID_FAMILY_MANAGE_MEMBER = 2;
    public static final transient int ID_FAMILY_MANAGE_INFO = 3;

    private int id;
    private String name;
    /**
     * Marks img as an Android drawable resource id so lint can check the values stored in it.
     */
    @DrawableRes
    private int img;

    protected boolean canEqual(Object other) {
        return other instanceof FamilyManageItemInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FamilyManageItemInfo)) return false;
        FamilyManageItemInfo other = (FamilyManageItemInfo) o;
        if (!other.canEqual(this)) return false;
        if (this.getId() != other.getId()) return false;
        java.lang.String this$name = this.getName();
        java.lang.String other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        if (this.getImg() != other.getImg()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Worked case: id 1, name null and img 0 give 1*59+1 = 60, then 60*59+43 = 3583, then
        // 3583*59+0 = 211397.
        result = result * PRIME + this.getId();
        final java.lang.Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        result = result * PRIME + this.getImg();
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public java.lang.String toString() {
        return "FamilyManageItemInfo(id=" + this.getId() + ", name=" + this.getName() + ", img=" + this.getImg() + ")";
    }

    public int getId() {
        return this.id;
    }

    public java.lang.String getName() {
        return this.name;
    }

    public int getImg() {
        return this.img;
    }
}
