/*
 * Holds the data for one room and passes it between Android components as a Parcelable, while also
 * implementing Serializable. writeToParcel and the Parcel constructor must stay in lockstep. They
 * write and read the same fields in the same order, with booleans as 0/1 bytes and awayPosition
 * behind a presence byte. Seven fields are left out of that Parcel format, yet equals and hashCode
 * cover every instance field, so a copy rebuilt through CREATOR can compare unequal to its source.
 * The nested BackgroundBean carries the room background and follows its own matching write/read
 * pattern.
 */
package com.priderex.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * <p> 房间信息 </p>
 */
public class RoomInfo implements Parcelable, Serializable {

    /**
     * Boxed Integer constants rather than int. Against an int value they unbox automatically, but
     * between two Integer objects == compares references, so use equals there.
     */
    public static final Integer NORMAL_MODE = 0;      // 正常模式
    public static final Integer OPEN_MICRO_MODE = 1;  // 开麦模式
    public static final Integer CLOSE_MICRO_MODE = 2; // 闭麦模式

    /**
     * Plain compile-time int constants, unlike the boxed mode values above, so they can serve as
     * switch case labels.
     */
    public static final int ROOMTYPE_AUCTION = 1; //竞拍类型的房间
    public static final int ROOMTYPE_LIGHT_CHAT = 2; //轻聊类型的房间
    public static final int ROOMTYPE_HOME_PARTY = 3; //派对类型的房间

    /**
     * 用户ID
     */
    private long uid;

    /**
     * 靓号
     */
    private int officeUser;

    /**
     * 房间号
     */
    private long roomId;

    /**
     * 是否有幸运游戏
     */
    public boolean hasLuckGame;

    /**
     * 是否有神谕
     */
    public boolean hasDragonGame;

    /**
     * 是否有动画效果
     */
    private boolean hasAnimationEffect;

    /**
     * 音质
     */
    private int audioQuality;

    /**
     * 房间标题（房间名称）
     */
    public String title;

    /**
     * Not written to the Parcel, so a copy made through CREATOR has this as null, even though
     * equals and hashCode include it.
     */
    private String singingMusicName;

    /**
     * 用户头像地址
     */
    private String avatar;
    /**
     * Parcelled right after backPic and before the valid byte. Its slot in writeToParcel and in
     * the Parcel constructor must stay the same.
     */
    private String nick;
    /**
     * 房间类型
     */
    private int type;

    /**
     * 房间描述
     */
    private String roomDesc;

    /**
     * 背景图片
     */
    private String backPic;

    /**
     * 房间是否有效
     */
    private boolean valid;

    /**
     * 是否允许房间,1、允许、2、密码房、3、人数房、4、禁止
     */
    private byte isPermitRoom = 1;

    /**
     * 麦上人控制状态
     */
    private int operatorStatus;

    /**
     * 会议室房间名
     */
    private String meetingName;

    /**
     * 房间密码
     */
    private String roomPwd;

    /**
     * 房间标示
     */
    private String roomTag;

    /**
     * 房间标签id id
     */
    public int tagId;

    /**
     * 房间标签 pict url
     */
    public String tagPict;

    /**
     * 房间在线人数
     */
    public int onlineNum;

    /*房间模式*/
    private int roomModeType;

    /**
     * 热度值
     */
    public String heatValue;

    /**
     * 否首页推荐声音房 0:否 1:是
     */
    private byte isRecom;

    /**
     * 主页导航是否跳转到KTV界面
     */
    public boolean isOpenKTV;
    /**
     * 是否展示礼物值
     */
    private boolean showGiftValue;

    /**
     * 是否是离线模式
     */
    private boolean awayMode;
    /**
     * 离开位置
     */
    private Integer awayPosition;

    //本场是否是闭屏 true代表闭屏 false代表首页展示
    private boolean isCloseScreen;

    /**
     * 房间背景
     */
    private BackgroundBean background;

    /**
     * 房间简介
     */
    private String introduction;

    /**
     * 当前房间是否有KTV权限
     */
    public boolean hasKTVPriv;

    /**
     * Set through setCertified and read through isCertified. It is parcelled as a 0/1 byte just
     * before the awayPosition flag byte.
     */
    private boolean isCertified;

