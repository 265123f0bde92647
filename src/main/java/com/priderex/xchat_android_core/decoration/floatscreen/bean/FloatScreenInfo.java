/*
 * Holds one float-screen goods item as read from server JSON and stored as a Realm object, and
 * presents it through IGoods as goods type FLOATSCREEN. Every public getter and setter goes
 * through a realmGet$ or realmSet$ accessor instead of the field, so a subclass that overrides
 * those accessors changes what all of them read and write. Identity rests on carId alone: equals,
 * hashCode and getGoodsId all derive from it. The constructor seeds days and remainingDay with -1
 * and status with 0 before any parsed values are written.
 */
package com.priderex.xchat_android_core.decoration.floatscreen.bean;

import com.priderex.xchat_android_core.decoration.GoodsType;
import com.priderex.xchat_android_core.decoration.IGoods;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class FloatScreenInfo
extends RealmObject
implements IGoods, Serializable {
    /**
     * Possible values of status, 0 through 3; getStatus returns the raw int and nothing in this
     * class maps it to one of these names.
     */
    public static final int STATUS_INVALID = 0;
    public static final int STATUS_OFF_SHELF = 1;
    public static final int STATUS_OUT_OF_DATE = 2;
    public static final int STATUS_USER_CAN_USE = 3;
    /**
     * Label codes span 0 to 4 but are declared out of numeric order, so match on the value, not
     * the position, when adding one.
     */
    public static final int TAG_TYPE_DISCOUNT = 2;
    public static final int TAG_TYPE_EXCLUSIVE = 4;
    public static final int TAG_TYPE_LIMIT = 3;
    public static final int TAG_TYPE_NEW = 1;
    public static final int TAG_TYPE_NORMAL = 0;
    /**
     * JSON key "id" fills carId, and this one value is the item's whole identity for equals,
     * hashCode and getGoodsId.
     */
    @SerializedName("id")
    private int carId;
    private int days;
    @SerializedName("effect")
    private String effect;
    public int expireDays;
    private boolean isGive;
    private int labelType;
    private String limitDesc;
    public int limitType;
    private String name;
    private int nobleId;
    private int originalPrice;
    private String pic;
    private long price;
    private String redirectLink;
    /**
     * JSON key "expireDate" fills remainingDay, not expireDays, which is read under its own name;
     * when Gson builds the object through the no-argument constructor, a missing key leaves the -1
     * set there.
     */
    @SerializedName("expireDate")
    private int remainingDay;
    private long renewPrice;
    public int status;
    /**
     * Only the value 1 makes isUsing return true.
     */
    private int using;

    public FloatScreenInfo() {
        // Only an instance that is also a RealmObjectProxy gets realm$injectObjectContext. It runs
        // before any default below is written.
        // Defaults go through realmSet$ rather than direct field writes, so any override of those
        // setters also receives them.
        this.realmSet$remainingDay(-1);
        // With -1 here, a payload lacking days leaves it at -1 instead of the int default 0.
        this.realmSet$days(-1);
        // 0 equals STATUS_INVALID, so an item reads as invalid until a status is supplied.
        this.realmSet$status(0);
    }

    @Override
    public boolean equals(Object object) {
        boolean same = true;
        if (this == object) {
            return true;
        }
        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }
        FloatScreenInfo floatScreenInfo = (FloatScreenInfo)object;
        if (this.realmGet$carId() != floatScreenInfo.realmGet$carId()) {
            same = false;
        }
        return same;
    }

    public int getCarId() {
        return this.realmGet$carId();
    }

    @Override
    public int getDays() {
        return this.realmGet$days();
    }

    public String getEffect() {
        return this.realmGet$effect();
    }

    public int getExpireDays() {
        return this.realmGet$expireDays();
    }

    @Override
    public String getGoodsId() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.getCarId());
        stringBuilder.append("");
        return stringBuilder.toString();
    }

    @Override
    public GoodsType getGoodsType() {
        return GoodsType.FLOATSCREEN;
    }

    public int getLabelType() {
        return this.realmGet$labelType();
    }

    public String getLimitDesc() {
        return this.realmGet$limitDesc();
    }

    public int getLimitType() {
        return this.realmGet$limitType();
    }

    @Override
    public String getName() {
        return this.realmGet$name();
    }

    public int getNobleId() {
        return this.realmGet$nobleId();
    }

    public int getOriginalPrice() {
        return this.realmGet$originalPrice();
    }

    public String getPic() {
        return this.realmGet$pic();
    }

    @Override
    public long getPrice() {
        return this.realmGet$price();
    }

    public String getRedirectLink() {
        return this.realmGet$redirectLink();
    }

    public int getRemainingDay() {
        return this.realmGet$remainingDay();
    }

    @Override
    public long getRenewPrice() {
        return this.realmGet$renewPrice();
    }

    public int getStatus() {
        return this.realmGet$status();
    }

    public int getUsing() {
        return this.realmGet$using();
    }

    @Override
    public int hashCode() {
        return this.realmGet$carId();
    }

    public boolean isGive() {
        return this.realmGet$isGive();
    }

    /**
     * Only using == 1 counts as in use; 0, 2 or any other value returns false.
     */
    public boolean isUsing() {
        return this.realmGet$using() == 1;
    }

    /**
     * These realmGet$ and realmSet$ pairs are the only code here that reads or writes the fields;
     * every getter and setter above routes through them, so storage behaviour changes in one
     * place.
     */
    public int realmGet$carId() {
        return this.carId;
    }

    public int realmGet$days() {
        return this.days;
    }

    public String realmGet$effect() {
        return this.effect;
    }

    public int realmGet$expireDays() {
        return this.expireDays;
    }

    public boolean realmGet$isGive() {
        return this.isGive;
    }

    public int realmGet$labelType() {
        return this.labelType;
    }

    public String realmGet$limitDesc() {
        return this.limitDesc;
    }

    public int realmGet$limitType() {
        return this.limitType;
    }

    public String realmGet$name() {
        return this.name;
    }

    public int realmGet$nobleId() {
        return this.nobleId;
    }

    public int realmGet$originalPrice() {
        return this.originalPrice;
    }

    public String realmGet$pic() {
        return this.pic;
    }

    public long realmGet$price() {
        return this.price;
    }

    public String realmGet$redirectLink() {
        return this.redirectLink;
    }

    public int realmGet$remainingDay() {
        return this.remainingDay;
    }

    public long realmGet$renewPrice() {
        return this.renewPrice;
    }

    public int realmGet$status() {
        return this.status;
    }

    public int realmGet$using() {
        return this.using;
    }

    public void realmSet$carId(int carId) {
        this.carId = carId;
    }

    public void realmSet$days(int days) {
        this.days = days;
    }

    public void realmSet$effect(String effect) {
        this.effect = effect;
    }

    public void realmSet$expireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public void realmSet$isGive(boolean isGive) {
        this.isGive = isGive;
    }

    public void realmSet$labelType(int labelType) {
        this.labelType = labelType;
    }

    public void realmSet$limitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public void realmSet$limitType(int limitType) {
        this.limitType = limitType;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$nobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void realmSet$originalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void realmSet$pic(String pic) {
        this.pic = pic;
    }

    public void realmSet$price(long price) {
        this.price = price;
    }

    public void realmSet$redirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public void realmSet$remainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    public void realmSet$renewPrice(long renewPrice) {
        this.renewPrice = renewPrice;
    }

    public void realmSet$status(int status) {
        this.status = status;
    }

    public void realmSet$using(int using) {
        this.using = using;
    }

    /**
     * Changing carId changes equals and hashCode, so an item held in a HashSet or used as a
     * HashMap key must be removed before this call and added back after it.
     */
    public void setCarId(int carId) {
        this.realmSet$carId(carId);
    }

    public void setDays(int days) {
        this.realmSet$days(days);
    }

    public void setEffect(String effect) {
        this.realmSet$effect(effect);
    }

    public void setExpireDays(int expireDays) {
        this.realmSet$expireDays(expireDays);
    }

    /**
     * Named setGive, not setIsGive, yet it writes the isGive field through realmSet$isGive.
     */
    public void setGive(boolean give) {
        this.realmSet$isGive(give);
    }

    public void setLabelType(int labelType) {
        this.realmSet$labelType(labelType);
    }

    public void setLimitDesc(String limitDesc) {
        this.realmSet$limitDesc(limitDesc);
    }

    public void setLimitType(int limitType) {
        this.realmSet$limitType(limitType);
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public void setNobleId(int nobleId) {
        this.realmSet$nobleId(nobleId);
    }

    public void setOriginalPrice(int originalPrice) {
        this.realmSet$originalPrice(originalPrice);
    }

    public void setPic(String pic) {
        this.realmSet$pic(pic);
    }

    public void setPrice(long price) {
        this.realmSet$price(price);
    }

    public void setRedirectLink(String redirectLink) {
        this.realmSet$redirectLink(redirectLink);
    }

    public void setRemainingDay(int remainingDay) {
        this.realmSet$remainingDay(remainingDay);
    }

    public void setRenewPrice(long renewPrice) {
        this.realmSet$renewPrice(renewPrice);
    }

    public void setStatus(int status) {
        this.realmSet$status(status);
    }

    public void setUsing(int using) {
        this.realmSet$using(using);
    }
}
