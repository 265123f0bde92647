/*
 * Empty marker event; binderAlipay posts it on EventBus after a successful bind.
 */
package com.priderex.xchat_android_core.withdraw.bean;

public class RefreshInfo {


}
