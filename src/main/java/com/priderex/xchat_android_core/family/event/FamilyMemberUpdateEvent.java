package com.priderex.xchat_android_core.family.event;

/**
 * Posted when the family member list changed; member lists reload on it.
 */
public class FamilyMemberUpdateEvent {
}
