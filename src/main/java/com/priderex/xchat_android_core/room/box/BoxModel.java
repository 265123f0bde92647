/*
 * Wraps the server's box-draw endpoints in one shared model. Each public method builds a Retrofit
 * call through the private Api interface and applies RxHelper transformers for threading. Where
 * the return type drops ServiceResult, it also unwraps the payload, then hands back a Single for
 * the caller to subscribe to. The current user id comes from AuthModel and the room id from
 * UserUtils or AvRoomDataManager, both read while the method runs rather than when the Single is
 * subscribed. The one instance is reached through get().
 */
package com.priderex.xchat_android_core.room.box;

import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.ConfigImgUrl;
import com.priderex.xchat_android_core.room.bean.KeyInfo;
import com.priderex.xchat_android_core.room.bean.OpenBoxResult;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_core.room.box.bean.BoxCritActInfo;
import com.priderex.xchat_android_core.room.box.bean.BoxDiamondActInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BoxModel extends BaseModel {

    private BoxModel() {
    }

    /**
     * Holder-class idiom: the instance is created when BoxModelHelper is first loaded, which
     * happens on the first get() call, and JVM class initialisation guarantees that creation runs
     * once even under concurrent calls.
     */
    public static BoxModel get() {
        return BoxModelHelper.instance;
    }

    private static class BoxModelHelper {
        private static BoxModel instance = new BoxModel();
    }

    /**
     * Because the constructor is private and only the holder creates an instance, every method
     * shares this one Retrofit proxy.
     */
    private Api api = RxNet.create(Api.class);


    private interface Api {

        /**
         * 获取规则
         */
        @GET("box/configimgurl")
        Single<ServiceResult<ConfigImgUrl>> getRule(@Query("boxType") int boxType);


        /**
         * 抽奖
         */
        @POST("box/drawV4")
        @FormUrlEncoded
        Single<ServiceResult<OpenBoxResult>> openBox(@Field("keyNum") int keyNum,
                                                @Field("sendMessage") boolean sendMessage,
                                                @Field("uid") long uid,
                                                @Field("roomUid") Long roomId,
                                                @Field("boxType") int boxType);

        /**
         * 获取抽宝箱 中奖纪录
         */
        @GET("box/drawrecord")
        Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(@Query("page") int page,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("sortType") String sortType,
                                                         @Query("uid") long uid,
                                                         @Query("boxType") int boxType);

        /**
         * 获取钥匙信息
         */
        @GET("box/userkey")
        Single<ServiceResult<KeyInfo>> getKeyInfo(@Query("uid") long uid, @Query("boxType") int boxType);

        /**
         * 获取多个奖品的展示图
         */
        @GET("box/prizesV2")
        Single<ServiceResult<List<PrizeInfo>>> getPrizes(@Query("roomUid") long uid, @Query("boxType") int boxType);

        /**
         * 金额捕获 接口
         */
        @GET("box/crit/act")
        Single<ServiceResult<BoxCritActInfo>> getBoxCritActInfo();

        /**
         * 测试接口
         * 盒子中奖推送消息接口，参数：
         * roomUid: 房间uid
         * msgType: 消息类型
         * /box/crit/act/pushmsg
         */
        @POST("box/crit/act/pushmsg")
        @FormUrlEncoded
        Single<Object> testBoxPushMsg(@Field("roomUid") String roomUid, @Field("msgType") String msgType);

        /**
         * 获取钻石宝箱的状态
         */
        @GET("box/open/status")
        Single<ServiceResult<BoxDiamondActInfo>> getBoxStatus(@Query("boxType") int boxType);

        /**
         * 获取宝箱活动列表的信息
         */
        @GET("box/open/statusList")
        Single<ServiceResult<List<BoxDiamondActInfo>>> getBoxStatusList();


        /**
         * 购买钥匙
         * box/buykey:
         * keyNum： 要购买的钥匙数
         */
        @POST("box/buykey")
        @FormUrlEncoded
        Single<ServiceResult<KeyInfo>> buyKey(@Field("keyNum") int keyNum,
                                         @Field("uid") long uid);
    }

    /**
     * 获取规则
     */
    public Single<ConfigImgUrl> getRule(int boxType) {

        // handleBeanData turns ServiceResult<ConfigImgUrl> into the bare ConfigImgUrl that the
        // return type requires; here it runs before handleSchedulers, whereas the other unwrapping
        // methods apply the two the other way round.
        return api.getRule(boxType)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 抽奖
     */
    public Single<OpenBoxResult> openBox(int keyNum, boolean sendMessage, int boxType) {
        long uid = AuthModel.get().getCurrentUid();
        // A value of 0 here means there is no current room.
        long roomUid = UserUtils.getCurrentRoomUid();
        // Passing null instead of 0 makes Retrofit leave the roomUid field out of the form body:
        // roomUid 0 sends no roomUid, while 8801 sends roomUid=8801. The conditional boxes the
        // long to Long, so no null is ever unboxed.
        return api.openBox(keyNum, sendMessage, uid, roomUid == 0 ? null : roomUid, boxType)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<OpenBoxResult>, SingleSource<? extends OpenBoxResult>>() {
                    @Override
                    public SingleSource<? extends OpenBoxResult> apply(
                            ServiceResult<OpenBoxResult> result) throws Exception {
                        // A success flag with null data still counts as failure, so subscribers
                        // never receive a null OpenBoxResult.
                        if (result.isSuccess() && result.getData() != null) {
                            return Single.just(result.getData());
                        } else {
                            // Code 2107 becomes BalanceNotEnoughExeption, so callers can catch it
                            // by type and react differently from other failures.
                            if (result.getCode() == 2107) {
                                return Single.error(new BalanceNotEnoughExeption("D币不足"));
                            } else {
                                // Other failures carry whatever message RxHelper.getValidMessage
                                // picks from the result.
                                return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                            }
                        }
                    }
                });
    }

    /**
     * Returns the raw ServiceResult, so the caller must check success itself; uid is taken as an
     * argument rather than from AuthModel, so the record is for whichever uid the caller passes.
     */
    public Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(int page, int pageSize, String sortType,
                                                            long uid, int boxType) {
        return api.getPrizeRecord(page, pageSize, sortType, uid, boxType)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取钥匙信息
     */
    public Single<KeyInfo> getKeyInfo(int boxType) {
        long uid = AuthModel.get().getCurrentUid();
        return api.getKeyInfo(uid, boxType)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * 获取多个奖品的图片
     */
    public Single<ServiceResult<List<PrizeInfo>>> getPrizes(int boxType) {
        // Sends the current room's owner uid, or 0 when no room info is loaded; unlike openBox, 0
        // is sent as-is rather than omitted.
        long uid = AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 :
                AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // The result stays wrapped in ServiceResult for the caller to inspect.
        return api.getPrizes(uid, boxType).compose(RxHelper.handleSchedulers());
    }

    /**
     * 金额捕获 接口
     */
    public Single<BoxCritActInfo> getBoxCritActInfo() {
        return api.getBoxCritActInfo()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * 测试接口，发送盒子消息
     */
    public Single<Object> testBoxPushMsg(String roomUid, String msgType) {
        // The result is an untyped Object and is neither unwrapped nor checked for success.
        return api.testBoxPushMsg(roomUid, msgType).compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取宝箱状态
     */
    public Single<BoxDiamondActInfo> getBoxStatus(int boxType) {
        return api.getBoxStatus(boxType)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Same pipeline as getBoxStatus but with no boxType argument, returning the whole list of
     * states.
     */
    public Single<List<BoxDiamondActInfo>> getBoxStatusList() {
        return api.getBoxStatusList().compose(RxHelper.handleSchedulers()).compose(RxHelper.handleBeanData());
    }

    /**
     * 购买钥匙，当前未启用，返回 null
     */
    public Single<KeyInfo> buyKey(int keyNum) {
        return null;
    }
}
