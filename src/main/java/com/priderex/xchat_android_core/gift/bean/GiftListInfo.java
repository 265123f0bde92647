/*
 * Serializable bean pairing a gift list with its version string; Lombok @Data generates its
 * accessors.
 */
package com.priderex.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 礼物列表
 */
@Data
public class GiftListInfo implements Serializable {

    private List<GiftInfo> gift;

    private String giftVersion;
}
