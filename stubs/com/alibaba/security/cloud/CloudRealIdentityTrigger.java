// Stand-in for Alibaba Cloud real-person verification
// com.alibaba.security.cloud.CloudRealIdentityTrigger (the vendor SDK is not served here). Starts
// the face verification for a certify id. The verification service cannot be reached from here,
// so the callback hears that nothing was verified.
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

public final class CloudRealIdentityTrigger {

    private CloudRealIdentityTrigger() {
    }

    public static void start(Context context, String verifyToken, ALRealIdentityCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, "verification is not available"));
    }
}
