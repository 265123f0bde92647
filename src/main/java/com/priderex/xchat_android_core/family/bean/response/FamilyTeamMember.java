/*
 * Holds one family member's record as a serializable Lombok bean, with @Data supplying accessors,
 * equals and hashCode. The hand-written getCreateTime replaces the generated getter and returns
 * the creation timestamp as formatted text instead of the raw long.
 */
package com.priderex.xchat_android_core.family.bean.response;

import com.priderex.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class FamilyTeamMember implements Serializable {

    public static final int GENDER_GIRL = 0;
    public static final int GENDER_BOY = 1;

    /**
     * 族长
     */
    public static final int LEVEL_PATRIARCH = 2;
    public static final int LEVEL_TEAM_LEADER = 1;
    public static final int LEVEL_MEMBER = 3;

    private String id;
    private String familyId;
    private String groupId;
    private String tid;
    private long uid;
    private int role;
    private boolean isPromt;
    private boolean isDisable;
    private long createTime;
    private long money;
    private long erbanNo;
    private String avatar;
    private int position;
    private String nick;
    private int gender;
    private boolean isSelect = false;
    private UserLevelVo userLevelVo;

    /**
     * Lombok generates no getter of its own here because this one exists. createTime is read as
     * epoch milliseconds, so 0 formats as 1970/01/01 00:00 when the default time zone is UTC.
     */
    public String getCreateTime() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_STYLE, Locale.CHINA);
        return format.format(new Date(createTime));
    }

    private static final String DATE_FORMAT_STYLE = "yyyy/MM/dd HH:mm";

}
