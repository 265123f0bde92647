/*
 * Share payload adding the shared group's TeamInfo; equals and hashCode also compare the base
 * fields.
 */
package com.priderex.xchat_android_core.share.bean;

import com.priderex.xchat_android_core.team.bean.TeamInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分享群聊
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingTeamInfo extends InAppSharingInfo {

    private TeamInfo info;
}
