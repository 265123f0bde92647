// Stand-in for SVGAPlayer-Android 2.x com.opensource.svgaplayer.SVGAVideoEntity (the library is
// not served here). A parsed SVGA animation. The stand-in does not decode SVGA files, so an entity
// has no frames and no images.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;

public class SVGAVideoEntity {

    private final HashMap<String, Bitmap> images = new HashMap<>();

    SVGAVideoEntity() {
    }

    /** The bitmaps of the animation, by image key. */
    public HashMap<String, Bitmap> getImages() {
        return images;
    }
}
