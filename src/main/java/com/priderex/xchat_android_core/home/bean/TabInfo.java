package com.priderex.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.Data;

/**
 * A tab: its id (for the room tabs of the home page, the room tag id), its name and icon.
 */
@Data
public class TabInfo implements Parcelable {

    private int id;

    private String name;

    private String pict;

    public TabInfo() {
    }

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public TabInfo(int id, String name, String pict) {
        this.id = id;
        this.name = name;
        this.pict = pict;
    }

    protected TabInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        pict = in.readString();
    }

    /**
     * The room tabs shown when the server sent none.
     */
    public static ArrayList<TabInfo> getMsTabDefaultList() {
        ArrayList<TabInfo> list = new ArrayList<>();
        list.add(new TabInfo(1, "交友"));
        list.add(new TabInfo(2, "电台"));
        list.add(new TabInfo(3, "KTV"));
        list.add(new TabInfo(4, "游戏"));
        return list;
    }

    /**
     * The room tabs shown while the app is in market review (check mode).
     */
    public static ArrayList<TabInfo> getTabCheckVersion() {
        ArrayList<TabInfo> list = new ArrayList<>();
        list.add(new TabInfo(1, "交友"));
        list.add(new TabInfo(2, "电台"));
        return list;
    }

    public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel in) {
            return new TabInfo(in);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(pict);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