    /**
     * The two nameplate strings are the last items in the Parcel. A new field is safest appended
     * after them, at the end of both writeToParcel and the Parcel constructor.
     */
    private String roomNameplatePic;

    private String roomNameplateEffect;

    /**
     * equals calls other.canEqual(this). A subclass that overrides this to require its own type
     * can therefore refuse a match with a plain RoomInfo, and the result stays the same whichever
     * object equals is called on.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RoomInfo;
    }

    public void setAudioQuality(final int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setAwayMode(final boolean awayMode) {
        this.awayMode = awayMode;
    }

    public void setAwayPosition(final Integer awayPosition) {
        this.awayPosition = awayPosition;
    }

    public void setBackPic(final String backPic) {
        this.backPic = backPic;
    }

    /**
     * Stores the given reference as is. BackgroundBean is mutable, so later changes through either
     * holder show in both. This field is not parcelled, so a copy through CREATOR has a null
     * background.
     */
    public void setBackground(final BackgroundBean background) {
        this.background = background;
    }

    public void setCertified(final boolean certified) {
        isCertified = certified;
    }

    /**
     * isCloseScreen is not written to the Parcel, so a value set here reads as false in a copy
     * made through CREATOR.
     */
    public void setCloseScreen(final boolean closeScreen) {
        isCloseScreen = closeScreen;
    }

