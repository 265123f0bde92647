/*
 * Empty marker class with no fields; receivers can only match on its type.
 */
package com.priderex.xchat_android_core.gift.event;

public class UpdateLuckyGiftListEvent {

}
