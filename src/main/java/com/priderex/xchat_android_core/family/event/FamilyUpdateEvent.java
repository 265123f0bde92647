package com.priderex.xchat_android_core.family.event;

import com.priderex.xchat_android_core.family.bean.FamilyInfo;

/**
 * Posted whenever the cached family of the current user is replaced; null means no family.
 */
public class FamilyUpdateEvent {
    private final FamilyInfo familyInfo;

    public FamilyUpdateEvent(FamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }

    public FamilyInfo getFamilyInfo() {
        return familyInfo;
    }
}
