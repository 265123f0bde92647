package com.priderex.xchat_android_core.public_chat_hall.bean;

import lombok.Data;

/**
 * A message of the public chat hall history (messages that @ the user, or that the user sent).
 */
@Data
public class PublicChatHallMessage {

    private long uid;

    private String nick;

    private String avatar;

    private String content;

    private long createTime;
}
