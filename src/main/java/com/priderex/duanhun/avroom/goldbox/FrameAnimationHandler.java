/*
 * Plays a frame-by-frame animation on an ImageView by posting a runnable to this Handler that
 * decodes one drawable resource per tick. It reuses a single bitmap through BitmapFactory's
 * inBitmap option. start makes the view visible and posts the runnable. Each run shows the next
 * frame and reposts itself after frameDelay. Once the frames are used up, reset shows the first
 * frame and hides the view.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Desc:帧动画
 */

public class FrameAnimationHandler extends Handler {

    /**
     * Index of the next frame to show; it advances on each run and returns to 0 in reset.
     */
    private int frameIndex;
    private int frameDelay;
    /**
     * Frame list of this instance only.
     */
    private int[] frames;
    /**
     * Bitmap that the next decode writes into; it is set to null after a failed decode, which
     * turns off reuse.
     */
    private Bitmap reusableBitmap;
    private SoftReference<ImageView> viewRef;
    private BitmapFactory.Options decodeOptions;

    public FrameAnimationHandler(ImageView imageView, @ArrayRes int[] frameIds, int frameDelay) {
        this.viewRef = new SoftReference<>(imageView);
        this.frames = frameIds;
        this.frameDelay = frameDelay;
        // The view must already hold a BitmapDrawable; any other drawable type fails this cast.
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        reusableBitmap = drawable.getBitmap();
        decodeOptions = new BitmapFactory.Options();
        // inBitmap can only reuse a mutable bitmap, so every decoded frame is made mutable so it
        // can serve as the next target.
        decodeOptions.inMutable = true;
        decodeOptions.inSampleSize = 1;
        if (reusableBitmap != null) {
            decodeOptions.inBitmap = reusableBitmap;
        }
    }

    Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // Dropping any pending copy of this runnable first keeps a single chain of posts
            // alive, even if start is called while playing.
            removeCallbacks(this);
            ImageView imageView = viewRef.get();
            if (null == imageView || null == frames) {
                return;
            }
            // With 3 frames, frames 0, 1 and 2 appear one frameDelay apart, and the fourth run
            // calls reset.
            if (frameIndex < frames.length) {
                int resId = frames[frameIndex++];
                showFrame(resId, imageView);
                postDelayed(this, frameDelay);
            } else {
                reset();
            }
        }
    };

    public void reset() {
        removeCallbacks(frameRunnable);
        frameIndex = 0;
        ImageView imageView = viewRef.get();
        if (null != imageView) {
            // frames[0] is read here, so an empty frame array throws.
            imageView.setImageResource(frames[0]);
            imageView.setVisibility(View.GONE);
        }
    }

    public void start() {
        ImageView imageView = viewRef.get();
        if (null != imageView) {
            imageView.setVisibility(View.VISIBLE);
        }
        post(frameRunnable);
    }

    private void showFrame(@DrawableRes int resId, ImageView imageView) {
        Bitmap bitmap = null;
        try {
            // On success the decoded bitmap becomes the next reuse target. If decoding fails or
            // throws, the frame is set from the resource instead, and the old bitmap is recycled
            // and dropped.
            decodeOptions.inBitmap = reusableBitmap;
            bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId, decodeOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            reusableBitmap = bitmap;
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(resId);
            if (reusableBitmap != null) {
                reusableBitmap.recycle();
            }
            reusableBitmap = null;
        }
    }
}
