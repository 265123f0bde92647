// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (ShareSDK is not served here).
// The WeChat Moments platform; like every platform stand-in it answers as cancelled.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
