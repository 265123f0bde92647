/*
 * Pairs a share status with its channel name; SUCCESS is 1 and FAILED is 0, though the constructor
 * accepts any int.
 */
package com.priderex.xchat_android_core.web.bean;

public class WebSharCallback {
    public int status;
    public String channel;
    public static int SUCCESS = 1;
    public static int FAILED = 0;

    public WebSharCallback(int status, String channel) {
        this.status = status;
        this.channel = channel;
    }
}
