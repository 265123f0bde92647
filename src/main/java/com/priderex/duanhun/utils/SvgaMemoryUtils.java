package com.priderex.duanhun.utils;

import android.graphics.Bitmap;

import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.Map;

/**
 * Memory accounting of parsed SVGA animations: the bitmaps an animation holds, how many bytes they
 * take, and whether the process has room for them.
 */
public class SvgaMemoryUtils {

    /**
     * The animation's bitmaps, by image key.
     */
    public static Map<String, Bitmap> getImages(SVGAVideoEntity entity) {
        return entity.getImages();
    }

    /**
     * Bytes taken by the animation's bitmaps.
     */
    public static long getMemorySize(SVGAVideoEntity entity) {
        long size = 0;
        for (Bitmap bitmap : getImages(entity).values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                size += bitmap.getAllocationByteCount();
            }
        }
        return size;
    }

    /**
     * Whether the heap can still grow by the animation's size.
     */
    public static boolean hasEnoughMemory(SVGAVideoEntity entity) {
        Runtime runtime = Runtime.getRuntime();
        long available = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        return available > getMemorySize(entity);
    }
}
