/*
 * Holds one user's profile as a record that Realm persists, Gson maps from JSON and Java can
 * serialize, keyed in the local store by uid. Beyond plain getters and setters it derives a few
 * values. getNick never returns null. getAge and getStarStr both read birth as epoch milliseconds.
 * The two toMap methods publish a handful of flags under the public string keys. The copy
 * constructor builds a new instance from another one field by field, and toString prints a subset
 * of the fields.
 */
package com.priderex.xchat_android_core.user.bean;

import android.text.TextUtils;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;
import com.priderex.xchat_android_core.utils.StarUtils;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RealmList;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户的信息的model
 */

public class UserInfo extends RealmObject implements Serializable {

    /**
     * 官方用户
     */
    public static final int USER_TYPE_OFFICIAL = 2;

    /**
     * common user
     */
    public static final int USER_TYPE_COMMON = 1;

    /**
     * uid is the Realm primary key, so it must be unique among stored UserInfo objects and
     * identifies which stored row an instance belongs to.
     */
    @PrimaryKey
    private long uid;

    private long erbanNo;

    private String nick;

    private String avatar;

    private int gender;

    /**
     * Epoch milliseconds, as both getStarStr and getAge read it; birthStr is held separately and
     * nothing in this class keeps the two in step.
     */
    private long birth;

    private String birthStr;

    private String signture;

    private String userVoice;

    private int voiceDura;

    private long followNum;

    private long fansNum;

    private long fortune;

    private String region;

    private String userDesc;
    //用户的荣誉列表
    private RealmList<UserRankInfo> userRankList;
    //用户铭牌列表
    private RealmList<UserNameplateVo> userNameplateVoList;
    private RealmList<UserPhoto> privatePhoto;

    /**
     * Gson fills this field from the JSON key "carport" rather than from the field name.
     */
    @SerializedName(value = "carport")
    private CarInfo mCarInfo;

    //当前用户所在的房间
    private long userInRoomUid;
    // 该用户归属家族ID
    private String belongFamilyId;
    //贵族信息
    private NobleInfo nobleUsers;
    //等级信息
    private UserLevelVo userLevelVo;
    //头饰
    private HeadWearInfo userHeadwear;
    //浮屏
    private FloatScreenInfo userFloatingScreenVo;
    //是否是新人标识
    private boolean newUser;
    private boolean hasPrettyErbanNo;
    private boolean anchorMark;

    private String phone;
    private boolean isBindPhone;
    private boolean isBindPasswd;
    private boolean isBindPaymentPwd;
    private int bindType;
    private int likedCount;
    /**
     * Both constructors start this at -1 rather than the Java default of 0.
     */
    private int remainDay;
    private boolean isCertified;// 是否认证
    // 青少年模式状态
    private boolean juvenileStatus;
    private boolean superTubeStatus;
    private long invitaionCodeRoomUid;

    private boolean isBindBank;
    //开户银行卡信息
    private String bankCard;//银行

    private String openBank;//开户行

    private String realName;

    private int defUser;//用户类型, 2-官方用户

    /**
     * Keys under which the toMap methods store values; they are non-final statics, so reassigning
     * one changes the key used by every later toMap call.
     */
    public static String IS_NEW_USER = "newUser";
    public static String IS_OFFICIAL = "official";
    public static String IS_DEF_USER = "defUser";
    public static String USER_TAG_LIST = "userTagList";
    public static String HAS_PRETTY = "hasPrettyErbanNo";
    public static String GENDER = "gender";
    /**
     * Stored as-is, possibly null, under USER_TAG_LIST by the two-argument toMap.
     */
    private RealmList<String> userTagList;

    public boolean isAnchorMark() {
        return anchorMark;
    }

