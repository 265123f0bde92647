/*
 * Holds one headwear item's catalogue and ownership data as a Realm-storable, serializable object
 * that also serves as an IGoods with goods type HEADWEAR. Every public getter and setter goes
 * through a matching realmGet$/realmSet$ pair, which in this class only reads or writes the plain
 * field, so any subclass that overrides that pair also changes where the public accessors read and
 * write. Lombok builds equals, hashCode and toString from the fields alone, ignoring RealmObject
 * state. toMap copies the effect address and time limit into a caller's route map.
 */
package com.priderex.xchat_android_core.decoration.headwear.bean;

import com.priderex.xchat_android_core.decoration.GoodsType;
import com.priderex.xchat_android_core.decoration.IGoods;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 头戴信息
 */
@EqualsAndHashCode(callSuper = false)
@ToString
public class HeadWearInfo extends RealmObject implements IGoods, Serializable {

    /**
     * Keys that toMap writes; PIC carries the effect value, not the pic field.
     */
    public static final String PIC = "pic";
    public static final String TIME_INTERVAL = "timeInterval";
    /**
     * Values for labelType, in the order the labelType field comment lists them, from 0 normal to
     * 4 exclusive.
     */
    public static final int LABEL_TYPE_NORMAL = 0;
    public static final int LABEL_TYPE_NEW = 1;
    public static final int LABEL_TYPE_DISCOUNT = 2;
    public static final int LABEL_TYPE_LIMIT = 3;
    public static final int LABEL_TYPE_EXCLUSIVE = 4;
    /**
     * Values for the status field; 1 is in use and 2 is expired.
     */
    public static final int STATUS_IN_USED = 1;
    public static final int STATUS_OUT_OF_DATE = 2;

    /**
     * getGoodsId exposes this id as a decimal string.
     */
    private int headwearId;
    /**
     * 头戴名称，显示用
     */
    private String name;
    /**
     * 头戴名称，动画用
     */
    private String headwearName;
    /**
     * 云信地址
     */
    private String pic;
    /**
     * 效果地址
     */
    private String effect;
    /**
     * 头戴价格(这个价格根据头戴生效的天数来的)
     */
    private long price;
    /**
     * 续费价格
     */
    private long renewPrice;
    /**
     * 排序值
     */
    private int seq;
    /**
     * 有效天数
     */
    private int days;
    /**
     * Stored beside days with no link between them in this class; getDays returns days, not this
     * value.
     */
    private int expireDays;
    /**
     * 头戴状态 1使用中 2过期
     */
    private int status;
    /**
     * 来源界面 1头饰系统      2成长等级     3背包
     */
    private int comeFrom;
    /**
     * 开关
     */
    private boolean enable;
    /**
     * 是否使用
     */
    private boolean used;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 更新时间
     */
    private long updateTime;
    /**
     * 限时  0:永久   其它:几天
     */
    private int timeInterval;
    /**
     * 标签：0常规 1新品 2折扣 3限美 4独家
     */
    private int labelType;
    /**
     * 限时描述
     */
    private String limitDesc;
    /**
     * 原价
     */
    private int originalPrice;
    /**
     * 跳转链接
     */
    private String redirectLink;

    /**
     * Realm needs a public no-argument constructor, so removing this or adding only constructors
     * with arguments would stop Realm from creating instances.
     */
    public HeadWearInfo() {
        // Realm proxies need their object context set up on creation
    }

    /**
     * Each setter stores through its realmSet$ method rather than assigning the field, and takes
     * any value without checks.
     */
    public void setComeFrom(int comeFrom) {
        realmSet$comeFrom(comeFrom);
    }

    public void setCreateTime(long createTime) {
        realmSet$createTime(createTime);
    }

    public void setDays(int days) {
        realmSet$days(days);
    }

    public void setEffect(String effect) {
        realmSet$effect(effect);
    }

    public void setEnable(boolean enable) {
        realmSet$enable(enable);
    }

    public void setExpireDays(int expireDays) {
        realmSet$expireDays(expireDays);
    }

    public void setHeadwearId(int headwearId) {
        realmSet$headwearId(headwearId);
    }

    public void setHeadwearName(String headwearName) {
        realmSet$headwearName(headwearName);
    }

    public void setLabelType(int labelType) {
        realmSet$labelType(labelType);
    }

