// Stand-in for the Shanyan one-key login SDK
// com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener (the vendor SDK is not served here).
// Hears whether the one-key login page opened (code 1000) or why it did not.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
