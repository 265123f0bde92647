/*
 * Serializable bean pairing a single gift send record with a charm value result; Lombok @Data
 * generates accessors, equals and hashCode.
 */
package com.priderex.xchat_android_core.gift.bean;

import com.priderex.xchat_android_core.room.bean.CharmValueResult;

import java.io.Serializable;

import lombok.Data;

/**
 * 单个礼物信息
 */
@Data
public class GiftSingleReceiveInfo implements Serializable {

    private GiftReceiveInfo giftSendInfo;

    private CharmValueResult giftValueInfo;

}
