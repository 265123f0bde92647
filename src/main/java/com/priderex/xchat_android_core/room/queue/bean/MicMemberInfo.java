/*
 * Gift target entry. equals and hashCode use only uid, so two entries with the same uid are equal
 * even when their mic position or selection differs.
 */
package com.priderex.xchat_android_core.room.queue.bean;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 麦上成员 (送礼时可选的对象). 以 uid 区分是否同一个人
 */
@Data
@EqualsAndHashCode(of = "uid")
public class MicMemberInfo {

    private long uid;

    private String nick;

    private String avatar;

    private int gender;

    private int micPosition;

    /**
     * 是否房主
     */
    private boolean roomOwnner;

    /**
     * 是否被选中 (仅本地界面使用)
     */
    private boolean selected;
}