    public void setLimitDesc(String limitDesc) {
        realmSet$limitDesc(limitDesc);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setOriginalPrice(int originalPrice) {
        realmSet$originalPrice(originalPrice);
    }

    public void setPic(String pic) {
        realmSet$pic(pic);
    }

    public void setPrice(long price) {
        realmSet$price(price);
    }

    public void setRedirectLink(String redirectLink) {
        realmSet$redirectLink(redirectLink);
    }

    public void setRenewPrice(long renewPrice) {
        realmSet$renewPrice(renewPrice);
    }

    public void setSeq(int seq) {
        realmSet$seq(seq);
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public void setTimeInterval(int timeInterval) {
        realmSet$timeInterval(timeInterval);
    }

    public void setUpdateTime(long updateTime) {
        realmSet$updateTime(updateTime);
    }

    public void setUsed(boolean used) {
        realmSet$used(used);
    }

    /**
     * Each getter reads through its realmGet$ method rather than the field, so they follow any
     * override of that pair.
     */
    public int getHeadwearId() {
        return realmGet$headwearId();
    }

    /**
     * Satisfies IGoods with the display name; headwearName is a separate field.
     */
    @Override
    public String getName() {
        return realmGet$name();
    }

    public String getHeadwearName() {
        return realmGet$headwearName();
    }

    public String getPic() {
        return realmGet$pic();
    }

    public String getEffect() {
        return realmGet$effect();
    }

    /**
     * Returns the stored price as is; renewPrice is a separate value with its own getter below.
     */
    @Override
    public long getPrice() {
        return realmGet$price();
    }

    @Override
    public long getRenewPrice() {
        return realmGet$renewPrice();
    }

    public int getSeq() {
        return realmGet$seq();
    }

    @Override
    public int getDays() {
        return realmGet$days();
    }

    public int getExpireDays() {
        return realmGet$expireDays();
    }

    public int getStatus() {
        return realmGet$status();
    }

    public int getComeFrom() {
        return realmGet$comeFrom();
    }

    public boolean isEnable() {
        return realmGet$enable();
    }

    public boolean isUsed() {
        return realmGet$used();
    }

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public long getUpdateTime() {
        return realmGet$updateTime();
    }

    public int getTimeInterval() {
        return realmGet$timeInterval();
    }

    public int getLabelType() {
        return realmGet$labelType();
    }

    public String getLimitDesc() {
        return realmGet$limitDesc();
    }

    public int getOriginalPrice() {
        return realmGet$originalPrice();
    }

    public String getRedirectLink() {
        return realmGet$redirectLink();
    }

    /**
     * When route is null a new map is created; otherwise the caller's map is changed and that same
     * instance is returned. Keys already present under "pic" or "timeInterval" are overwritten.
     * For example, a route of {a=1} with effect "e" and timeInterval 7 comes back as {a=1, pic=e,
     * timeInterval=7}.
     */
    public Map<String, Object> toMap(Map<String, Object> route) {
        if (route == null) {
            route = new HashMap<>(1);
        }
        // The value under PIC comes from effect, so callers reading "pic" get the effect address;
        // a null effect is stored as a null value.
        route.put(PIC, realmGet$effect());
        // The int is boxed to Integer; by the field comment, 0 means permanent and any other value
        // a number of days.
        route.put(TIME_INTERVAL, realmGet$timeInterval());
        return route;
    }

    @Override
    public String getGoodsId() {
        // Concatenation with an empty string turns the int into text, so an id of 25 gives "25"
        // and an unset id gives "0"; the result is never null.
        return "" + getHeadwearId();
    }

    @Override
    public GoodsType getGoodsType() {
        // Fixed for every instance, so anything dispatching on goods type treats all of these as
        // headwear.
        return GoodsType.HEADWEAR;
    }

    /**
     * The realmGet$ methods return the backing field directly; strings may be null when never set.
     */
    public int realmGet$comeFrom() {
        return comeFrom;
    }

    public long realmGet$createTime() {
        return createTime;
    }

    public int realmGet$days() {
        return days;
    }

    public String realmGet$effect() {
        return effect;
    }

    public boolean realmGet$enable() {
        return enable;
    }

    public int realmGet$expireDays() {
        return expireDays;
    }

    public int realmGet$headwearId() {
        return headwearId;
    }

    public String realmGet$headwearName() {
        return headwearName;
    }

    public int realmGet$labelType() {
        return labelType;
    }

    public String realmGet$limitDesc() {
        return limitDesc;
    }

    public String realmGet$name() {
        return name;
    }

    public int realmGet$originalPrice() {
        return originalPrice;
    }

    public String realmGet$pic() {
        return pic;
    }

    public long realmGet$price() {
        return price;
    }

    public String realmGet$redirectLink() {
        return redirectLink;
    }

    public long realmGet$renewPrice() {
        return renewPrice;
    }

    public int realmGet$seq() {
        return seq;
    }

    public int realmGet$status() {
        return status;
    }

    public int realmGet$timeInterval() {
        return timeInterval;
    }

    public long realmGet$updateTime() {
        return updateTime;
    }

    public boolean realmGet$used() {
        return used;
    }

    /**
     * The realmSet$ methods assign the backing field directly with no validation, so nulls,
     * negatives and duplicate ids are all stored as given.
     */
    public void realmSet$comeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    public void realmSet$days(int days) {
        this.days = days;
    }

    public void realmSet$effect(String effect) {
        this.effect = effect;
    }

    public void realmSet$enable(boolean enable) {
        this.enable = enable;
    }

    public void realmSet$expireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public void realmSet$headwearId(int headwearId) {
        this.headwearId = headwearId;
    }

    public void realmSet$headwearName(String headwearName) {
        this.headwearName = headwearName;
    }

    public void realmSet$labelType(int labelType) {
        this.labelType = labelType;
    }

    public void realmSet$limitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public void realmSet$name(String name) {
        this.name = name;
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

    public void realmSet$renewPrice(long renewPrice) {
        this.renewPrice = renewPrice;
    }

    public void realmSet$seq(int seq) {
        this.seq = seq;
    }

    public void realmSet$status(int status) {
        this.status = status;
    }

    public void realmSet$timeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Last of the realmSet$ methods; setUsed depends on it, and isUsed reads the flag back through
     * realmGet$used.
     */
    public void realmSet$used(boolean used) {
        this.used = used;
    }
}
