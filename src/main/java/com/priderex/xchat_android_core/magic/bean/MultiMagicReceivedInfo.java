package com.priderex.xchat_android_core.magic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A magic cast by uid on several mic users (targetUids) at once. As in MagicReceivedInfo, some
 * fields go under other names in the room message (16/162) and the server answer.
 */
@Data
public class MultiMagicReceivedInfo implements Serializable {

    private long uid;

    private String avatar;

    private String nick;

    private List<Long> targetUids;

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
    private boolean needShowExplode;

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
