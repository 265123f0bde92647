package com.priderex.xchat_android_core.pay.model.wechatpay;

import lombok.Data;

/**
 * The WeChat app payment parameters the server signs for an order; copied into a PayReq.
 */
@Data
public class WeChatAppParam {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timestamp;
    private String sign;
}
