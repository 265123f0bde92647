/*
 * Parcelable pair of result code and message that carries a payment outcome between activities.
 * PaymentActivity returns it under KEY_PAY_RESULT, and Lombok's @Data generates the accessors.
 */
package com.priderex.xchat_android_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 支付结果
 */
@Data
public class PaymentResult implements Parcelable {
    /**
     * Match the "0" and "-1" codes that PaymentActivity writes. Other codes, such as a raw channel
     * status like "9000" or a real-name error code, pass through unchanged.
     */
    public static final String CODE_SUCCESS = "0";
    public static final String CODE_FAIL = "-1";
    private String code;
    private String msg;


    public PaymentResult() {
    }

    public PaymentResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes code and then msg. The Parcel constructor reads them in this same order, so both
        // must change together.
        dest.writeString(this.code);
        dest.writeString(this.msg);
    }

    protected PaymentResult(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
    }

    public static final Parcelable.Creator<PaymentResult> CREATOR = new Parcelable.Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel source) {
            return new PaymentResult(source);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };
}
