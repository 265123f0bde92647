/*
 * Each photo goes through one private step, process. It decodes the photo at a power-of-two sample
 * size, then applies one matrix that both scales and rotates, then writes a JPEG into an "upload"
 * folder under the cache directory. processImage and processImages wrap that step in a Single. An
 * unreadable photo or a failed folder creation makes the Single fail with an IOException. In the
 * list version, a single failure fails the whole list.
 */
package com.priderex.duanhun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * Prepares picked photos for upload: turned upright by their EXIF orientation, scaled down to at
 * most {@link #MAX_SIDE} pixels on the longer side and saved as JPEG in the app's cache folder.
 * The work runs when the returned Single is subscribed to, on the subscriber's scheduler.
 */
public class BitmapUtils {

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 85;

    public static Single<File> processImage(final File file) {
        return Single.fromCallable(() -> process(file));
    }

    /**
     * Processes each file in order; the list keeps that order.
     */
    public static Single<List<File>> processImages(final List<File> files) {
        return Single.fromCallable(() -> {
            List<File> result = new ArrayList<>(files.size());
            for (File file : files) {
                result.add(process(file));
            }
            return result;
        });
    }

    private static File process(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source.getName());
        }
        // Halves the size while it stays above the limit, the cheap part of the scaling.
        int sampleSize = 1;
        // Halving stops before the longer side drops below MAX_SIDE. A 4000x3000 photo gets sample
        // size 2, decodes at about 2000x1500, and the matrix then scales it by 0.64 to 1280x960.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source.getName());
        }

        Matrix matrix = new Matrix();
        // The scale is taken from the decoded bitmap's actual size, not from the requested sample
        // size.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            matrix.postScale(scale, scale);
        }
        int rotation = exifRotation(source);
        if (rotation != 0) {
            // The rotation is applied after the scale, so the size check above uses the unrotated
            // sides.
            matrix.postRotate(rotation);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object when the matrix changes nothing. Recycling
            // it in that case would destroy the result.
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        File dir = new File(BasicConfig.INSTANCE.getAppContext().getCacheDir(), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The millisecond prefix gives a new file name each time the same photo is processed,
        // unless two runs fall in the same millisecond.
        File target = new File(dir, System.currentTimeMillis() + "_" + baseName(source) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            // Recycled in finally, so the pixels are freed even when the write throws.
            bitmap.recycle();
        }
        return target;
    }

    private static int exifRotation(File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // Only the three pure rotations map to an angle. Mirrored orientations and a missing
            // tag give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with its only dot whole, and "a.b.jpg" becomes "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
