package com.priderex.xchat_android_core.family.event;

/**
 * Posted when the family currency changed (transfer, donation, or a family system message).
 */
public class FamilyCurrencyUpdateEvent {
}
