/*
 * Only a holder for the mute-item listener; the private constructor blocks instances.
 */
package com.priderex.duanhun.avroom.widget;

/**
 * 麦位与用户卡片上的操作
 */
public class MicActionDialog {

    private MicActionDialog() {
    }

    /**
     * 用户卡片的 "禁言" 被点击
     */
    public interface OnMuteItemListener {

        void onMuteItem();
    }
}
