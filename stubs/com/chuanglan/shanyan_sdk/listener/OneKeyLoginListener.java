// Stand-in for the Shanyan one-key login SDK com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
// (the vendor SDK is not served here). Hears the outcome of the login button on the one-key login
// page: code 1000 with the token JSON, or a failure.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
