package com.priderex.xchat_android_core.noble;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.util.List;

/**
 * The one memory cache of decoded noble animation frames (headwear), keyed by image url. Its size
 * is counted in bytes of the frame bitmaps, up to an eighth of the heap.
 */
public class NobleLruCacheSingle {

    private NobleLruCacheSingle() {
    }

    public static NobleLruCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Whether cached frames can be shown: there are some and none has been recycled.
     */
    public static boolean isUsedCache(List<BitmapDrawable> splits) {
        if (splits == null || splits.isEmpty()) {
            return false;
        }
        for (BitmapDrawable drawable : splits) {
            Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return false;
            }
        }
        return true;
    }

    private static final class Holder {
        private static final NobleLruCache INSTANCE = new NobleLruCache((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    public static class NobleLruCache extends LruCache<String, Object> {

        NobleLruCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Object value) {
            int size = 0;
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    if (item instanceof BitmapDrawable && ((BitmapDrawable) item).getBitmap() != null) {
                        size += ((BitmapDrawable) item).getBitmap().getByteCount();
                    }
                }
            }
            return Math.max(size, 1);
        }
    }
}
