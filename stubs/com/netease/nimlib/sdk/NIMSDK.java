// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: shortcuts to
// the IM services (the same instances NIMClient.getService hands out).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public final class NIMSDK {

    private NIMSDK() {
    }

    public static MsgServiceObserve getMsgServiceObserve() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