    public void setAnchorMark(boolean anchorMark) {
        this.anchorMark = anchorMark;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    public boolean isBindPasswd() {
        return isBindPasswd;
    }

    public void setBindPasswd(boolean bindPasswd) {
        isBindPasswd = bindPasswd;
    }

    public boolean isBindPaymentPwd() {
        return isBindPaymentPwd;
    }

    public void setBindPaymentPwd(boolean bindPaymentPwd) {
        isBindPaymentPwd = bindPaymentPwd;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public boolean isCertified() {
        return isCertified;
    }

    public void setCertified(boolean certified) {
        isCertified = certified;
    }

    public boolean isJuvenileStatus() {
        return juvenileStatus;
    }

    public void setJuvenileStatus(boolean juvenileStatus) {
        this.juvenileStatus = juvenileStatus;
    }

    public boolean isSuperTubeStatus() {
        return superTubeStatus;
    }

    public void setSuperTubeStatus(boolean superTubeStatus) {
        this.superTubeStatus = superTubeStatus;
    }

    public long getInvitaionCodeRoomUid() {
        return invitaionCodeRoomUid;
    }

    public void setInvitaionCodeRoomUid(long invitaionCodeRoomUid) {
        this.invitaionCodeRoomUid = invitaionCodeRoomUid;
    }

    public boolean isBindBank() {
        return isBindBank;
    }

    public void setBindBank(boolean bindBank) {
        isBindBank = bindBank;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getOpenBank() {
        return openBank;
    }


    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public RealmList<UserRankInfo> getUserRankList() {
        return userRankList;
    }

    public RealmList<UserNameplateVo> getUserNameplateVoList() {
        return userNameplateVoList;
    }

    public void setUserNameplateVoList(RealmList<UserNameplateVo> userNameplateVoList) {
        this.userNameplateVoList = userNameplateVoList;
    }

    /**
     * Realm requires a public no-argument constructor on model classes; this one sets remainDay to
     * -1 and leaves every other field at its Java default.
     */
    public UserInfo() {
        this.remainDay = -1;
    }

    /**
     * Copies the listed fields from userInfo, which must not be null. userInRoomUid, anchorMark,
     * isCertified, juvenileStatus, superTubeStatus, invitaionCodeRoomUid, isBindBank, bankCard,
     * openBank and realName are not assigned here, so the copy keeps their defaults. The -1 given
     * to remainDay first is replaced by the source value further down.
     */
    public UserInfo(UserInfo userInfo) {
        this.remainDay = -1;
        this.uid = userInfo.getUid();
        this.erbanNo = userInfo.getErbanNo();
        // Reads the field directly rather than through getNick, so a null nick stays null in the
        // copy instead of becoming an empty string.
        this.nick = userInfo.nick;
        this.avatar = userInfo.getAvatar();
        this.gender = userInfo.getGender();
        this.birth = userInfo.getBirth();
        this.birthStr = userInfo.getBirthStr();
        this.signture = userInfo.getSignture();
        this.userVoice = userInfo.getUserVoice();
        this.voiceDura = userInfo.getVoiceDura();
        this.followNum = userInfo.getFollowNum();
        this.fansNum = userInfo.getFansNum();
        this.fortune = userInfo.getFortune();
        this.defUser = userInfo.getDefUser();
        this.region = userInfo.getRegion();
        this.userDesc = userInfo.getUserDesc();
        // List and object fields are assigned from the getters, not rebuilt, so the copy refers to
        // whatever instances those getters return.
        this.privatePhoto = userInfo.getPrivatePhoto();
        this.hasPrettyErbanNo = userInfo.isHasPrettyErbanNo();
        this.remainDay = userInfo.getRemainDay();
        this.nobleUsers = userInfo.getNobleUsers();
        this.userLevelVo = userInfo.getUserLevelVo();
        this.userHeadwear = userInfo.getUserHeadwear();
        this.phone = userInfo.getPhone();
        this.isBindPhone = userInfo.isBindPhone();
        this.isBindPasswd = userInfo.isBindPasswd();
        this.isBindPaymentPwd = userInfo.isBindPaymentPwd();
        this.bindType = userInfo.getBindType();
        this.userRankList = userInfo.getUserRankList();
        this.userNameplateVoList = userInfo.getUserNameplateVoList();
        this.mCarInfo = userInfo.getCarInfo();
        this.userFloatingScreenVo = userInfo.getUserFloatingScreenVo();
        this.belongFamilyId = userInfo.getBelongFamilyId();
        this.newUser = userInfo.isNewUser();
        this.userTagList = userInfo.getUserTagList();
        this.likedCount = userInfo.getLikedCount();
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so callers always get a non-null string.
     * setNick still stores null unchanged, and toString prints the raw field.
     */
    public String getNick() {
        return TextUtils.isEmpty(nick) ? "" : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirth() {
        return birth;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public long getUserInRoomUid() {
        return userInRoomUid;
    }

    public void setUserInRoomUid(long userInRoomUid) {
        this.userInRoomUid = userInRoomUid;
    }

    /**
     * Wraps birth in a Date and leaves the result to StarUtils.getConstellation. A birth of 0 is
     * passed on as the epoch instant, not treated as unknown.
     */
    public String getStarStr() {
        Date date = new Date(birth);
        return StarUtils.getConstellation(date);
    }

    public String getSignture() {
        return signture;
    }

    public void setSignture(String signture) {
        this.signture = signture;
    }

    public String getUserVoice() {
        return userVoice;
    }

    public void setUserVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    public int getVoiceDura() {
        return voiceDura;
    }

    public void setVoiceDura(int voiceDura) {
        this.voiceDura = voiceDura;
    }

    public long getFollowNum() {
        return followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public long getFansNum() {
        return fansNum;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    public long getFortune() {
        return fortune;
    }

    public void setFortune(long fortune) {
        this.fortune = fortune;
    }


    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public RealmList<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    public void setPrivatePhoto(RealmList<UserPhoto> privatePhoto) {
        this.privatePhoto = privatePhoto;
    }

    /**
     * getNobleInfo and getNobleUsers read the same field; setNobleInfo is the only setter for it.
     */
    public NobleInfo getNobleInfo() {
        return nobleUsers;
    }


    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }


    public void setNobleInfo(NobleInfo nobleInfo) {
        this.nobleUsers = nobleInfo;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public int getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public CarInfo getCarInfo() {
        return mCarInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        mCarInfo = carInfo;
    }

    public void setUserFloatingScreenVo(FloatScreenInfo userFloatingScreenVo) {
        this.userFloatingScreenVo = userFloatingScreenVo;
    }

    public FloatScreenInfo getUserFloatingScreenVo() {
        return userFloatingScreenVo;
    }


    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public HeadWearInfo getUserHeadwear() {
        return userHeadwear;
    }

    public RealmList<String> getUserTagList() {
        return userTagList;
    }

    //获取用户年纪
    public int getAge() {
        // Calendar.getInstance uses the default time zone, so the year, month and day compared
        // below are local calendar fields for both instants.
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birth);
        Calendar now = Calendar.getInstance();
        // The current instant comes from CurrentTimeUtils.getCurrentTime() rather than from a
        // fresh Calendar's own clock, so the age follows whatever time that utility reports.
        now.setTimeInMillis(CurrentTimeUtils.getCurrentTime());
        // Whole years, counted as TagsView counts them; a birth time in the future gives 0.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtracts one when this year's birthday has not come yet. Example: born on the 15th of a
        // month, and today is the 14th of that same month with a year number 24 higher, gives 24,
        // then 23. On the 15th itself the day check fails and the result stays 24.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    public void setUserTagList(RealmList<String> userTagList) {
        this.userTagList = userTagList;
    }

    public void setUserHeadwear(HeadWearInfo userHeadwear) {
        this.userHeadwear = userHeadwear;
    }

    /**
     * Puts only this object's newUser flag under IS_NEW_USER. A new HashMap is created when map is
     * null; otherwise the given map is filled and returned, overwriting any earlier value under
     * that key.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(IS_NEW_USER, isNewUser());
        return map;
    }

    /**
     * Reads every value from the userInfo argument, not from this, so userInfo must be non-null.
     * The same null-handling as the one-argument overload applies to map, and the map is returned
     * with six entries added or overwritten.
     */
    public Map<String, Object> toMap(Map<String, Object> map, UserInfo userInfo) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Only defUser equal to USER_TYPE_OFFICIAL (2) gives true. Example: defUser 2 stores
        // IS_OFFICIAL true and IS_DEF_USER 2, while defUser 1 stores false and 1.
        map.put(IS_OFFICIAL, userInfo.getDefUser() == USER_TYPE_OFFICIAL);
        map.put(IS_NEW_USER, userInfo.isNewUser());
        map.put(IS_DEF_USER, userInfo.getDefUser());
        map.put(USER_TAG_LIST, userInfo.getUserTagList());
        map.put(HAS_PRETTY, userInfo.isHasPrettyErbanNo());
        map.put(GENDER, userInfo.getGender());
        return map;
    }

    public String getBelongFamilyId() {
        return belongFamilyId;
    }

    public void setBelongFamilyId(String belongFamilyId) {
        this.belongFamilyId = belongFamilyId;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null nick shows as null here. Phone, bind flags, bank
        // fields, realName, userTagList, the nameplate and rank lists, and userInRoomUid are left
        // out of the output.
        return "UserInfo{" +
                "uid=" + uid +
                ", erbanNo=" + erbanNo +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", birth=" + birth +
                ", birthStr='" + birthStr + '\'' +
                ", signture='" + signture + '\'' +
                ", userVoice='" + userVoice + '\'' +
                ", voiceDura=" + voiceDura +
                ", followNum=" + followNum +
                ", fansNum=" + fansNum +
                ", fortune=" + fortune +
                ", defUser=" + defUser +
                ", region='" + region + '\'' +
                ", userDesc='" + userDesc + '\'' +
                ", privatePhoto=" + privatePhoto +
                ", hasPrettyErbanNo=" + hasPrettyErbanNo +
                ", remainDay=" + remainDay +
                ", nobleUsers=" + nobleUsers +
                ", userLevelVo=" + userLevelVo +
                ", userHeadwear=" + userHeadwear +
                ", mCarInfo=" + mCarInfo +
                ", userFloatingScreenVo=" + userFloatingScreenVo +
                ", newUser=" + newUser +
                '}';
    }
}
