/*
 * Popup window base that reports its own dismissal to whatever finish listener is set, so a caller
 * such as a queue learns when the window closes without tracking it.
 */
package com.priderex.duanhun.utils.popup;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public abstract class DismissablePopup extends BasePopupWindow implements Popup {
    private OnFinishListener listener;
    public DismissablePopup(Context context) {
        super(context);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        notifyFinished();
    }

    @Override
    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public OnFinishListener getListener() {
        return listener;
    }
}
