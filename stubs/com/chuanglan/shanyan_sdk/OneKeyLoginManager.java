// Stand-in for the Shanyan one-key login SDK com.chuanglan.shanyan_sdk.OneKeyLoginManager (the
// vendor SDK is not served here). One-key login asks the mobile carrier for the phone's number
// over the mobile data network; there is no carrier here, so the number pre-check and opening the
// login page both fail with code 1023 (no mobile data network), and the app keeps its normal
// login. Results arrive on the main thread, as they would from the carrier.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public final class OneKeyLoginManager {

    private static final int CODE_NO_MOBILE_DATA = 1023;
    private static final String MESSAGE_NO_MOBILE_DATA = "{\"innerCode\":1023,\"innerDesc\":\"no mobile data network\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig authThemeConfig;
    private OneKeyLoginListener oneKeyLoginListener;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** Checks in advance that the carrier can give this phone's number. */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.getPhoneInfoStatus(CODE_NO_MOBILE_DATA, MESSAGE_NO_MOBILE_DATA));
        }
    }

    /** The look of the login page. */
    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.authThemeConfig = config;
    }

    /**
     * Opens the login page; the first listener hears whether it opened, the second the outcome of
     * its login button.
     */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openLoginAuthListener,
                              OneKeyLoginListener oneKeyLoginListener) {
        this.oneKeyLoginListener = oneKeyLoginListener;
        if (openLoginAuthListener != null) {
            mainHandler.post(() -> openLoginAuthListener.getOpenLoginAuthStatus(CODE_NO_MOBILE_DATA,
                    MESSAGE_NO_MOBILE_DATA));
        }
    }

    /** Shows or hides the loading indicator of the login page (which is never open here). */
    public void setLoadingVisibility(boolean visibility) {
    }

    /** Closes the login page (which is never open here). */
    public void finishAuthActivity() {
    }

    public void removeAllListener() {
        oneKeyLoginListener = null;
    }
}
