// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (ShareSDK is not served
// here). The base of the activity WeChat opens to hand back to the app; it has no screen.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by WeChat to hand a result or a message to the app. It shows nothing and closes once the
 * subclass has handled what it was opened with.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message to send; nothing is handed back by default. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show a message; nothing is shown by default. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
