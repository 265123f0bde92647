// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (ShareSDK is not served here).
// The QQ Zone platform; like every platform stand-in it answers as cancelled.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
