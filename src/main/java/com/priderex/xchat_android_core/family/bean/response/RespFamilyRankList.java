/*
 * Wraps a list of ranked families together with a count; the two constants label last week and
 * this week.
 */
package com.priderex.xchat_android_core.family.bean.response;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class RespFamilyRankList {
    public static final int TYPE_LAST_WEEK = 1;
    public static final int TYPE_THIS_WEEK = 2;

    private int count;

    private List<RankingFamilyInfo> familys;
}
