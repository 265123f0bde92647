package com.priderex.xchat_android_core.magic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;

import java.io.Serializable;

import lombok.Data;

/**
 * A magic cast by uid on targetUid. In the room message (16/161) and in the server answer some
 * fields go under other names: giftMagicId, giftMagicNum, playEffect, magicSvgUrl, effectSvgUrl and
 * playPosition.
 */
@Data
public class MagicReceivedInfo implements Serializable {

    private long uid;

    private String avatar;

    private String nick;

    private long targetUid;

    private String targetAvatar;

    private String targetNick;

    @SerializedName("giftMagicId")
    @JSONField(name = "giftMagicId")
    private int magicId;

    @SerializedName("giftMagicNum")
    @JSONField(name = "giftMagicNum")
    private int number;

    /**
     * 是否触发暴击(播放爆炸特效)
     */
    @SerializedName("playEffect")
    @JSONField(name = "playEffect")
    private boolean needShowExplodeEffect;

    @SerializedName("magicSvgUrl")
    @JSONField(name = "magicSvgUrl")
    private String pathAnim;

    @SerializedName("effectSvgUrl")
    @JSONField(name = "effectSvgUrl")
    private String explodeAnim;

    @SerializedName("playPosition")
    @JSONField(name = "playPosition")
    private int position;

    /**
     * 魅力值变化
     */
    private CharmValueResult giftValueVo;
}
