/*
 * Parses the map returned by the Alipay SDK's payV2 into resultStatus, memo and a typed result. A
 * static table maps each known resultStatus code to a user-facing Chinese message. The constructor
 * loops over the raw map once and keeps only the three keys it recognises. The result entry is
 * parsed from its JSON text with fastjson. A null map leaves all three fields null.
 */
package com.priderex.xchat_android_core.pay.model.alipay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝 SDK 返回结果的解析
 */
public class AliPayResult {

    // 支付宝 SDK 返回的 resultStatus
    public static final String ALI_PAY_SUCCESS = "9000";
    public static final String ALI_PAY_ONGOING = "8000";
    public static final String ALI_PAY_FAIL = "4000";
    public static final String ALI_PAY_REPEAT_REQUEST = "5000";
    public static final String ALI_PAY_CANCEL = "6001";
    public static final String ALI_PAY_NETWORK_ERROR = "6002";
    public static final String ALI_PAY_RESULT_UNKNOWN = "6004";

    /**
     * This is a public, mutable static map that is filled once when the class loads. It holds a
     * message for each of the seven status constants, so any other status string looks up null.
     */
    public static Map<String, String> resultStatusMap;

    private String resultStatus;
    private String memo;
    private AliPayResponseResult result;

    static {
        resultStatusMap = new HashMap<>();
        resultStatusMap.put(ALI_PAY_SUCCESS, "充值成功");
        resultStatusMap.put(ALI_PAY_RESULT_UNKNOWN, "充值结果未知（有可能已经成功），请联系客服");
        resultStatusMap.put(ALI_PAY_FAIL, "充值失败");
        resultStatusMap.put(ALI_PAY_REPEAT_REQUEST, "重复请求");
        resultStatusMap.put(ALI_PAY_CANCEL, "充值取消");
        resultStatusMap.put(ALI_PAY_NETWORK_ERROR, "网络连接出错");
        resultStatusMap.put(ALI_PAY_ONGOING, "正在处理中，充值结果未知（有可能已经成功），请联系客服");
    }

    /**
     * Keys other than resultStatus, result and memo are ignored. A key that is missing leaves its
     * field null, so callers must handle a null getResultStatus().
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = JSON.parseObject(rawResult.get(key), AliPayResponseResult.class);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={"
                + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public AliPayResponseResult getResult() {
        return result;
    }
}
