// Stand-in for the Shanyan one-key login SDK com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
// (the vendor SDK is not served here). Hears whether the carrier's number pre-check succeeded
// (code 1000) or why it failed.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
