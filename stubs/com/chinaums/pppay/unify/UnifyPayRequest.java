// Stand-in for the China UMS pay SDK's com.chinaums.pppay.unify.UnifyPayRequest (the SDK is not
// served here). A payment order handed to UnifyPayPlugin.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    /** How to pay: "01" WeChat, "02" Alipay. */
    public String payChannel;

    /** The order the server made for this payment. */
    public String payData;
}
