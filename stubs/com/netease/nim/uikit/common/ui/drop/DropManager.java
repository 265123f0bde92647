// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: runs the drag of
// an unread badge over the screen's DropCover. The badge being dragged stands for an id (e.g. a
// recent contact, or "0" for all messages); when it is let go the listener learns the id and
// whether the badge burst (the app then clears those unread counts).
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.view.View;

public class DropManager {

    public interface IDropCompletedListener {

        void onCompleted(Object id, boolean explosive);
    }

    private static final DropManager INSTANCE = new DropManager();

    private DropCover cover;
    private IDropCompletedListener listener;
    private Object currentId;
    private View badge;

    public static DropManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DropCover cover, IDropCompletedListener listener) {
        this.cover = cover;
        this.listener = listener;
    }

    public void destroy() {
        cover = null;
        listener = null;
        currentId = null;
        badge = null;
    }

    /** The id of the badge that is about to be dragged. */
    public void setCurrentId(Object id) {
        this.currentId = id;
    }

    public Object getCurrentId() {
        return currentId;
    }

    /** A badge is pressed: it leaves its place and is drawn on the cover instead. */
    public void down(View badge, CharSequence text) {
        if (cover == null || this.badge != null) {
            return;
        }
        this.badge = badge;
        cover.start(badge, text);
        badge.setVisibility(View.INVISIBLE);
    }

    public void move(float rawX, float rawY) {
        if (cover == null || badge == null) {
            return;
        }
        cover.moveTo(rawX, rawY);
    }

    /**
     * The badge is let go: the listener learns whether it burst. A badge that did not burst is back
     * in place; one that burst stays hidden until its owner shows a new count.
     */
    public void up() {
        if (cover == null || badge == null) {
            return;
        }
        final View released = badge;
        final Object id = currentId;
        final boolean[] burst = new boolean[1];
        burst[0] = cover.finish(() -> {
            if (!burst[0]) {
                released.setVisibility(View.VISIBLE);
            }
            badge = null;
        });
        final boolean explosive = burst[0];
        if (listener != null) {
            listener.onCompleted(id, explosive);
        }
    }
}
