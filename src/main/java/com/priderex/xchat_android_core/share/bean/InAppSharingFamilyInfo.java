/*
 * Share payload that adds the shared family's FamilyInfo to the base fields; equality also
 * compares the base fields.
 */
package com.priderex.xchat_android_core.share.bean;

import com.priderex.xchat_android_core.family.bean.FamilyInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分享家族
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingFamilyInfo extends InAppSharingInfo {

    private FamilyInfo info;
}
