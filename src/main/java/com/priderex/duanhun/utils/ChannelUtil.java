/*
 * Returns the distribution channel Walle wrote into the installed package, or "official" when none
 * is found or it is empty.
 */
package com.priderex.duanhun.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtil {
    public static String getChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context.getApplicationContext());
        if (TextUtils.isEmpty(channel)) {
            return "official";
        } else {
            return channel;
        }
    }
}
