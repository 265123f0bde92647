package com.priderex.xchat_android_core.gift;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftListInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiLuckyReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.room.bean.LuckMoneyInfo;

import io.reactivex.y;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Retrofit endpoint declarations for gift, backpack, lucky-bag and red-packet calls. Every "uids"
 * field carries the on-mic member uids joined by commas, as built by AvRoomDataManager. Every
 * "targetUids" field is the comma-joined list that GiftModel builds, e.g. "11,22,33".
 */
public interface IGiftApi {

    /**
     * 获取背包礼物列表
     * @param uid
     * @return
     */
    @f(a = "backpack/listUserBackpack")
    y<ServiceResult<List<GiftInfo>>> getGiftKnapList(@t(a = "uid") String uid);

    /**
     * 获取聊天室礼物列表
     *
     * @return
     */
    @f(a = "/gift/v2/list")
    y<ServiceResult<GiftListInfo>> requestGiftInfos();


    /**
     * 幸运礼物列表
     *
     * @return
     */
    @f(a = "/gift/v2/luckyBag/list")
    y<ServiceResult<List<GiftInfo>>> getLuckyBagList();


    /**
     * 请求礼物列表
     *
     * @return
     */
    @f(a = "/gift/v2/luckyBag/itemList")
    y<ServiceResult<List<GiftInfo>>> requestGiftInfos2();

    /**
     * 送单人礼物  在房间里
     *
     * @param giftId
     * @param targetUid
     * @param uid
     * @param giftNum
     * @param ticket
     * @param type
     * @param roomUid
     * @param msg
     * @param uids      麦上用户的uidList:","分割
     * @return
     */
    @o(a = "/gift/v2/send")
    @e
    y<ServiceResult<GiftSingleReceiveInfo>> sendRoomGift(@c(a = "giftType") int giftType,
                                               @c(a = "giftId") int giftId,
                                               @c(a = "targetUid") long targetUid,
                                               @c(a = "uid") long uid,
                                               @c(a = "giftNum") int giftNum,
                                               @c(a = "ticket") String ticket,
                                               @c(a = "type") int type,
                                               @c(a = "roomUid") long roomUid,
                                               @c(a = "msg") String msg,
                                               @c(a = "uids") String uids);

    /**
     * 送单人礼物
     *
     * @param giftId
     * @param targetUid
     * @param uid
     * @param giftNum
     * @param ticket
     * @param type
     * @param msg
     * @param uids      麦上用户的uidList:","分割
     * @return
     */
    @o(a = "/gift/v2/send")
    @e
    y<ServiceResult<GiftSingleReceiveInfo>> sendP2PGift(@c(a = "giftId") int giftId,
                                              @c(a = "targetUid") long targetUid,
                                              @c(a = "uid") long uid,
                                              @c(a = "giftNum") int giftNum,
                                              @c(a = "ticket") String ticket,
                                              @c(a = "type") int type,
                                              @c(a = "msg") String msg,
                                              @c(a = "uids") String uids);

    /**
     * 送多人礼物
     *
     * @param uid
     * @param giftNum
     * @param ticket
     * @param roomUid
     * @param uids    麦上用户的uidList:","分割
     * @return
     */
    @o(a = "/gift/v2/sendWholeMicro")
    @e
    y<ServiceResult<GiftMultiReceiveInfo>> sendMultiGift(@c(a = "giftId") int giftId,
                                               @c(a = "targetUids") String TargetUids,
                                               @c(a = "uid") long uid,
                                               @c(a = "giftNum") int giftNum,
                                               @c(a = "ticket") String ticket,
                                               @c(a = "roomUid") long roomUid,
                                               @c(a = "msg") String msg,
                                               @c(a = "uids") String uids);


