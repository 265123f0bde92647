/*
 * Writes the action of every broadcast it receives to the log under the tag OnePixelReceiver and
 * does nothing else.
 */
package com.priderex.duanhun.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priderex.xchat_android_library.utils.log.LogUtils;

/**
 * 屏幕开关广播的接收者. MainActivity 只在销毁时注销它 (从未注册), 因此它只记录收到的广播.
 */
public class OnePixelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.info("OnePixelReceiver", "onReceive: " + intent.getAction());
    }
}
