/*
 * Serializable bean pairing one multi-target send record, which lists its recipients, with a charm
 * value result; Lombok generates accessors.
 */
package com.priderex.xchat_android_core.gift.bean;

import com.priderex.xchat_android_core.room.bean.CharmValueResult;

import java.io.Serializable;

import lombok.Data;

/**
 * 多目标礼物信息
 */
@Data
public class GiftMultiReceiveInfo implements Serializable {

    private MultiGiftReceiveInfo giftSendInfo;

    private CharmValueResult giftValueInfo;
}
