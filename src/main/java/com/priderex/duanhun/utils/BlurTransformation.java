/*
 * Glide bitmap transformation that blurs an image. It draws the source scaled down by the sampling
 * factor into an ARGB_8888 bitmap, taken from the pool when available. On API 18 and later it
 * blurs with RenderScriptBlur, falling back to StackBlur on a RenderScript error or on older
 * systems. The result is wrapped in a BitmapResource tied to the same pool. The cache key combines
 * radius and sampling.
 */
package com.priderex.duanhun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class BlurTransformation implements Transformation<Bitmap> {

    private static int MAX_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    /**
     * The application context is kept so the transformation does not hold an activity.
     */
    private Context appContext;
    private BitmapPool bitmapPool;

    private int radius;
    private int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        // Uses Glide's shared bitmap pool.
        this(context, Glide.get(context).getBitmapPool(), radius, sampling);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius, int sampling) {
        appContext = context.getApplicationContext();
        bitmapPool = pool;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        int width = source.getWidth();
        int height = source.getHeight();
        // Integer division sets the output size: a 1000x600 source with sampling 4 gives 250x150;
        // sampling 0 throws ArithmeticException.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The canvas scale makes the full-size source land in the smaller bitmap, and
        // FILTER_BITMAP_FLAG smooths the downscaling.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            try {
                bitmap = RenderScriptBlur.blurBitmap(appContext, bitmap, radius);
            } catch (RSRuntimeException e) {
                // RenderScript failures fall back to the Java stack blur instead of failing the
                // load.
                bitmap = StackBlur.blur(bitmap, radius, true);
            }
        } else {
            bitmap = StackBlur.blur(bitmap, radius, true);
        }

        // Output size comes from the source and sampling; outWidth and outHeight are not used.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Transformations with different radius or sampling get distinct disk cache keys.
        String id = "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
        messageDigest.update(id.getBytes());
    }
}
