package com.priderex.xchat_android_core.family.bean;

import com.priderex.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.Data;

/**
 * 家族成员信息. Serializable because member lists are handed between screens as intent extras.
 */
@Data
public class FamilyMemberInfo implements Serializable {

    private static final String DATE_FORMAT_STYLE = "yyyy-MM-dd";

    private long uid;
    private long erbanNo;
    private String name;
    private String icon;
    private int gender;
    /**
     * 职位: 2 族长, 1 队长, otherwise 成员 (as FamilyInfo.LEVEL_*).
     */
    private int position;
    private long joinTime;
    private long promoteTime;
    private boolean canRemove;
    private UserLevelVo userLevelVo;
    /**
     * Local selection state of the pickers, not sent by the server.
     */
    private boolean select;

    /**
     * Replaces the Lombok getter: the join time (epoch millis) as display text.
     */
    public String getJoinTime() {
        return new SimpleDateFormat(DATE_FORMAT_STYLE, Locale.CHINA).format(new Date(joinTime));
    }

    /**
     * Replaces the Lombok getter: the time the member became team leader, as display text.
     */
    public String getPromoteTime() {
        return new SimpleDateFormat(DATE_FORMAT_STYLE, Locale.CHINA).format(new Date(promoteTime));
    }
}
