package com.priderex.xchat_android_core.im.custom.bean;

/**
 * Holds unique int constants, one for each named route target, with no other members. The numbers
 * run from 1 to 30, but not every number in that range is used.
 */
public class RouterType {
    public static final int ROOM = 1;
    public static final int H5 = 2;
    public static final int WALLET = 3;
    public static final int RED = 4;
    public static final int RECHARGE = 5;
    public static final int PERSON = 6;
    public static final int CAR = 7;
    public static final int DECORATION = 8;
    public static final int SYS_MSG = 9;
    /**
     * No constant uses 10, so code that maps these numbers must not assume an unbroken range
     * starting at 1.
     */
    public static final int TEAM = 11;
    public static final int BG = 12;
    public static final int NEW_USER = 13;
    public static final int INVITATION = 14;
    public static final int PUBLIC_CHAT_HALL = 15;
    public static final int BINDING_ALI_PAY_ACCOUNT = 16;
    public static final int BINDING_PHONE = 17;
    public static final int SETTING_PAY_PWD = 18;
    /**
     * 19 is likewise unused, between SETTING_PAY_PWD and MY_RECOMMEND.
     */
    public static final int MY_RECOMMEND = 20;

    //宝箱
    public static final int BOX = 21;
    
    /**
     * 22 is unused, so VOICE_IN_APP follows BOX (21) with a gap.
     */
    public static final int VOICE_IN_APP = 23;
    public static final int VOICE = 24;

    //话题
    public static final int TOPIC = 25;
    //家族
    public static final int FAMILY = 26;
    // 家族排行
    public static final int FAMILY_RANK = 27;
    // 家族申请退出
    public static final int FAMILY_APPLY_QUIT = 28;
    // 群申请退出
    public static final int GROUP_APPLY_QUIT = 29;

    //显示悬浮窗
    public static final int FLOAT_SCREEN = 30;

}
