package com.priderex.xchat_android_core.decoration.car.bean;

import com.priderex.xchat_android_core.decoration.GoodsType;
import com.priderex.xchat_android_core.decoration.IGoods;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 座驾: a car of the decoration store or of a user's garage. Stored inside UserInfo (as its
 * "carport"), hence a Realm object. Identity rests on carId alone.
 */
public class CarInfo extends RealmObject implements IGoods {

    /**
     * Map key of the car name in the chat room member extension (read when the member enters).
     */
    public static final String CAR_NAME = "carName";

    @SerializedName("id")
    private int carId;
    private String name;
    /**
     * Picture of the car.
     */
    private String pic;
    /**
     * The entering-room animation.
     */
    private String effect;
    private long price;
    private long renewPrice;
    private int originalPrice;
    /**
     * Days one purchase lasts.
     */
    private int days;
    /**
     * Days left for the user's car; -1 while not set.
     */
    @SerializedName("expireDate")
    private int remainingDay;
    /**
     * 0 invalid, 1 off shelf, 2 out of date, 3 the user can use it.
     */
    private int status;
    /**
     * 0 normal, 1 new, 2 discount, 3 limited, 4 exclusive.
     */
    private int labelType;
    private String limitDesc;
    private String redirectLink;
    /**
     * 1 while the user drives this car.
     */
    private int using;

    public CarInfo() {
        remainingDay = -1;
        days = -1;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getEffect() {
        return effect;
    }

    @Override
    public long getPrice() {
        return price;
    }

    @Override
    public long getRenewPrice() {
        return renewPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    @Override
    public int getDays() {
        return days;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public void setRemainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLabelType() {
        return labelType;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    /**
     * Only the value 1 counts as in use.
     */
    public boolean isUsing() {
        return using == 1;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    @Override
    public String getGoodsId() {
        return String.valueOf(carId);
    }

    @Override
    public GoodsType getGoodsType() {
        return GoodsType.CAR;
    }

    /**
     * Puts the car of carInfo into the chat room member extension map and returns it; a null map
     * gets a new one.
     */
    public Map<String, Object> toMap(Map<String, Object> map, CarInfo carInfo) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(CAR_NAME, carInfo.getName());
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return carId == ((CarInfo) o).carId;
    }

    @Override
    public int hashCode() {
        return carId;
    }
}
