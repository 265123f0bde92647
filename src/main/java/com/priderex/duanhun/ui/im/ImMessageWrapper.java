/*
 * Holds one NIM IMMessage so it can be passed around as its own type.
 */
package com.priderex.duanhun.ui.im;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ImMessageWrapper {
    IMMessage message;

    public ImMessageWrapper(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
