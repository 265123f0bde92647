/*
 * Carries a tips message plus a flag, false by default, which only the two-argument constructor
 * can set.
 */
package com.priderex.xchat_android_core.pay.event;

public class UMSWXCallBack {
    public String tipsText;
    public boolean isGoActivity = false;

    public UMSWXCallBack(String tipsText) {
        this.tipsText = tipsText;
    }

    public UMSWXCallBack(String tipsText, boolean isGoActivity) {
        this.tipsText = tipsText;
        this.isGoActivity = isGoActivity;
    }
}
