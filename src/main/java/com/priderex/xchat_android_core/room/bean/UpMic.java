package com.priderex.xchat_android_core.room.bean;

/**
 * 资料卡上点击 "抱上麦" 时, 通知资料卡切换为麦位选择
 */
public class UpMic {

    public String acount;

    public UpMic(String acount) {
        this.acount = acount;
    }
}
