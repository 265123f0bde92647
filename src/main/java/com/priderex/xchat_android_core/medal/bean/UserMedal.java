/*
 * Lombok @Data bean for one medal in UserMedalResponse's gloryVoList, including a gray image URL.
 */
package com.priderex.xchat_android_core.medal.bean;

import lombok.Data;

@Data
public class UserMedal {

    private int id;
    private int catalogId;
    private String typeUrl;
    private String name;
    private String url;
    private String grayUrl;
    private String levelUrl;
    private int userHasGet;
}
