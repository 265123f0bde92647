/*
 * Cuts an animation strip, whose frames are equal squares laid side by side, into per-frame
 * drawables. splitFrames does the cutting, split wraps every frame, splitFirst cuts only the
 * top-left square, and splitsV2 first looks up frames cached by url in an LRU of 20 entries.
 */
package com.priderex.xchat_android_core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 切分帧动画图: 头饰等动图以一张长图给出, 各帧为正方形, 横向或纵向依次排列
 */
public class ImageSplitter {

    /**
     * 按图片地址缓存切好的帧
     */
    private static final LruCache<String, List<Bitmap>> FRAME_CACHE = new LruCache<>(20);

    /**
     * 把长图切成正方形的帧: 宽大于高时横向切, 高大于宽时纵向切, 边长为短边
     */
    private static List<Bitmap> splitFrames(Bitmap bitmap) {
        List<Bitmap> frames = new ArrayList<>();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The shorter side is the frame size; e.g. a 300x100 strip gives side 100 and three
        // frames.
        int side = Math.min(width, height);
        if (side <= 0) {
            return frames;
        }
        // A square image counts as horizontal and yields exactly one frame.
        boolean horizontal = width >= height;
        // Integer division drops a leftover strip: 350x100 gives 3 frames and the last 50 pixels
        // are never used.
        int count = (horizontal ? width : height) / side;
        for (int i = 0; i < count; i++) {
            int x = horizontal ? i * side : 0;
            int y = horizontal ? 0 : i * side;
            frames.add(Bitmap.createBitmap(bitmap, x, y, side, side));
        }
        return frames;
    }

    private static BitmapDrawable toDrawable(Bitmap bitmap) {
        Context context = BasicConfig.INSTANCE.getAppContext();
        // Without an app context the drawable is built with null resources.
        Resources resources = context != null ? context.getResources() : null;
        return new BitmapDrawable(resources, bitmap);
    }

    public static List<BitmapDrawable> split(Bitmap bitmap) {
        List<BitmapDrawable> drawables = new ArrayList<>();
        for (Bitmap frame : splitFrames(bitmap)) {
            drawables.add(toDrawable(frame));
        }
        return drawables;
    }

    /**
     * 第一帧, 图片切不出帧时为 null
     */
    public static Drawable splitFirst(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (side <= 0) {
            return null;
        }
        return toDrawable(Bitmap.createBitmap(bitmap, 0, 0, side, side));
    }

    /**
     * 同 split, 切好的帧按 url 缓存, 同一地址再次加载时不再切分
     */
    public static List<Drawable> splitsV2(String url, Bitmap bitmap) {
        // A null url skips the cache for both the lookup and the store.
        List<Bitmap> frames = url == null ? null : FRAME_CACHE.get(url);
        if (frames == null) {
            frames = splitFrames(bitmap);
            if (url != null) {
                FRAME_CACHE.put(url, frames);
            }
        }
        // Only Bitmaps are cached; new drawables are wrapped around them on every call.
        List<Drawable> drawables = new ArrayList<>();
        for (Bitmap frame : frames) {
            drawables.add(toDrawable(frame));
        }
        return drawables;
    }
}
