// Stand-in for SVGAPlayer-Android 2.x com.opensource.svgaplayer.SVGAImageView (the library is not
// served here). An ImageView that plays an SVGA animation. No renderer is built: the stand-in's
// animations have no frames, so startAnimation finishes at once (on the next main-loop turn, so a
// callback set right after startAnimation still hears it) and calls SVGACallback.onFinished.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SVGAImageView extends AppCompatImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = this::onAnimationFinished;

    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How many times the animation plays; 0 or less plays it without end. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    /** Whether the view is emptied once the animation stops. */
    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Shows this animation (null empties the view). */
    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        stopRunning();
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        animating = true;
        // The animation has no frames to show, so it ends whatever the loop count.
        handler.post(finishRunnable);
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Stops the animation; with clear the view is emptied. */
    public void stopAnimation(boolean clear) {
        stopRunning();
        if (clear && getDrawable() instanceof SVGADrawable) {
            setImageDrawable(null);
        }
    }

    private void stopRunning() {
        handler.removeCallbacks(finishRunnable);
        animating = false;
    }

    private void onAnimationFinished() {
        animating = false;
        if (clearsAfterStop && getDrawable() instanceof SVGADrawable) {
            setImageDrawable(null);
        }
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRunning();
    }
}
