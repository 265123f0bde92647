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
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Singleton holding the box endpoints; obtain it through get().
 */
public class BoxModel extends BaseModel {

    private BoxModel() {
    }

    public static BoxModel get() {
        return BoxModelHelper.instance;
    }

    /**
     * Holder class: the instance is built on the first get(), and JVM class initialisation runs
     * that only once, even across threads.
     */
    private static class BoxModelHelper {
        private static BoxModel instance = new BoxModel();
    }

    /**
     * Created once, since only the single instance exists.
     */
    private Api api = a_2.a(Api.class);


    private interface Api {

        /**
         * 获取规则
         */
        @f(a = "box/configimgurl")
        y<ServiceResult<ConfigImgUrl>> getRule(@t(a = "boxType") int boxType);


        /**
         * 抽奖
         */
        @o(a = "box/drawV4")
        @e
        y<ServiceResult<OpenBoxResult>> openBox(@c(a = "keyNum") int keyNum,
                                                @c(a = "sendMessage") boolean sendMessage,
                                                @c(a = "uid") long uid,
                                                @c(a = "roomUid") Long roomId,
                                                @c(a = "boxType") int boxType);

        /**
         * 获取抽宝箱 中奖纪录
         */
        @f(a = "box/drawrecord")
        y<ServiceResult<List<PrizeInfo>>> getPrizeRecord(@t(a = "page") int page,
                                                         @t(a = "pageSize") int pageSize,
                                                         @t(a = "sortType") String sortType,
                                                         @t(a = "uid") long uid,
                                                         @t(a = "boxType") int boxType);

        /**
         * 获取钥匙信息
         */
        @f(a = "box/userkey")
        y<ServiceResult<KeyInfo>> getKeyInfo(@t(a = "uid") long uid, @t(a = "boxType") int boxType);

        /**
         * 获取多个奖品的展示图
         */
        @f(a = "box/prizesV2")
        y<ServiceResult<List<PrizeInfo>>> getPrizes(@t(a = "roomUid") long uid, @t(a = "boxType") int boxType);

        /**
         * 金额捕获 接口
         */
        @f(a = "box/crit/act")
        y<ServiceResult<BoxCritActInfo>> getBoxCritActInfo();

        /**
         * 测试接口
         * 盒子中奖推送消息接口，参数：
         * roomUid: 房间uid
         * msgType: 消息类型
         * /box/crit/act/pushmsg
         */
        @o(a = "box/crit/act/pushmsg")
        @e
        y<Object> testBoxPushMsg(@c(a = "roomUid") String roomUid, @c(a = "msgType") String msgType);

        /**
         * 获取钻石宝箱的状态
         */
        @f(a = "box/open/status")
        y<ServiceResult<BoxDiamondActInfo>> getBoxStatus(@t(a = "boxType") int boxType);

        /**
         * 获取宝箱活动列表的信息
         */
        @f(a = "box/open/statusList")
        y<ServiceResult<List<BoxDiamondActInfo>>> getBoxStatusList();


        /**
         * 购买钥匙
         * box/buykey:
         * keyNum： 要购买的钥匙数
         */
        @o(a = "box/buykey")
        @e
        y<ServiceResult<KeyInfo>> buyKey(@c(a = "keyNum") int keyNum,
                                         @c(a = "uid") long uid);
    }

    /**
     * 获取规则
     */
    public y<ConfigImgUrl> getRule(int boxType) {

        return api.getRule(boxType)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 抽奖
     */
    public y<OpenBoxResult> openBox(int keyNum, boolean sendMessage, int boxType) {
        // Unwrapped by hand below instead of with handleBeanData, so the 2107 code can be kept
        // apart from other failures.
        long uid = AuthModel.get().getCurrentUid();
        long roomUid = UserUtils.getCurrentRoomUid();
        // A room uid of 0 means there is no current room and is passed as null rather than 0.
        return api.openBox(keyNum, sendMessage, uid, roomUid == 0 ? null : roomUid, boxType)
                .a(RxHelper.handleSchedulers())
                .a(new h<ServiceResult<OpenBoxResult>, ac<? extends OpenBoxResult>>() {
                    @Override
                    public ac<? extends OpenBoxResult> apply(
                            ServiceResult<OpenBoxResult> result) throws Exception {
                        // Success with null data also takes the error branch, so subscribers never
                        // receive a null result.
                        if (result.isSuccess() && result.getData() != null) {
                            return y.a(result.getData());
                        } else {
                            // Code 2107 becomes BalanceNotEnoughExeption so callers can tell a
                            // short balance from other failures, which carry the server message.
                            if (result.getCode() == 2107) {
                                return y.a(new BalanceNotEnoughExeption("D币不足"));
                            } else {
                                return y.a(new Throwable(RxHelper.getValidMessage(result)));
                            }
                        }
                    }
                });
    }

    /**
     * Returns the raw ServiceResult, so callers check success themselves; uid is chosen by the
     * caller, not taken from the signed-in user.
     */
    public y<ServiceResult<List<PrizeInfo>>> getPrizeRecord(int page, int pageSize, String sortType,
                                                            long uid, int boxType) {
        return api.getPrizeRecord(page, pageSize, sortType, uid, boxType)
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 获取钥匙信息
     */
    public y<KeyInfo> getKeyInfo(int boxType) {
        // Keys are read for the signed-in user.
        long uid = AuthModel.get().getCurrentUid();
        return api.getKeyInfo(uid, boxType)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData());
    }

    /**
     * 获取多个奖品的图片
     */
    public y<ServiceResult<List<PrizeInfo>>> getPrizes(int boxType) {
        // Sends the uid of the current room info as roomUid, or 0 when no room info is held.
        long uid = AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 :
                AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // Raw ServiceResult again; success is not checked here.
        return api.getPrizes(uid, boxType).a(RxHelper.handleSchedulers());
    }

    /**
     * 金额捕获 接口
     */
    public y<BoxCritActInfo> getBoxCritActInfo() {
        return api.getBoxCritActInfo()
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData());
    }

    /**
     * 测试接口，发送盒子消息
     */
    public y<Object> testBoxPushMsg(String roomUid, String msgType) {
        // The response is left as Object, with no ServiceResult unwrapping.
        return api.testBoxPushMsg(roomUid, msgType).a(RxHelper.handleSchedulers());
    }

    /**
     * 获取宝箱状态
     */
    public y<BoxDiamondActInfo> getBoxStatus(int boxType) {
        return api.getBoxStatus(boxType)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData());
    }

    /**
     * One entry per box activity, unwrapped the same way as getBoxStatus.
     */
    public y<List<BoxDiamondActInfo>> getBoxStatusList() {
        return api.getBoxStatusList().a(RxHelper.handleSchedulers()).a(RxHelper.handleBeanData());
    }

    /**
     * 购买钥匙，当前未启用，返回 null
     */
    public y<KeyInfo> buyKey(int keyNum) {
        return null;
    }
}
