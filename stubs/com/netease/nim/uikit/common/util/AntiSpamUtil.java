// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: runs the SDK's
// client-side keyword check over a message's text.
package com.netease.nim.uikit.common.util;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

public final class AntiSpamUtil {

    private static final String REPLACEMENT = "**";

    private AntiSpamUtil() {
    }

    public static LocalAntiSpamResult checkLocalAntiSpam(IMMessage message) {
        return NIMClient.getService(MsgService.class).checkLocalAntiSpam(message.getContent(), REPLACEMENT);
    }
}
