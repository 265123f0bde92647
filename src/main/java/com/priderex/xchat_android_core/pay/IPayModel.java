package com.priderex.xchat_android_core.pay;

import android.content.Context;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.bean.ChargeResultBean;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public interface IPayModel extends IModel {

    /**
     * Returns the locally cached wallet info; it is not fetched from the server on each call.
     * Listen to UpdateWalletInfoEvent to know when it changes, then call this method again.
     * <p>
     * Where the latest server data is required, call getWalletInfo instead.
     */
    WalletInfo getCurrentWalletInfo();

    /**
     * 扣减本地钱包的金币
     *
     * @param gold 扣减的金币数
     */
    void minusGold(float gold);

    public void setCurrentWalletInfo(WalletInfo walletInfo);

    /**
     * @param uid           user id
     * @param cacheStrategy cache strategy
     */
    Single<WalletInfo> getWalletInfo(long uid, String cacheStrategy);

    Single<WalletInfo> getWalletInfo(long uid);

    Single<ChargeResultBean> getChargeList(int channelType);

    Single<JsonObject> requestCharge(Context context, String chargeProdId, String payChannel);

    Single<Integer> requestCDKeyCharge(String cdKey);

    Single<WalletInfo> exchangeGold(int gold, String payPwd);

    void changeGiftKnapMsg(int changeNum);

    /**
     * 获取短信验证码
     *
     * @param mobile      手机号码
     * @param checkExists 检查手机号码是否存在
     * @param uid         用户ID
     * @param ticket      凭证
     * @param type        类型
     * @return 结果
     */
    Single<ServiceResult<String>> getCode(String mobile, boolean checkExists, long uid, String ticket, String type);

    Single<String> verifyCode(String mobile, String code);

    Single<ServiceResult<String>> bindPhone(String uid, String phone, String code, String ticket);

    Single<String> getSmsBindAli();

    void requestChargeOrOrderInfo();
}
