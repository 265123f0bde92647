// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (ShareSDK is not served here).
// The QQ platform; like every platform stand-in it answers as cancelled.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
