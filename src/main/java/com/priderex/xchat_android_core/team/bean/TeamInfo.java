package com.priderex.xchat_android_core.team.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.Data;

/**
 * 群组 (team) info: the server id of the group, the NIM team id, and the current user's state in
 * it. Serializable because screens hand it on as an intent extra.
 */
@Data
public class TeamInfo implements Serializable {

    private static final String DATE_FORMAT_STYLE = "yyyy-MM-dd HH:mm";

    /**
     * The group id on the app server (groupId of the /family/group endpoints).
     */
    private String id;
    /**
     * The NIM team id.
     */
    private String tid;
    private String familyId;
    private String name;
    private String icon;
    private int memberCount;
    /**
     * The current user's role in the group.
     */
    private int role;
    /**
     * Whether the current user gets message notifications of this group. Lombok drops the "is"
     * prefix: isPromt() and setPromt().
     */
    private boolean isPromt;
    /**
     * Whether this is the family's own group rather than a team created in the family.
     */
    private boolean familyGroup;
    /**
     * Whether the current user has applied to quit the group.
     */
    private boolean applyQuit;
    /**
     * Epoch millis; exposed only as formatted text.
     */
    private long quitTime;

    /**
     * Replaces the Lombok getter: the quit time as yyyy-MM-dd HH:mm text.
     */
    public String getQuitTime() {
        return new SimpleDateFormat(DATE_FORMAT_STYLE, Locale.CHINA).format(new Date(quitTime));
    }
}
