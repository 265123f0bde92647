/*
 * Contract for withdraw operations: fetching the withdraw list, loading a user's withdraw account,
 * requesting an exchange with a payment password, requesting an SMS code and binding an Alipay
 * account. Network calls return Singles, while tax info is a plain synchronous getter and setter.
 */
package com.priderex.xchat_android_core.withdraw;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.initial.bean.TaxInfo;
import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;

import io.reactivex.Single;

import java.util.List;

public interface IWithdrawModel extends IModel {

    Single<List<WithdrwaListInfo>> getWithdrawList();

    Single<WithdrawInfo> getWithdrawUserInfo(long uid);

    Single<ExchangerInfo> requestExchange(long uid, int pid, String pwd);

    Single<String> getSmsCode(long uid, String ticket);

    Single<String> binderAlipay(String aliAccountNum, String nick, String smsCode);

    TaxInfo getTaxInfo();

    void setTaxInfo(TaxInfo taxInfo);

}
