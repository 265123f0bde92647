/*
 * Banner bean that Android can pass between components as a Parcel, with Lombok supplying its
 * accessors. The parcel constructor and writeToParcel must handle the three fields in the same
 * order.
 */
package com.priderex.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * A banner: its picture and where tapping it leads (skipType with skipUri, routed by
 * MessageRouter.routeLink).
 */
@Data
public class BannerInfo implements Parcelable {

    private String bannerPic;

    private int skipType;

    private String skipUri;

    public BannerInfo() {
    }

    /**
     * Reads bannerPic, skipType and skipUri in exactly the order writeToParcel wrote them; any
     * change to one side must be mirrored on the other.
     */
    protected BannerInfo(Parcel in) {
        bannerPic = in.readString();
        skipType = in.readInt();
        skipUri = in.readString();
    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerPic);
        dest.writeInt(skipType);
        dest.writeString(skipUri);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }
}
