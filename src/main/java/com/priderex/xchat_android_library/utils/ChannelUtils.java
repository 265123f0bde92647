/*
 * Reads the channel with the Walle reader and falls back to the default.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * 应用的发布渠道 (打包时写入安装包), 没有写入时为 "official"
 */
public class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "official";

    public static String getChannel() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        // Calling before the app context is set, or on a package with no channel written, both
        // give the default.
        String channel = context == null ? null : WalleChannelReader.getChannel(context.getApplicationContext());
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }
}
