/*
 * Event carrying the gift receipt whose animation should play in the hall; Lombok supplies
 * accessors, equality, toString and setters that return this for chaining.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p> 播放送礼物动画 </p>
 */
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class PublicChatHallPlayGiftAnimationEvent {
    private GiftReceiveInfo giftReceiveInfo;
}
