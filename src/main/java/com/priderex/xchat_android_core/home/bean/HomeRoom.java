/*
 * Extends the room record with owner details and banner data so one object can serve as a list
 * item. The Parcel constructor and writeToParcel copy the subclass fields after the parent's, and
 * CREATOR rebuilds instances from a Parcel. getItemType picks the banner or normal layout from
 * whether bannerInfos has entries.
 */
package com.priderex.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.bean.RoomNameplateVo;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class HomeRoom extends RoomInfo implements Parcelable, MultiItemEntity {

    public HomeRoom() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the parent's part; a
     * change to one order must be mirrored in the other, or every later field reads shifted
     * values.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        gender = in.readInt();
        defUser = in.readInt();
        erbanNo = in.readLong();
        badge = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        hasPrettyErbanNo = in.readByte() != 0;
        // Rebuilds the banner list with BannerInfo.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        bannerInfos = in.createTypedArrayList(BannerInfo.CREATOR);
        newUser = in.readByte() != 0;
    }

    /**
     * Lets Android recreate HomeRoom objects, parent fields included, from a Parcel through the
     * protected constructor.
     */
    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel in) {
            return new HomeRoom(in);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so the Parcel constructor can hand the same stream to super(in)
        // before reading these.
        super.writeToParcel(dest, flags);
        dest.writeInt(gender);
        dest.writeInt(defUser);
        dest.writeLong(erbanNo);
        dest.writeString(badge);
        dest.writeByte((byte) (hasPrettyErbanNo ? 1 : 0));
        dest.writeTypedList(bannerInfos);
        dest.writeByte((byte) (newUser ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * 性别
     */
    private int gender;
    /**
     * 是否默认头像
     */
    private int defUser;
    // 耳伴
    private long erbanNo;
    // 徽章
    public String badge;
    // 是否是靓号
    public boolean hasPrettyErbanNo;
    public NobleInfo nobleUsers;

    public UserLevelVo userLevelVo;

    // banner信息
    private ArrayList<BannerInfo> bannerInfos;

    // 新用户
    public boolean newUser;

    /**
     * Item type codes that getItemType returns to the list adapter.
     */
    public static final int BANNER = 1;
    public static final int NORMAL = 2;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public ArrayList<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(ArrayList<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    @Override
    public int getItemType() {
        // For example, an empty bannerInfos list yields NORMAL (2), while a list holding one
        // banner yields BANNER (1).
        return CollectionUtils.isEmpty(bannerInfos) ? NORMAL : BANNER;
    }

    private RealmList<RoomNameplateVo> roomNameplateVoList;
    /**
     * Separate from bannerInfos and plays no part in choosing the item type.
     */
    private List<BannerInfo> topBannerList;

    public RealmList<RoomNameplateVo> getRoomNameplateVoList() {
        return roomNameplateVoList;
    }

    public void setRoomNameplateVoList(RealmList<RoomNameplateVo> roomNameplateVoList) {
        this.roomNameplateVoList = roomNameplateVoList;
    }

    public List<BannerInfo> getTopBannerList() {
        return topBannerList;
    }

    public void setTopBannerList(List<BannerInfo> topBannerList) {
        this.topBannerList = topBannerList;
    }
}
