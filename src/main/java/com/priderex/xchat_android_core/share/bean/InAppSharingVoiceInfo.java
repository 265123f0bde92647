/*
 * Share payload adding the shared voice work's WorksInfo; equals and hashCode also compare the
 * base fields.
 */
package com.priderex.xchat_android_core.share.bean;

import com.priderex.xchat_android_core.friendscircle.WorksInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分享声音
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingVoiceInfo extends InAppSharingInfo {

    private WorksInfo info;
}
