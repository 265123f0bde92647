/*
 * Declares the box operations as Singles: rules, draws, prize records and images, key info,
 * activity states and key purchase, with an int boxType where one applies. getPrizeRecord and
 * getPrizes keep the ServiceResult wrapper, so callers check success themselves; the others expose
 * the payload directly.
 */
package com.priderex.xchat_android_core.room.box;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.ConfigImgUrl;
import com.priderex.xchat_android_core.room.bean.KeyInfo;
import com.priderex.xchat_android_core.room.bean.OpenBoxResult;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_core.room.box.bean.BoxCritActInfo;
import com.priderex.xchat_android_core.room.box.bean.BoxDiamondActInfo;

import io.reactivex.Single;

import java.util.List;

public interface IBoxModel extends IModel {
    /**
     * 获取规则
     */
    Single<ConfigImgUrl> getRule(int boxType);

    /**
     * 抽奖
     */
    Single<OpenBoxResult> openBox(int keyNum, boolean sendMessage, int boxType);

    /**
     * 获取抽宝箱 中奖纪录
     */
    Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(int page, int pageSize, String sortType, long uid, int boxType);

    /**
     * 获取钥匙信息
     */
    Single<KeyInfo> getKeyInfo(int boxType);

    /**
     * 获取多个奖品的展示图
     */
    Single<ServiceResult<List<PrizeInfo>>> getPrizes(int boxType);

    /**
     * 金额捕获 接口
     */
    Single<BoxCritActInfo> getBoxCritActInfo();

    /**
     * 测试接口
     * 盒子中奖推送消息接口，参数：
     * roomUid: 房间uid
     * msgType: 消息类型
     * /box/crit/act/pushmsg
     */
    Single<Object> testBoxPushMsg(String roomUid, String msgType);

    /**
     * 获取钻石宝箱的状态
     */
    Single<BoxDiamondActInfo> getBoxStatus(int boxType);

    /**
     * 获取宝箱活动列表的信息
     */
    Single<List<BoxDiamondActInfo>> getBoxStatusList();

    /**
     * Declared without a boxType and without a user id, unlike most operations here, so an
     * implementation must supply the user itself.
     */
    Single<KeyInfo> buyKey(int keyNum);
}
