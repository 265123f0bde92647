// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// phone makers' push channels. There are none here; the stand-in only keeps the switch.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimFuture;

public class MixPushService {

    private boolean enabled;

    public InvocationFuture<Void> enable(boolean enable) {
        enabled = enable;
        return NimFuture.success(null);
    }

}
