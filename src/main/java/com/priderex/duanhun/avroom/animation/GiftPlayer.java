/*
 * Plays one gift animation at a time on a weakly held SVGAImageView, and each new gift replaces
 * the previous one instead of waiting behind it. show converts the gift to a GiftItem, drops a
 * pending load or stops the running animation, then asks GiftLruCacheSingle to load the SVGA file.
 * The animation starts in the success callback. current is reset when loading fails or the
 * animation finishes, and pending is reset when the load completes either way.
 */
package com.priderex.duanhun.avroom.animation;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.priderex.duanhun.utils.GiftLruCacheSingle;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

public abstract class GiftPlayer<T> implements GiftAnimationCallback {
    @Nullable
    protected T current;
    @Nullable
    protected Pair<String, GiftLruCacheSingle.SvgaLoadCallback> pending;

    /**
     * The view is held weakly so that a player outliving its screen does not keep the view alive.
     */
    private final WeakReference<SVGAImageView> viewRef;

    public GiftPlayer(SVGAImageView view) {
        viewRef = new WeakReference<>(view);
    }

    public void show(T gift) {
        if (gift == null) {
            return;
        }
        showGift(gift);
    }

    protected void showGift(@NonNull final T gift) {
        if (isViewInvalid()) {
            return;
        }

        final GiftItem item = toGiftItem(gift);
        if (!item.isEnabled()) {
            clearIfCurrent(gift);
            return;
        }

        // A gift that is still loading is superseded. Its callback is removed from the cache so it
        // cannot start later, and it stops being current.
        if (pending != null && current != null) {
            GiftLruCacheSingle.getInstance().removeCallback(pending.first, pending.second);
            clearIfCurrent(current);
        } else if (viewRef.get().isAnimating()) {
            viewRef.get().stopAnimation();
        }
        current = gift;

        // The callback captures item and gift, so a late result still knows which gift it belongs
        // to.
        GiftLruCacheSingle.SvgaLoadCallback callback = new GiftLruCacheSingle.SvgaLoadCallback() {
            @Override
            public void onSuccess(SVGAVideoEntity videoEntity) {
                pending = null;
                if (isViewInvalid()) {
                    return;
                }
                final SVGAImageView animationView = viewRef.get();
                SVGADrawable drawable = createDrawable(videoEntity);
                animationView.setLoops(item.getLoops());
                animationView.setClearsAfterStop(true);
                animationView.setImageDrawable(drawable);
                // Registering this player as the callback routes completion back into onFinished.
                animationView.setCallback(GiftPlayer.this);
                animationView.startAnimation();
            }

            @Override
            public void onFailure(Throwable e) {
                pending = null;
                if (isViewInvalid()) {
                    return;
                }
                clearIfCurrent(gift);
            }
        };
        pending = new Pair<>(item.getGiftUrl(), callback);

        GiftLruCacheSingle.getInstance()
                .loadSVGA(pending.first, pending.second);

    }


    @NonNull
    protected abstract GiftItem toGiftItem(@NonNull T gift);

    /**
     * Compares by identity, so only the exact object that is current gets cleared.
     */
    protected void clearIfCurrent(@NonNull T gift) {
        if (current == gift) {
            current = null;
        }
    }


    @Override
    public void onFinished() {
        final SVGAImageView animationView = viewRef.get();
        if (animationView != null) {
            animationView.setImageDrawable(null);
        }

        if (current != null) {
            clearIfCurrent(current);
        }
    }

    /**
     * The view counts as unusable if it has been collected, has no parent, is detached from its
     * window, has no context, or belongs to a destroyed activity.
     */
    protected boolean isViewInvalid() {
        return viewRef.get() == null
                || viewRef.get().getParent() == null
                || !viewRef.get().isAttachedToWindow()
                || viewRef.get().getContext() == null
                || ((viewRef.get().getContext()) instanceof Activity &&
                ((Activity) (viewRef.get().getContext())).isDestroyed());


    }

    protected SVGADrawable createDrawable(SVGAVideoEntity videoEntity) {
        return new SVGADrawable(videoEntity);
    }
}
