/*
 * Declares the Retrofit endpoints for gift lists, gift sending and red packets, each returning a
 * Single of ServiceResult that GiftModel composes and inspects. GET calls pass their values as
 * query parameters, while POST calls are form-encoded and send each argument as a named field.
 * Retrofit resolves paths starting with a slash against the host root and resolves the backpack
 * list path, which has no leading slash, relative to the base URL. Send endpoints take
 * comma-joined uid strings, which GiftModel builds for targetUids and reads from AvRoomDataManager
 * for uids.
 */
package com.priderex.xchat_android_core.gift;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftListInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiLuckyReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.room.bean.LuckMoneyInfo;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Two pairs share a path: sendRoomGift and sendP2PGift both post to /gift/v2/send, and the two
 * sendRoomKnapGift overloads both post to /gift/v2/sendBackpackGift. The shorter variant of each
 * pair sends fewer fields, for example sendP2PGift has no giftType or roomUid. Java picks between
 * the sendRoomKnapGift overloads by argument count, ten with giftType and nine without. The
 * lucky-bag endpoint has no msg field, and sendWholeMicroGift takes a code and recordId that
 * GiftModel reads from a box gift attachment.
 */
public interface IGiftApi {

    /**
     * 获取背包礼物列表
     * @param uid
     * @return
     */
    @GET("backpack/listUserBackpack")
    Single<ServiceResult<List<GiftInfo>>> getGiftKnapList(@Query("uid") String uid);

    /**
     * 获取聊天室礼物列表
     *
     * @return
     */
    @GET("/gift/v2/list")
    Single<ServiceResult<GiftListInfo>> requestGiftInfos();


    /**
     * 幸运礼物列表
     *
     * @return
     */
    @GET("/gift/v2/luckyBag/list")
    Single<ServiceResult<List<GiftInfo>>> getLuckyBagList();


    /**
     * 请求礼物列表
     *
     * @return
     */
    @GET("/gift/v2/luckyBag/itemList")
    Single<ServiceResult<List<GiftInfo>>> requestGiftInfos2();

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
    @POST("/gift/v2/send")
    @FormUrlEncoded
    Single<ServiceResult<GiftSingleReceiveInfo>> sendRoomGift(@Field("giftType") int giftType,
                                               @Field("giftId") int giftId,
                                               @Field("targetUid") long targetUid,
                                               @Field("uid") long uid,
                                               @Field("giftNum") int giftNum,
                                               @Field("ticket") String ticket,
                                               @Field("type") int type,
                                               @Field("roomUid") long roomUid,
                                               @Field("msg") String msg,
                                               @Field("uids") String uids);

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
    @POST("/gift/v2/send")
    @FormUrlEncoded
    Single<ServiceResult<GiftSingleReceiveInfo>> sendP2PGift(@Field("giftId") int giftId,
                                              @Field("targetUid") long targetUid,
                                              @Field("uid") long uid,
                                              @Field("giftNum") int giftNum,
                                              @Field("ticket") String ticket,
                                              @Field("type") int type,
                                              @Field("msg") String msg,
                                              @Field("uids") String uids);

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
    @POST("/gift/v2/sendWholeMicro")
    @FormUrlEncoded
    Single<ServiceResult<GiftMultiReceiveInfo>> sendMultiGift(@Field("giftId") int giftId,
                                               @Field("targetUids") String TargetUids,
                                               @Field("uid") long uid,
                                               @Field("giftNum") int giftNum,
                                               @Field("ticket") String ticket,
                                               @Field("roomUid") long roomUid,
                                               @Field("msg") String msg,
                                               @Field("uids") String uids);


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
    @POST("/gift/v2/sendBackpackGift")
    @FormUrlEncoded
    Single<ServiceResult<GiftSingleReceiveInfo>> sendRoomKnapGift(
            @Field("giftType") int giftType,
            @Field("giftId") int giftId,
            @Field("targetUid") long targetUid,
            @Field("uid") long uid,
            @Field("giftNum") int giftNum,
            @Field("ticket") String ticket,
            @Field("type") int type,
            @Field("roomUid") long roomUid,
            @Field("msg") String msg,
            @Field("uids") String uids);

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
    @POST("/gift/v2/sendBackpackGift")
    @FormUrlEncoded
    Single<ServiceResult<GiftSingleReceiveInfo>> sendRoomKnapGift(@Field("giftId") int giftId,
                                                   @Field("targetUid") long targetUid,
                                                   @Field("uid") long uid,
                                                   @Field("giftNum") int number,
                                                   @Field("ticket") String ticket,
                                                   @Field("type") int type,
                                                   @Field("roomUid") long micUid,
                                                   @Field("msg") String msg,
                                                   @Field("uids") String uids);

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
    @POST("/gift/v2/sendBackpackGiftToWholeMicro")
    @FormUrlEncoded
    Single<ServiceResult<GiftMultiReceiveInfo>> sendMultiKnapGift(@Field("giftId") int giftId,
                                                   @Field("targetUids") String TargetUids,
                                                   @Field("uid") long uid,
                                                   @Field("giftNum") int number,
                                                   @Field("ticket") String ticket,
                                                   @Field("roomUid") long roomUid,
                                                   @Field("msg") String msg,
                                                   @Field("uids") String uids);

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
    @POST("/gift/v2/sendLuckyBagToWholeMicro")
    @FormUrlEncoded
    Single<ServiceResult<GiftMultiLuckyReceiveInfo>> sendLuckyBagToWholeMicro(
            @Field("giftId") int giftId,
            @Field("targetUids") String targetUids,
            @Field("uid") long uid,
            @Field("giftNum") int giftNum,
            @Field("ticket") String ticket,
            @Field("roomUid") long roomUid,
            @Field("uids") String uids);

    /**
     * 砸蛋送后宫
     *
     * @return
     */
    @POST("/gift/v2/sendWholeMicroGift")
    @FormUrlEncoded
    Single<ServiceResult<GiftMultiReceiveInfo>> sendWholeMicroGift(@Field("targetUids") String targetUids,
                                                    @Field("uid") long uid,
                                                    @Field("code") String code,
                                                    @Field("recordId") long recordId,
                                                    @Field("roomUid") long roomUid,
                                                    @Field("ticket") String ticket,
                                                    @Field("msg") String msg,
                                                    @Field("uids") String uids);

    /**
     * 是否有红包发送权限
     */
    @GET("/company/agent/isAgent")
    Single<ServiceResult<LuckMoneyInfo>> isAgent(@Query("uid") long uid,
                                               @Query("ticket") String ticket);

    /**
     * 发送红包
     */
    @FormUrlEncoded
    @POST("/company/agent/send")
    Single<ServiceResult<LuckMoneyInfo>> sendP2PLuckMoney(@Field("reciveUid") long reciveUid,
                                                        @Field("uid") long uid,
                                                        @Field("amount") int amount,
                                                        @Field("ticket") String ticket,
                                                        @Field("paymentPwd") String paymentPwd);
}
