package com.priderex.xchat_android_core.noble;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The resources of one noble level (part of the noble resource package, NobleResourceComponent).
 * Each entry is a resource as NobleUtil.getResourceType reads it: a local asset name, an url or a
 * colour.
 */
@Data
public class NobleConfig implements Serializable {

    private int level;

    /**
     * 勋章, 小的在前
     */
    private List<String> badge;

    private List<String> cardBg;

    private List<String> zoneBg;

    /**
     * 进房横幅
     */
    private List<String> banner;

    /**
     * 开通特效
     */
    private List<String> openEffect;

    private List<String> headWear;

    private List<String> halo;

    private List<String> bubble;

    /**
     * 推荐标签
     */
    private List<String> recommend;
}
