package com.priderex.xchat_android_core.friendscircle;

import lombok.Data;

/**
 * A voice work of the friend circle, as shared in chat.
 */
@Data
public class WorksInfo {

    private String id;

    /**
     * 封面
     */
    private String cover;

    /**
     * 作者昵称
     */
    private String nick;

    private String content;
}
