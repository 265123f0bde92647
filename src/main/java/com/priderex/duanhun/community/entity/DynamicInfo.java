/*
 * Carries the fields of an uploaded dynamic: text content, media URL list, address, upload type,
 * the @-mentioned user and audio duration. Its at* getters satisfy IAtUser, and Lombok's @Data
 * adds the setters and the getters not written out.
 */
package com.priderex.duanhun.community.entity;

import java.util.List;

import lombok.Data;

/**
 *
 * 动态上传的时候使用的数据结构
 */
@Data
public class DynamicInfo implements IAtUser {

    /**
     * Codes for uploadType: picture, voice or video.
     */
    public static final int TYPE_PIC = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_VIDEO = 3;

    private String content;
    private List<String> mediaUrls;
    private String address;
    private int uploadType;
    //@相关数据
    private long atUid;
    private String atUserAvatar;
    private String atUserNick;
    private int atUserGender;
    private String atUserCharmUrl;
    //音频时长
    private String audioDuration;

    public String getContent() {
        return content;
    }

    public List<String> getMediaUrls() {
        return mediaUrls;
    }

    public String getAddress() {
        return address;
    }

    public int getUploadType() {
        return uploadType;
    }

    public long getAtUid() {
        return atUid;
    }

    public String getAtUserAvatar() {
        return atUserAvatar;
    }

    public String getAtUserNick() {
        return atUserNick;
    }

    public int getAtUserGender() {
        return atUserGender;
    }

    public String getAtUserCharmUrl() {
        return atUserCharmUrl;
    }

    public String getAudioDuration() {
        return audioDuration;
    }
    private String imgWidth;
    private String imgHeight;

}
