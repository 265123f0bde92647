/*
 * Lombok @Data payload of MedalModel.getList, holding total, rank and the medal list.
 */
package com.priderex.xchat_android_core.medal.bean;

import java.util.List;

import lombok.Data;

@Data
public class UserMedalResponse {
    private int total;

    private int rank;

    private List<UserMedal> gloryVoList;
}
