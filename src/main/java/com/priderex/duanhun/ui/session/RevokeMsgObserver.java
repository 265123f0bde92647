/*
 * Observes NIM message-revoke notifications: a null notification returns at once, and a non-null
 * one is not acted on either.
 */
package com.priderex.duanhun.ui.session;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

final class RevokeMsgObserver implements Observer<RevokeMsgNotification> {

    @Override
    public void onEvent(RevokeMsgNotification revokeMsgNotification) {
        if (revokeMsgNotification == null) {
            return;
        }
    }
}
