/*
 * Public-field holder whose shape matches a UMS payment response. Its nested appPayRequest object
 * carries a qrCode, and appPayRequest is the same key that AliPayModel extracts for the ums_wx
 * channel.
 */
package com.priderex.xchat_android_core.pay.model.alipay;

public class UmspayResponse {

    public AppPayRequestBean appPayRequest;
    public String merName;
    public int totalAmount;
    public String merOrderId;
    public String qrCode;
    public String sign;
    public String delegatedFlag;
    public String tid;
    public String msgSrc;
    public String mid;
    public String targetSys;
    public String responseTimestamp;
    public String errCode;
    public String status;
    public String settleRefId;
    public String seqId;
    public String connectSys;
    public String targetMid;
    public String targetStatus;
    public String msgType;

    public static class AppPayRequestBean {

        public String qrCode;
    }
}
