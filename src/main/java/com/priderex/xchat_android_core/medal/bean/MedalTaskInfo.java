/*
 * Lombok @Data bean for one item in Medal's giftInfoList.
 */
package com.priderex.xchat_android_core.medal.bean;

import lombok.Data;

@Data
public class MedalTaskInfo {
    private Integer id;
    private String giftName;
    private Integer num;
    private String url;
}
