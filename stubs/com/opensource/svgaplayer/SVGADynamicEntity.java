// Stand-in for SVGAPlayer-Android 2.x com.opensource.svgaplayer.SVGADynamicEntity (the library is
// not served here). Replacements for layers of an SVGA animation, by layer key: an image (given by
// its URL) and a drawer called for each frame the layer is drawn in.
package com.opensource.svgaplayer;

import android.graphics.Canvas;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public class SVGADynamicEntity {

    private final Map<String, String> dynamicImageUrls = new HashMap<>();
    private final Map<String, BiFunction<Canvas, Integer, Boolean>> dynamicDrawers = new HashMap<>();

    public void setDynamicImage(String url, String forKey) {
        dynamicImageUrls.put(forKey, url);
    }

    public void setDynamicDrawer(BiFunction<Canvas, Integer, Boolean> drawer, String forKey) {
        dynamicDrawers.put(forKey, drawer);
    }
}
