/*
 * Lombok @Data bean carrying a user's identity and room, plus a medal's name, image and level.
 */
package com.priderex.xchat_android_core.medal.bean;

import lombok.Data;

@Data
public class MedalAllNotify {
    private long uid;
    private String nick;
    private String avatar;
    private long roomUid;

    private String gloryName;
    private String gloryUrl;
    private Integer level;
    private String levelName;
}
