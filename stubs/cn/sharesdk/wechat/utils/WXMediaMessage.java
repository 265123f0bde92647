// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (ShareSDK is not served here).
// A message WeChat hands to the app; its contents are read by no caller.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
}
