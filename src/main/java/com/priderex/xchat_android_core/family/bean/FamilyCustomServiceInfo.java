/*
 * Wraps the list of customer service contact entries.
 */
package com.priderex.xchat_android_core.family.bean;

import java.util.List;

import lombok.Data;

@Data
public class FamilyCustomServiceInfo {
    private List<CustomServiceInfo> services;
}
