/*
 * Parcelable holder of a user's wallet balances that can be passed between components in a Parcel.
 * Gold is kept as a string and formatted to two decimals when read. The Parcel constructor and
 * writeToParcel use one fixed field order, so adding or moving a field means editing both.
 */
package com.priderex.xchat_android_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 用户钱包金额信息（金币、钻石、提现积分等）
 */
public class WalletInfo implements Parcelable {

    public long uid;
    /**
     * Stored as text so getGoldNum can parse the exact decimal with BigDecimal. It must hold a
     * number, because BigDecimal throws on any other string.
     */
    private String goldNum;
    public double diamondNum;
    public double depositNum;
    public int amount;
    public double chargeGoldNum;//充值所得金币
    public double nobleGoldNum;//补贴为金币
    public String pointsNum;//积分

    public WalletInfo() {
    }

    /**
     * Reads long, string, four doubles with an int in fourth place, then a string. This is exactly
     * the order writeToParcel writes them in.
     */
    protected WalletInfo(Parcel in) {
        this.uid = in.readLong();
        this.goldNum = in.readString();
        this.diamondNum = in.readDouble();
        this.depositNum = in.readDouble();
        this.amount = in.readInt();
        this.chargeGoldNum = in.readDouble();
        this.nobleGoldNum = in.readDouble();
        this.pointsNum = in.readString();
    }

    public static final Creator<WalletInfo> CREATOR = new Creator<WalletInfo>() {
        @Override
        public WalletInfo createFromParcel(Parcel in) {
            return new WalletInfo(in);
        }

        @Override
        public WalletInfo[] newArray(int size) {
            return new WalletInfo[size];
        }
    };

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getGoldNum() {
        // Formats to exactly two decimals with DecimalFormat's default half-even rounding. For
        // example, "12.5" gives "12.50", "3" gives "3.00", and "2.345" gives "2.34".
        DecimalFormat df = new DecimalFormat("0.00");
        BigDecimal b = new BigDecimal(goldNum);
        return df.format(b);
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    public double getDepositNum() {
        return depositNum;
    }

    /**
     * Takes an int, which is widened into the double field.
     */
    public void setDepositNum(int depositNum) {
        this.depositNum = depositNum;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPointsNum() {
        return pointsNum;
    }

    public void setPointsNum(String pointsNum) {
        this.pointsNum = pointsNum;
    }

    @Override
    public String toString() {
        // Lists only uid, gold, diamond, deposit and amount, not the charge, subsidy or points
        // fields.
        return "WalletInfo{" +
                "uid=" + uid +
                ", goldNum=" + goldNum +
                ", diamondNum=" + diamondNum +
                ", depositNum=" + depositNum +
                ", amount=" + amount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field that the Parcel constructor reads must be written here at the same position
        // and with the same type.
        dest.writeLong(this.uid);
        dest.writeString(this.goldNum);
        dest.writeDouble(this.diamondNum);
        dest.writeDouble(this.depositNum);
        dest.writeInt(this.amount);
        dest.writeDouble(this.chargeGoldNum);
        dest.writeDouble(this.nobleGoldNum);
        dest.writeString(this.pointsNum);
    }
}
