/*
 * Checked exception; the message passed in becomes getMessage().
 */
package com.priderex.xchat_android_core.room.exception;

/**
 * 发送的消息命中敏感词 (反垃圾) 时抛出, 消息不会被发送
 */
public class AntiSpamHitException extends Exception {

    public AntiSpamHitException(String message) {
        super(message);
    }
}
