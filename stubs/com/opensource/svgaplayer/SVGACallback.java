// Stand-in for SVGAPlayer-Android 2.x com.opensource.svgaplayer.SVGACallback (the library is not
// served here). What an SVGAImageView tells about its animation.
package com.opensource.svgaplayer;

public interface SVGACallback {

    /** The animation has played to its end. */
    void onFinished();

    /** A loop of the animation has ended and the next one starts. */
    void onRepeat();

    /** A frame has been shown; percentage is how far the animation is (0..1). */
    void onStep(int frame, double percentage);
}
