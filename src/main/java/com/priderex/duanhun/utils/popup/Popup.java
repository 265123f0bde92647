/*
 * Contract for a showable popup holding one finish listener; notifyFinished calls that listener
 * and skips the call when none is set.
 */
package com.priderex.duanhun.utils.popup;

public interface Popup {
    void setListener(OnFinishListener listener);
    OnFinishListener getListener();
    void show();
    default void notifyFinished() {
        OnFinishListener listener = getListener();
        if(listener != null) {
            listener.onFinish();
        }
    }

    interface OnFinishListener {
        void onFinish();
    }
}
