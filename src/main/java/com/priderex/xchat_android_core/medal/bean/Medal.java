/*
 * Lombok @Data bean for one entry returned by getDetailList, with its gift tasks held as
 * MedalTaskInfo items.
 */
package com.priderex.xchat_android_core.medal.bean;

import java.util.List;

import lombok.Data;

@Data
public class Medal {
    private int id;
    private int catalogId;
    private int catalogType;
    private String typeUrl;
    private String name;
    private String url;
    private String levelUrl;
    private int level;
    private String access;
    private String skipUrl;
    private String getTime;

    private List<MedalTaskInfo> giftInfoList;
    private int userHasGet;
}
