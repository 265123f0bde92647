// Stand-in for the China UMS pay SDK's com.chinaums.pppay.unify.UnifyPayListener (the SDK is not
// served here). Receives the result of a payment.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {

    /**
     * @param resultCode "0000" when paid, another code otherwise
     * @param resultInfo the text of the result
     */
    void onResult(String resultCode, String resultInfo);
}
