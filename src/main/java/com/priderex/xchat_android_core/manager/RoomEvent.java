/*
 * Mutable carrier for one room event, built by chaining the Lombok-generated setters, which return
 * this. @Data also gives equals and hashCode over every field, so two events compare equal only
 * when all carried fields match. Fields not set for an event stay null, or 0 for the int fields.
 */
package com.priderex.xchat_android_core.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.gift.bean.GiftMultiReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CharmValueAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.priderex.xchat_android_core.im.custom.bean.NobleAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.room.auction.bean.AuctionInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * 房间事件, 通过 IMNetEaseManager.getChatRoomEventObservable() 分发.
 * event 为事件码 (进房消息 1, 被踢出房间 2, 收到消息 3, 被抱下麦 4, 邀请上麦 5, 下麦 6,
 * 麦位状态变化 7, 加入黑名单 8, 上麦 9, 房间信息更新 10, 管理员增加/移除 11/12, 成员进出 22/23,
 * 重新登录 24, 贵族进房 30, 开通贵族 31, 座驾进房 33, 礼物 34/35/51/52/70, 钱包更新 37,
 * 全麦位更新 80/81 ...), 其余字段随事件携带的数据而定. setter 返回 this 以便链式调用.
 */
@Data
@Accessors(chain = true)
public class RoomEvent {

    private int event;
    private String account;
    /**
     * An unset micPosition reads as 0, the same as an explicit 0.
     */
    private int micPosition;
    private ChatRoomKickOutEvent reason;
    private ChatRoomMessage chatRoomMessage;
    private RoomInfo roomInfo;
    public RoomQueueInfo roomQueueInfo;
    private AuctionInfo auctionInfo;
    private WalletInfo walletInfo;

    private CustomAttachment customAttachment;
    /**
     * Has no Lombok setter and is set through setCharmValueMsgAttachment. The generated getter
     * keeps the name getCharmValueAttachment.
     */
    @Setter(AccessLevel.NONE)
    private CharmValueAttachment charmValueAttachment;
    /**
     * Lombok generates neither a getter nor a setter for this public field. It is written by
     * setRoomCarMsgAttachment and read directly as mRoomCarMsgAttachment.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    public CarAttachment mRoomCarMsgAttachment;
    private NobleAttachment roomNobleMsgAttachment;
    private RoomQueueMsgAttachment queueMsgAttachment;
    private RedLuckyMoneyAttachment redLuckyMoneyAttachment;

    private GiftSingleReceiveInfo giftReceiveInfo;
    private GiftMultiReceiveInfo multiGiftReceiveInfo;
    /**
     * 附加数据, 如多人幸运礼物的 MultiLuckyGiftAttachment.MultiLuckyGiftInfo
     */
    private Object attachmentExt;

    private MagicReceivedInfo magicReceivedInfo;
    private MultiMagicReceivedInfo multiMagicReceivedInfo;

    private MonsterAttackInfo monsterAttackReceiveInfo;
    private MonsterAwardAttachment monsterAwardAttachment;
    private MonsterStatusAttachment monsterStatusAttachment;
    private MonsterHuntingResultAttachment monsterHuntingResultAttachment;

    /**
     * Hand-written chained setter that replaces the suppressed Lombok one and returns this, like
     * the generated setters.
     */
    public RoomEvent setCharmValueMsgAttachment(CharmValueAttachment charmValueAttachment) {
        this.charmValueAttachment = charmValueAttachment;
        return this;
    }

    /**
     * Chained setter for the car attachment. The field has no generated accessors, so this is its
     * only setter.
     */
    public RoomEvent setRoomCarMsgAttachment(CarAttachment roomCarMsgAttachment) {
        this.mRoomCarMsgAttachment = roomCarMsgAttachment;
        return this;
    }
}
