/*
 * Plays gift animations one after another, in enqueue order, on a weakly held SVGAImageView.
 * enqueue converts each gift to a GiftItem and appends it. playNext removes the head and posts it
 * as a message to this Handler, and handleMessage loads the SVGA file through GiftLruCacheSingle
 * and starts it. When an animation finishes or its load fails, playNext runs again, so the queue
 * drains as a chain until it is empty.
 */
package com.priderex.duanhun.avroom.animation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.priderex.duanhun.utils.GiftLruCacheSingle;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 送礼队列
 */
public abstract class GiftQueue<V extends SVGAImageView, T> extends Handler {
    private final WeakReference<V> viewRef;
    private final List<GiftItem> queue;
    /**
     * Set by playNext when it sends an item, and stays true through loading and playback. It is
     * reset when the queue empties, the view becomes invalid, or clear is called.
     */
    private boolean isPlaying;


    public GiftQueue(V view) {
        viewRef = new WeakReference<>(view);
        queue = new ArrayList<>();
    }


    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (isViewInvalid()) {
            isPlaying = false;
            return;
        }

        final V view = viewRef.get();
        // Items that are disabled, have an empty URL, or are not GiftItems are skipped by moving
        // straight to the next one.
        if (!(msg.obj instanceof GiftItem && ((GiftItem) msg.obj).isEnabled())
                || TextUtils.isEmpty(((GiftItem) msg.obj).getGiftUrl())) {
            playNext();
        } else {
            final GiftItem item = (GiftItem) msg.obj;
            GiftLruCacheSingle.getInstance().loadSVGA(item.getGiftUrl(), new GiftLruCacheSingle.SvgaLoadCallback() {
                @Override
                public void onSuccess(SVGAVideoEntity videoEntity) {
                    if (isViewInvalid()) {
                        isPlaying = false;
                        return;
                    }
                    // The view is visible only while an animation plays and is hidden again when
                    // it finishes or fails.
                    view.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(videoEntity);
                    view.setLoops(item.getLoops());
                    view.setImageDrawable(drawable);
                    view.setClearsAfterStop(true);
                    view.startAnimation();
                    // The finish handler clears the drawable, hides the view and advances the
                    // queue.
                    view.setCallback(new GiftAnimationCallback() {

                        @Override
                        public void onFinished() {
                            view.setImageDrawable(null);
                            view.setVisibility(View.GONE);
                            playNext();
                        }
                    });
                }

                @Override
                public void onFailure(Throwable e) {
                    view.setVisibility(View.GONE);
                    playNext();
                }
            });
        }
    }

    public void enqueue(T gift) {
        if (gift == null || isViewInvalid()) {
            return;
        }

        queue.add(toGiftItem(gift));
        // Playback starts only when no item is loading or playing and the view is not animating.
        // Later items wait for the chain.
        if (!isPlaying && !viewRef.get().isAnimating()) {
            playNext();
        }
    }

    protected void playNext() {
        if (isViewInvalid()) {
            isPlaying = false;
            return;
        }

        // An empty queue ends the chain, which lets the next enqueue start a new one.
        if (queue.size() == 0) {
            isPlaying = false;
            return;
        }
        isPlaying = true;

        GiftItem msg = queue.remove(0);
        // Sending through the Handler runs the next load on a later turn of its looper, not inside
        // the caller's stack, such as a finish callback.
        Message message = Message.obtain();
        message.obj = msg;
        sendMessage(message);
    }

    @NonNull
    protected abstract GiftItem toGiftItem(@NonNull T giftReceiveInfo);

    boolean isViewInvalid() {
        V v = viewRef.get();
        boolean invalid;
        if (v == null || !v.isAttachedToWindow()) {
            invalid = true;
        } else {
            Context context = v.getContext();
            invalid = context == null
                    || ((context instanceof Activity) && ((Activity) context).isDestroyed());
        }
        return invalid;
    }

    public void clear() {
        // Drops messages that were posted but not yet handled as well as queued items, and resets
        // isPlaying so a later enqueue starts a new chain.
        removeCallbacksAndMessages(null);
        queue.clear();
        isPlaying = false;
        if (viewRef.get() != null) {
            viewRef.get().stopAnimation();

            viewRef.get().clearAnimation();
        }
    }
}
