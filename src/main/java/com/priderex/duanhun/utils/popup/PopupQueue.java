/*
 * Shows popups one at a time across the app. enqueue adds a factory and starts display only when
 * the queue was empty. The head factory builds its popup on the current top activity. The popup's
 * finish callback removes the head and builds the next one, so each popup is created only when its
 * turn comes.
 */
package com.priderex.duanhun.utils.popup;

import android.app.Activity;

import com.priderex.duanhun.utils.ActivityStackManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PopupQueue {
    private static volatile PopupQueue instance;
    /**
     * The head is the factory for the popup on screen; it stays queued until that popup finishes,
     * which keeps the size check in isBelowLimit meaningful.
     */
    private final Queue<PopupFactory> queue = new ConcurrentLinkedQueue<>();

    private PopupQueue() {
    }

    public static PopupQueue getInstance() {
        if (instance == null) {
            synchronized (PopupQueue.class) {
                if (instance == null) {
                    instance = new PopupQueue();
                }
            }
        }
        return instance;
    }

    // true when the newly added popup is the only one queued, i.e. nothing is showing yet
    private boolean isBelowLimit() {
        return queue.size() < 2;
    }

    public void enqueue(PopupFactory popupFactory) {
        queue.add(popupFactory);
        if (isBelowLimit()) {
            showNext();
        }
    }

    private void showNext() {
        if (queue.isEmpty()) {
            return;
        }
        Popup popup = queue.element().create(
                ActivityStackManager.getInstance().getTopActivity());
        popup.setListener(this::onPopupFinished);
        popup.show();
    }

    private void dequeue() {
        queue.poll();
    }

    private void onPopupFinished() {
        dequeue();
        showNext();
    }

    public static abstract class PopupFactory {
        public abstract Popup create(Activity context);
    }
}
