// Stand-in for the China UMS pay SDK's com.chinaums.pppay.unify.UnifyPayPlugin (the SDK is not
// served here). No payment app can be opened here, so every payment answers unpaid: the listener
// hears the result code for "payment app not installed".
package com.chinaums.pppay.unify;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Hands a payment order to the payment app of its channel and reports the result to the listener.
 * No payment app exists here, so each order ends unpaid with RESULT_NO_PAY_APP.
 */
public class UnifyPayPlugin {

    /** The result code of a payment whose app is not installed. */
    private static final String RESULT_NO_PAY_APP = "1003";
    private static final String RESULT_NO_PAY_APP_INFO = "payment app not installed";

    private static UnifyPayPlugin instance;

    private UnifyPayListener listener;

    private final WXListener wxListener = new WXListener() {
        @Override
        public void onResponse(Context context, BaseResp resp) {
            reportUnpaid();
        }
    };

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    /** The listener that hears the results; null stops the reports. */
    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /** Pays the order through the app of its channel, which is not installed here. */
    public void sendPayRequest(UnifyPayRequest request) {
        reportUnpaid();
    }

    /** Takes the answer WeChat hands back to the app after a payment. */
    public WXListener getWXListener() {
        return wxListener;
    }

    private void reportUnpaid() {
        if (listener != null) {
            listener.onResult(RESULT_NO_PAY_APP, RESULT_NO_PAY_APP_INFO);
        }
    }

    /**
     * Receives WeChat's answer to a payment made through it.
     */
    public interface WXListener {
        void onResponse(Context context, BaseResp resp);
    }
}