    /**
     * 用背包礼物 送单人礼物  在房间里
     *
     * @param giftId
     * @param targetUid
     * @param uid
     * @param giftNum
     * @param ticket
     * @param type
     * @param roomUid
     * @param msg
     * @param uids      麦上用户的uidList:","分割
     * @return
     */
    @o(a = "/gift/v2/sendBackpackGift")
    @e
    y<ServiceResult<GiftSingleReceiveInfo>> sendRoomKnapGift(
            @c(a = "giftType") int giftType,
            @c(a = "giftId") int giftId,
            @c(a = "targetUid") long targetUid,
            @c(a = "uid") long uid,
            @c(a = "giftNum") int giftNum,
            @c(a = "ticket") String ticket,
            @c(a = "type") int type,
            @c(a = "roomUid") long roomUid,
            @c(a = "msg") String msg,
            @c(a = "uids") String uids);

    /**
     * 用背包礼物 送单人礼物
     *
     * @param giftId
     * @param targetUid
     * @param uid
     * @param number
     * @param ticket
     * @param type
     * @param micUid
     * @param msg
     * @param uids      麦上用户的uidList:","分割
     * @return
     */
    @o(a = "/gift/v2/sendBackpackGift")
    @e
    y<ServiceResult<GiftSingleReceiveInfo>> sendRoomKnapGift(@c(a = "giftId") int giftId,
                                                   @c(a = "targetUid") long targetUid,
                                                   @c(a = "uid") long uid,
                                                   @c(a = "giftNum") int number,
                                                   @c(a = "ticket") String ticket,
                                                   @c(a = "type") int type,
                                                   @c(a = "roomUid") long micUid,
                                                   @c(a = "msg") String msg,
                                                   @c(a = "uids") String uids);

    /**
     * 用背包礼物 送多人礼物
     *
     * @param uid
     * @param number
     * @param ticket
     * @param roomUid
     * @param uids    麦上用户的uidList:","分割
     * @return
     */
    @o(a = "/gift/v2/sendBackpackGiftToWholeMicro")
    @e
    y<ServiceResult<GiftMultiReceiveInfo>> sendMultiKnapGift(@c(a = "giftId") int giftId,
                                                   @c(a = "targetUids") String TargetUids,
                                                   @c(a = "uid") long uid,
                                                   @c(a = "giftNum") int number,
                                                   @c(a = "ticket") String ticket,
                                                   @c(a = "roomUid") long roomUid,
                                                   @c(a = "msg") String msg,
                                                   @c(a = "uids") String uids);

    /**
     * 幸运礼物 送多人礼物
     *
     * @param uid
     * @param giftNum
     * @param ticket
     * @param roomUid
     * @param uids    麦上用户的uidList:","分割
     * @return
     */
    @o(a = "/gift/v2/sendLuckyBagToWholeMicro")
    @e
    y<ServiceResult<GiftMultiLuckyReceiveInfo>> sendLuckyBagToWholeMicro(
            @c(a = "giftId") int giftId,
            @c(a = "targetUids") String targetUids,
            @c(a = "uid") long uid,
            @c(a = "giftNum") int giftNum,
            @c(a = "ticket") String ticket,
            @c(a = "roomUid") long roomUid,
            @c(a = "uids") String uids);

    /**
     * 砸蛋送后宫
     *
     * @return
     */
    @o(a = "/gift/v2/sendWholeMicroGift")
    @e
    y<ServiceResult<GiftMultiReceiveInfo>> sendWholeMicroGift(@c(a = "targetUids") String targetUids,
                                                    @c(a = "uid") long uid,
                                                    @c(a = "code") String code,
                                                    @c(a = "recordId") long recordId,
                                                    @c(a = "roomUid") long roomUid,
                                                    @c(a = "ticket") String ticket,
                                                    @c(a = "msg") String msg,
                                                    @c(a = "uids") String uids);

    /**
     * 是否有红包发送权限
     */
    @f(a = "/company/agent/isAgent")
    y<ServiceResult<LuckMoneyInfo>> isAgent(@t(a = "uid") long uid,
                                               @t(a = "ticket") String ticket);

    /**
     * 发送红包
     */
    @e
    @o(a = "/company/agent/send")
    y<ServiceResult<LuckMoneyInfo>> sendP2PLuckMoney(@c(a = "reciveUid") long reciveUid,
                                                        @c(a = "uid") long uid,
                                                        @c(a = "amount") int amount,
                                                        @c(a = "ticket") String ticket,
                                                        @c(a = "paymentPwd") String paymentPwd);
}
