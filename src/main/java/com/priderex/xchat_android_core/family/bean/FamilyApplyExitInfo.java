/*
 * Serializable user entry with identity, profile and level fields, plus a validTime timestamp.
 */
package com.priderex.xchat_android_core.family.bean;

import com.priderex.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.Data;

@Data
public class FamilyApplyExitInfo implements Serializable{

    private static final String DATE_FORMAT_STYLE = "yyyy-MM-dd HH:mm";


    private long uid;
    private long id;
    private long erbanNo;
    private String nick;
    private String avatar;
    private UserLevelVo userLevelVo;
    private long validTime;


    /**
     * Replaces the Lombok getter: formats validTime as epoch milliseconds with yyyy-MM-dd HH:mm in
     * the default time zone, so 0 under UTC gives 1970-01-01 00:00.
     */
    public String getValidTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_STYLE, Locale.CHINA);
        return sdf.format(new Date(validTime));
    }


}
