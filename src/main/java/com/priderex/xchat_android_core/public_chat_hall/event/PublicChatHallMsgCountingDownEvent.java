/*
 * Event for one countdown step: the remaining milliseconds and whether the countdown has finished,
 * built in one expression through Lombok's chained setters.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p> 消息倒计时 </p>
 */
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class PublicChatHallMsgCountingDownEvent {
    private long millisUntilFinished;
    private boolean isFinish;
}
