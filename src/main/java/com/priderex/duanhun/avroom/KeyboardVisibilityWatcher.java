/*
 * Detects the soft keyboard opening and closing from changes in the height of the window's visible
 * display frame. attach builds a watcher, whose constructor registers a global layout listener on
 * the decor view, and then sets a weakly held listener. Each layout pass compares the new height
 * with the last recorded one and reports opened or closed only when the change exceeds 200 pixels.
 */
package com.priderex.duanhun.avroom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * 通过窗口可见区域高度的变化监听软键盘的弹出与收起。
 */
public class KeyboardVisibilityWatcher {
    /**
     * Held weakly so the observer-owned watcher does not keep the listener alive; once the
     * listener is collected, every layout pass returns early.
     */
    private WeakReference<KeyboardListener> listenerRef;

    public interface KeyboardListener {
        void onKeyboardOpened(int keyboardHeight);
        void onKeyboardClosed(int keyboardHeight);
    }

    private View decorView;
    /**
     * Last recorded visible height in pixels; 0 means nothing is recorded yet, so the first pass
     * only stores the height.
     */
    private int previousHeight;

    public KeyboardVisibilityWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }
                Rect currentHeight = new Rect();
                decorView.getWindowVisibleDisplayFrame(currentHeight);
                int newHeight = currentHeight.height();

                // A change of 200 pixels or less leaves the baseline as it was. From 1800, a pass
                // at 1700 reports nothing, and a later pass at 1000 reports an opening of 800.
                if (previousHeight == 0) {
                    previousHeight = newHeight;
                } else if (previousHeight == newHeight) {

                } else if (previousHeight - newHeight > 200) {
                    //keyboard opened
                    listener.onKeyboardOpened(previousHeight - newHeight);
                    previousHeight = newHeight;
                } else if (newHeight - previousHeight > 200) {
                    //keyboard closed
                    listener.onKeyboardClosed(newHeight - previousHeight);
                    previousHeight = newHeight;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        new KeyboardVisibilityWatcher(activity).setListener(listener);
    }
}
