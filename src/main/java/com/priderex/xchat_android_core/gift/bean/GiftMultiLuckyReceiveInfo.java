/*
 * Serializable bean pairing a list of lucky-gift send records with one charm value result; Lombok
 * @Data generates accessors, equals and hashCode.
 */
package com.priderex.xchat_android_core.gift.bean;

import com.priderex.xchat_android_core.room.bean.CharmValueResult;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 多目标幸运礼物信息
 */
@Data
public class GiftMultiLuckyReceiveInfo implements Serializable {

    private List<MultiLuckyGiftReceiveInfo> giftSendInfo;

    private CharmValueResult giftValueInfo;
}