    public void setHasAnimationEffect(final boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    /**
     * The field is public and can also be assigned directly. Either way it is not parcelled, so a
     * copy through CREATOR sees false.
     */
    public void setHasDragonGame(final boolean hasDragonGame) {
        this.hasDragonGame = hasDragonGame;
    }

    public void setHasKTVPriv(final boolean hasKTVPriv) {
        this.hasKTVPriv = hasKTVPriv;
    }

    /**
     * Same as hasDragonGame: the field is public and is not parcelled, so a copy through CREATOR
     * sees false.
     */
    public void setHasLuckGame(final boolean hasLuckGame) {
        this.hasLuckGame = hasLuckGame;
    }

    public void setHeatValue(final String heatValue) {
        this.heatValue = heatValue;
    }

    /**
     * introduction is not parcelled; a copy through CREATOR has it as null.
     */
    public void setIntroduction(final String introduction) {
        this.introduction = introduction;
    }

    /**
     * Accepts any byte. Only 1 and 3 make isPermitRoom() return true. The code is not parcelled,
     * so a copy through CREATOR falls back to the field initializer value 1.
     */
    public void setIsPermitRoom(final byte isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    /**
     * Written and read as a raw byte rather than a 0/1 boolean, so any value survives a Parcel
     * round trip unchanged.
     */
    public void setIsRecom(final byte isRecom) {
        this.isRecom = isRecom;
    }

    public void setMeetingName(final String meetingName) {
        this.meetingName = meetingName;
    }

    public void setNick(final String nick) {
        this.nick = nick;
    }

    public void setOfficeUser(final int officeUser) {
        this.officeUser = officeUser;
    }

    public void setOnlineNum(final int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setOpenKTV(final boolean openKTV) {
        isOpenKTV = openKTV;
    }

    public void setOperatorStatus(final int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public void setRoomDesc(final String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomId(final long roomId) {
        this.roomId = roomId;
    }

    /**
     * No range check: any int is stored, parcelled and compared as given.
     */
    public void setRoomModeType(final int roomModeType) {
        this.roomModeType = roomModeType;
    }

    public void setRoomNameplateEffect(final String roomNameplateEffect) {
        this.roomNameplateEffect = roomNameplateEffect;
    }

    public void setRoomNameplatePic(final String roomNameplatePic) {
        this.roomNameplatePic = roomNameplatePic;
    }

    public void setRoomPwd(final String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public void setRoomTag(final String roomTag) {
        this.roomTag = roomTag;
    }

    public void setShowGiftValue(final boolean showGiftValue) {
        this.showGiftValue = showGiftValue;
    }

    public void setSingingMusicName(final String singingMusicName) {
        this.singingMusicName = singingMusicName;
    }

    public void setTagId(final int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(final String tagPict) {
        this.tagPict = tagPict;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setUid(final long uid) {
        this.uid = uid;
    }

    public void setValid(final boolean valid) {
        this.valid = valid;
    }

    public long getUid() {
        return uid;
    }

    public int getOfficeUser() {
        return officeUser;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public int getType() {
        return type;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public String getBackPic() {
        return backPic;
    }

    /**
     * Leaves every field at its default: false, zero or null, except isPermitRoom, which its
     * initializer sets to 1.
     */
    public RoomInfo() {

    }

    /**
     * Must read exactly in the order writeToParcel writes; one misplaced read shifts every later
     * value. Fields absent from the Parcel keep their defaults. These are hasLuckGame,
     * hasDragonGame, singingMusicName, isPermitRoom, isCloseScreen, background and introduction,
     * so isPermitRoom comes back as 1 and background as null.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        officeUser = in.readInt();
        roomId = in.readLong();
        title = in.readString();
        type = in.readInt();
        roomDesc = in.readString();
        backPic = in.readString();
        nick = in.readString();
        // Each boolean takes one byte, and any nonzero byte reads as true.
        valid = in.readByte() != 0;

        hasAnimationEffect = in.readByte() != 0;
        operatorStatus = in.readInt();
        meetingName = in.readString();
        roomPwd = in.readString();
        roomTag = in.readString();
        tagId = in.readInt();
        audioQuality = in.readInt();
        tagPict = in.readString();
        onlineNum = in.readInt();
        roomModeType = in.readInt();
        heatValue = in.readString();
        // Read as a raw byte, matching the raw writeByte in writeToParcel, so values other than 0
        // and 1 are kept.
        isRecom = in.readByte();
        isOpenKTV = in.readByte() != 0;
        showGiftValue = in.readByte() != 0;
        hasKTVPriv = in.readByte() != 0;
        awayMode = in.readByte() != 0;
        isCertified = in.readByte() != 0;
        // awayPosition 前有一个标记字节，表示是否写入了该值
        awayPosition = in.readByte() != 0 ? in.readInt() : null;
        // avatar follows the optional awayPosition int, so its offset in the Parcel depends on
        // whether the flag byte was 1.
        avatar = in.readString();
        roomNameplatePic = in.readString();
        roomNameplateEffect = in.readString();
    }

    /**
     * Returns the raw permission code; isPermitRoom() reduces it to a yes/no answer.
     */
    public byte getIsPermitRoom() {
        return isPermitRoom;
    }

    public boolean isValid() {
        return valid;
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    public boolean isHasAnimationEffect() {
        return hasAnimationEffect;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public boolean isCloseScreen() {
        return isCloseScreen;
    }

    public boolean isHasDragonGame() {
        return hasDragonGame;
    }

    public boolean isHasLuckGame() {
        return hasLuckGame;
    }

    public boolean isHasKTVPriv() {
        return hasKTVPriv;
    }

    public boolean isOpenKTV() {
        return isOpenKTV;
    }

    public boolean isShowGiftValue() {
        return showGiftValue;
    }

    public boolean isAwayMode() {
        return awayMode;
    }

    /**
     * May be null when no position was set. Unboxing it to int in that case throws
     * NullPointerException, so check for null first.
     */
    public Integer getAwayPosition() {
        return awayPosition;
    }

    public String getSingingMusicName() {
        return singingMusicName;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagPict() {
        return tagPict;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public byte getIsRecom() {
        return isRecom;
    }

    public BackgroundBean getBackground() {
        return background;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean isCertified() {
        return isCertified;
    }

    public String getRoomNameplatePic() {
        return roomNameplatePic;
    }

    public String getRoomNameplateEffect() {
        return roomNameplateEffect;
    }

    public String getHeatValue() {
        return heatValue;
    }

    public int getRoomModeType() {
        return roomModeType;
    }

    /**
     * True only for codes 1 and 3. For example, code 2 or 4 gives false, as does any other value
     * such as 0.
     */
    public boolean isPermitRoom() {
        return isPermitRoom == 1 || isPermitRoom == 3;
    }

    /**
     * Lists only part of the fields, from uid through onlineNum. nick, avatar, isPermitRoom, the
     * game and KTV flags, awayPosition, background and the fields after onlineNum are left out.
     */
    @Override
    public String toString() {
        return "RoomInfo{" + "uid=" + uid + ", officeUser=" + officeUser + ", roomId=" + roomId + ", hasAnimationEffect=" + hasAnimationEffect + ", audioQuality=" + audioQuality + ", title='" + title + '\'' + ", type=" + type + ", roomDesc='" + roomDesc + '\'' + ", backPic='" + backPic + '\'' + ", valid=" + valid + ", operatorStatus=" + operatorStatus + ", meetingName='" + meetingName + '\'' + ", roomPwd='" + roomPwd + '\'' + ", roomTag='" + roomTag + '\'' + ", tagId=" + tagId + ", tagPict='" + tagPict + '\'' + ", onlineNum=" + onlineNum + '}';
    }

    /**
     * Android locates this static field by its name, CREATOR, to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, which relies on the write order in
     * writeToParcel.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    /**
     * Zero declares that no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors. flags is not used, and
     * the seven fields listed on the Parcel constructor are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeInt(officeUser);
        dest.writeLong(roomId);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(roomDesc);
        dest.writeString(backPic);
        dest.writeString(nick);
        // Each boolean becomes byte 1 for true or 0 for false.
        dest.writeByte((byte) (valid ? 1 : 0));

        dest.writeByte((byte) (hasAnimationEffect ? 1 : 0));
        dest.writeInt(operatorStatus);
        dest.writeString(meetingName);
        dest.writeString(roomPwd);
        dest.writeString(roomTag);
        dest.writeInt(tagId);
        dest.writeInt(audioQuality);
        dest.writeString(tagPict);
        dest.writeInt(onlineNum);
        dest.writeInt(roomModeType);
        dest.writeString(heatValue);
        // Written as the raw byte, not normalized to 0/1.
        dest.writeByte(isRecom);
        dest.writeByte((byte) (isOpenKTV ? 1 : 0));
        dest.writeByte((byte) (showGiftValue ? 1 : 0));
        dest.writeByte((byte) (hasKTVPriv ? 1 : 0));
        dest.writeByte((byte) (awayMode ? 1 : 0));
        dest.writeByte((byte) (isCertified ? 1 : 0));
        // A flag byte comes before the optional int so that null can be told apart from 0. A null
        // position writes only byte 0, while position 5 writes byte 1 followed by int 5.
        dest.writeByte((byte) (awayPosition != null ? 1 : 0));
        if (awayPosition != null) {
            dest.writeInt(awayPosition);
        }
        // The trailing strings come after the variable-length awayPosition section, so their read
        // order must match exactly.
        dest.writeString(avatar);
        dest.writeString(roomNameplatePic);
        dest.writeString(roomNameplateEffect);
    }

    /**
     * Compares every instance field. The instanceof test admits subclasses, and canEqual then lets
     * such a subclass reject the match.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RoomInfo)) {
            return false;
        }
        final RoomInfo other = (RoomInfo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Primitive fields are compared with !=, and the first difference returns false straight
        // away.
        if (this.getUid() != other.getUid()) {
            return false;
        }
        if (this.getOfficeUser() != other.getOfficeUser()) {
            return false;
        }
        if (this.getRoomId() != other.getRoomId()) {
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        // Null-safe: two nulls count as equal, one null against a value counts as unequal, and
        // otherwise String.equals decides.
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            return false;
        }
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar)) {
            return false;
        }
        final Object this$nick = this.getNick();
        final Object other$nick = other.getNick();
        if (this$nick == null ? other$nick != null : !this$nick.equals(other$nick)) {
            return false;
        }
        if (this.getType() != other.getType()) {
            return false;
        }
        final Object this$roomDesc = this.getRoomDesc();
        final Object other$roomDesc = other.getRoomDesc();
        if (this$roomDesc == null ? other$roomDesc != null : !this$roomDesc.equals(other$roomDesc)) {
            return false;
        }
        final Object this$backPic = this.getBackPic();
        final Object other$backPic = other.getBackPic();
        if (this$backPic == null ? other$backPic != null : !this$backPic.equals(other$backPic)) {
            return false;
        }
        // Compares the raw byte codes, so 1 and 3 are unequal here even though isPermitRoom()
        // treats both as true.
        if (this.getIsPermitRoom() != other.getIsPermitRoom()) {
            return false;
        }
        if (this.isValid() != other.isValid()) {
            return false;
        }
        if (this.getOperatorStatus() != other.getOperatorStatus()) {
            return false;
        }
        if (this.isHasAnimationEffect() != other.isHasAnimationEffect()) {
            return false;
        }
        if (this.getAudioQuality() != other.getAudioQuality()) {
            return false;
        }
        if (this.isCloseScreen() != other.isCloseScreen()) {
            return false;
        }
        if (this.isHasDragonGame() != other.isHasDragonGame()) {
            return false;
        }
        if (this.isHasLuckGame() != other.isHasLuckGame()) {
            return false;
        }
        if (this.isHasKTVPriv() != other.isHasKTVPriv()) {
            return false;
        }
        if (this.isOpenKTV() != other.isOpenKTV()) {
            return false;
        }
        if (this.isShowGiftValue() != other.isShowGiftValue()) {
            return false;
        }
        if (this.isAwayMode() != other.isAwayMode()) {
            return false;
        }
        final Object this$awayPosition = this.getAwayPosition();
        final Object other$awayPosition = other.getAwayPosition();
        if (this$awayPosition == null ? other$awayPosition != null : !this$awayPosition.equals(other$awayPosition)) {
            return false;
        }
        final Object this$singingMusicName = this.getSingingMusicName();
        final Object other$singingMusicName = other.getSingingMusicName();
        if (this$singingMusicName == null ? other$singingMusicName != null : !this$singingMusicName.equals(other$singingMusicName)) {
            return false;
        }
        final Object this$meetingName = this.getMeetingName();
        final Object other$meetingName = other.getMeetingName();
        if (this$meetingName == null ? other$meetingName != null : !this$meetingName.equals(other$meetingName)) {
            return false;
        }
        final Object this$roomPwd = this.getRoomPwd();
        final Object other$roomPwd = other.getRoomPwd();
        if (this$roomPwd == null ? other$roomPwd != null : !this$roomPwd.equals(other$roomPwd)) {
            return false;
        }
        final Object this$roomTag = this.getRoomTag();
        final Object other$roomTag = other.getRoomTag();
        if (this$roomTag == null ? other$roomTag != null : !this$roomTag.equals(other$roomTag)) {
            return false;
        }
        if (this.getTagId() != other.getTagId()) {
            return false;
        }
        final Object this$tagPict = this.getTagPict();
        final Object other$tagPict = other.getTagPict();
        if (this$tagPict == null ? other$tagPict != null : !this$tagPict.equals(other$tagPict)) {
            return false;
        }
        if (this.getOnlineNum() != other.getOnlineNum()) {
            return false;
        }
        if (this.getIsRecom() != other.getIsRecom()) {
            return false;
        }
        // BackgroundBean does not override equals, so this is Object.equals, which is true only
        // for the same instance. Two rooms whose backgrounds hold identical values in separate
        // objects are unequal.
        final Object this$background = this.getBackground();
        final Object other$background = other.getBackground();
        if (this$background == null ? other$background != null : !this$background.equals(other$background)) {
            return false;
        }
        final Object this$introduction = this.getIntroduction();
        final Object other$introduction = other.getIntroduction();
        if (this$introduction == null ? other$introduction != null : !this$introduction.equals(other$introduction)) {
            return false;
        }
        if (this.isCertified() != other.isCertified()) {
            return false;
        }
        final Object this$roomNameplatePic = this.getRoomNameplatePic();
        final Object other$roomNameplatePic = other.getRoomNameplatePic();
        if (this$roomNameplatePic == null ? other$roomNameplatePic != null : !this$roomNameplatePic.equals(other$roomNameplatePic)) {
            return false;
        }
        final Object this$roomNameplateEffect = this.getRoomNameplateEffect();
        final Object other$roomNameplateEffect = other.getRoomNameplateEffect();
        if (this$roomNameplateEffect == null ? other$roomNameplateEffect != null : !this$roomNameplateEffect.equals(other$roomNameplateEffect)) {
            return false;
        }
        final Object this$heatValue = this.getHeatValue();
        final Object other$heatValue = other.getHeatValue();
        if (this$heatValue == null ? other$heatValue != null : !this$heatValue.equals(other$heatValue)) {
            return false;
        }
        if (this.getRoomModeType() != other.getRoomModeType()) {
            return false;
        }
        return true;
    }

    /**
     * Folds each field into result with the multiplier 59, over the same field set that equals
     * compares, so rooms that are equal produce equal hashes.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $uid = this.getUid();
        // Folds a long into an int by XOR of its high and low halves. For example, uid 0x100000002
        // gives 0x100000003, which the int cast cuts to 3.
        result = result * PRIME + (int) ($uid >>> 32 ^ $uid);
        result = result * PRIME + this.getOfficeUser();
        final long $roomId = this.getRoomId();
        result = result * PRIME + (int) ($roomId >>> 32 ^ $roomId);
        final Object $title = this.getTitle();
        // A null reference contributes the fixed value 43.
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $avatar = this.getAvatar();
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        final Object $nick = this.getNick();
        result = result * PRIME + ($nick == null ? 43 : $nick.hashCode());
        result = result * PRIME + this.getType();
        final Object $roomDesc = this.getRoomDesc();
        result = result * PRIME + ($roomDesc == null ? 43 : $roomDesc.hashCode());
        final Object $backPic = this.getBackPic();
        result = result * PRIME + ($backPic == null ? 43 : $backPic.hashCode());
        // The byte widens to int with its sign, so a code of -1 adds -1.
        result = result * PRIME + this.getIsPermitRoom();
        // Booleans contribute 79 for true and 97 for false, two distinct primes that keep the two
        // states apart.
        result = result * PRIME + (this.isValid() ? 79 : 97);
        result = result * PRIME + this.getOperatorStatus();
        result = result * PRIME + (this.isHasAnimationEffect() ? 79 : 97);
        result = result * PRIME + this.getAudioQuality();
        result = result * PRIME + (this.isCloseScreen() ? 79 : 97);
        result = result * PRIME + (this.isHasDragonGame() ? 79 : 97);
        result = result * PRIME + (this.isHasLuckGame() ? 79 : 97);
        result = result * PRIME + (this.isHasKTVPriv() ? 79 : 97);
        result = result * PRIME + (this.isOpenKTV() ? 79 : 97);
        result = result * PRIME + (this.isShowGiftValue() ? 79 : 97);
        result = result * PRIME + (this.isAwayMode() ? 79 : 97);
        final Object $awayPosition = this.getAwayPosition();
        result = result * PRIME + ($awayPosition == null ? 43 : $awayPosition.hashCode());
        final Object $singingMusicName = this.getSingingMusicName();
        result = result * PRIME + ($singingMusicName == null ? 43 : $singingMusicName.hashCode());
        final Object $meetingName = this.getMeetingName();
        result = result * PRIME + ($meetingName == null ? 43 : $meetingName.hashCode());
        final Object $roomPwd = this.getRoomPwd();
        result = result * PRIME + ($roomPwd == null ? 43 : $roomPwd.hashCode());
        final Object $roomTag = this.getRoomTag();
        result = result * PRIME + ($roomTag == null ? 43 : $roomTag.hashCode());
        result = result * PRIME + this.getTagId();
        final Object $tagPict = this.getTagPict();
        result = result * PRIME + ($tagPict == null ? 43 : $tagPict.hashCode());
        result = result * PRIME + this.getOnlineNum();
        result = result * PRIME + this.getIsRecom();
        final Object $background = this.getBackground();
        // Without an equals or hashCode override in BackgroundBean, this is the identity hash,
        // which matches the identity comparison used in equals.
        result = result * PRIME + ($background == null ? 43 : $background.hashCode());
        final Object $introduction = this.getIntroduction();
        result = result * PRIME + ($introduction == null ? 43 : $introduction.hashCode());
        result = result * PRIME + (this.isCertified() ? 79 : 97);
        final Object $roomNameplatePic = this.getRoomNameplatePic();
        result = result * PRIME + ($roomNameplatePic == null ? 43 : $roomNameplatePic.hashCode());
        final Object $roomNameplateEffect = this.getRoomNameplateEffect();
        result = result * PRIME + ($roomNameplateEffect == null ? 43 : $roomNameplateEffect.hashCode());
        final Object $heatValue = this.getHeatValue();
        result = result * PRIME + ($heatValue == null ? 43 : $heatValue.hashCode());
        result = result * PRIME + this.getRoomModeType();
        // Intermediate products overflow and wrap as int arithmetic does. Only agreement with
        // equals matters, not the size of the value.
        return result;
    }

    /**
     * Background item held in RoomInfo.background, with pricing, duration, flag and owner fields.
     * Its only constructor takes a Parcel, so this class offers no no-argument way to create one.
     */
    public static class BackgroundBean implements Parcelable, Serializable {

        private int id;
        private String name;
        private String icon;
        private String pic;
        private int originalPrice;
        private int price;
        private int renewPrice;
        private String effect;
        private int labelType;
        private String limitDesc;
        private int days;
        private boolean isFree;
        private boolean used;
        private int enable;
        private int status;
        /**
         * An int here, while RoomInfo keeps its uid as a long.
         */
        private int uid;

        /**
         * Reads in exactly the order writeToParcel writes, including the two boolean bytes between
         * days and enable. Any change to one side must be made to the other.
         */
        protected BackgroundBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            icon = in.readString();
            pic = in.readString();
            originalPrice = in.readInt();
            price = in.readInt();
            renewPrice = in.readInt();
            effect = in.readString();
            labelType = in.readInt();
            limitDesc = in.readString();
            days = in.readInt();
            isFree = in.readByte() != 0;
            used = in.readByte() != 0;
            enable = in.readInt();
            status = in.readInt();
            uid = in.readInt();
        }

        /**
         * Android looks up this field by name, CREATOR, to rebuild instances from a Parcel; it
         * also serves RoomInfo's background type.
         */
        public static final Creator<BackgroundBean> CREATOR = new Creator<BackgroundBean>() {
            @Override
            public BackgroundBean createFromParcel(Parcel in) {
                return new BackgroundBean(in);
            }

            @Override
            public BackgroundBean[] newArray(int size) {
                return new BackgroundBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getRenewPrice() {
            return renewPrice;
        }

        public void setRenewPrice(int renewPrice) {
            this.renewPrice = renewPrice;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public int getLabelType() {
            return labelType;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }

        public String getLimitDesc() {
            return limitDesc;
        }

        public void setLimitDesc(String limitDesc) {
            this.limitDesc = limitDesc;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        /**
         * Getter for isFree; the doubled "Is" comes from the field name isFree.
         */
        public boolean isIsFree() {
            return isFree;
        }

        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        /**
         * Lists all sixteen fields in declaration order.
         */
        @Override
        public String toString() {
            return "BackgroundBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", pic='" + pic + '\'' +
                    ", originalPrice=" + originalPrice +
                    ", price=" + price +
                    ", renewPrice=" + renewPrice +
                    ", effect='" + effect + '\'' +
                    ", labelType=" + labelType +
                    ", limitDesc='" + limitDesc + '\'' +
                    ", days=" + days +
                    ", isFree=" + isFree +
                    ", used=" + used +
                    ", enable=" + enable +
                    ", status=" + status +
                    ", uid=" + uid +
                    '}';
        }

        /**
         * Zero declares that no file descriptors are among the written values.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must match the Parcel constructor; a new field has to be added at the
         * same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(pic);
            dest.writeInt(originalPrice);
            dest.writeInt(price);
            dest.writeInt(renewPrice);
            dest.writeString(effect);
            dest.writeInt(labelType);
            dest.writeString(limitDesc);
            dest.writeInt(days);
            // Each boolean is written as byte 1 or 0, and any nonzero byte reads back as true.
            dest.writeByte((byte) (isFree ? 1 : 0));
            dest.writeByte((byte) (used ? 1 : 0));
            dest.writeInt(enable);
            dest.writeInt(status);
            dest.writeInt(uid);
        }
    }
}
