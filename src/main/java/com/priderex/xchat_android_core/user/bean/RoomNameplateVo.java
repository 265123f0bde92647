/*
 * Room badge record that Realm stores because it extends RealmObject. Lombok adds only getters and
 * setters, so equality stays identity-based.
 */
package com.priderex.xchat_android_core.user.bean;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RoomNameplateVo extends RealmObject implements Serializable {
    private long roomId;// 用户房间徽章对应房间ID

    private int nameplateId;// 房间徽章id
    private String nameplateName;// 徽章名称

    /**
     * This is a boxed Boolean. Unboxing a null value into a boolean throws NullPointerException.
     */
    private Boolean used;// 是否使用

    private long startTime;// 起始时间

    private long expireTime;// 到期时间

    private String pic;// 图片

    private String effect;// 特效
    private Integer seq;// 顺序
    private int type;// 徽章类型

}
