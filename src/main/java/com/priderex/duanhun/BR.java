package com.priderex.duanhun;

/**
 * Ids of the app's data binding variables, which the data binding compiler generates as BR. The
 * values are the ones DataBinderMapperImpl's BR table maps back to the names; 0 stands for every
 * property at once.
 */
public class BR {
    public static final int _all = 0;
    public static final int userInfo = 1;
    public static final int rankInfo = 2;
    public static final int musicInfo = 3;
    public static final int roomInfo = 4;
    public static final int redPacketInfo = 5;
    public static final int attachment = 6;
    public static final int isUserSelf = 7;
    public static final int chatRoomMessage = 8;
    public static final int giftBean = 9;
    public static final int listHot = 10;
    public static final int homeHotBean = 11;
    public static final int carInfo = 12;
    public static final int bgInfo = 13;
    public static final int hasAnimationEffect = 14;
    public static final int magicInfo = 15;
    public static final int memberInfo = 16;
    public static final int visible = 17;
    public static final int viewmodel = 18;
    public static final int prizeRecord = 19;
    public static final int click = 20;
    public static final int teamInfo = 21;
    public static final int isExper = 22;
    public static final int transactionRecordInfo = 23;
    public static final int headWearInfo = 24;
    public static final int viewModel = 25;
    public static final int isLimit = 26;
    public static final int position = 27;
    public static final int isSelf = 28;
}
