/*
 * Carries one family's entry in a ranking list, with Lombok's @Data generating its accessors;
 * money is kept as a String while familyCharm is a long.
 */
package com.priderex.xchat_android_core.family.bean.response;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class RankingFamilyInfo {

    private String id;
    private String name;
    private String icon;
    private long leader;
    private String money;

    private String status;
    private String moneyName;
    private int verifyType;

    private boolean openMoney;
    private boolean openGame;

    private long familyCharm;

    private long createTime;

}
