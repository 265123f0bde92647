/*
 * Draws one image scaled to fit inside a width by height box with its aspect kept, centred in that
 * box. The constructor decodes the file's bounds, picks the scale, and loads the bitmap through a
 * blocking Glide request, so it runs on the io scheduler in FaceDrawableLoader. An empty path or a
 * failed load leaves no tile and no paint. Then draw paints nothing, and alpha and colour filter
 * calls are ignored.
 */
package com.priderex.duanhun.ui.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.netease.nim.uikit.support.glide.GlideApp;

/*
    单张图片
*/
public class SingleFaceDrawable extends Drawable {

    private int width;
    private int height;
    private Tile tile;
    private Paint paint;
    private int offsetX;
    private int offsetY;
    private String path;
    private Context context;
    /**
     * Fit factor from source pixels to drawn pixels, the smaller of the horizontal and vertical
     * ratios.
     */
    private float scale;

    SingleFaceDrawable(Context context, final String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.context = context;
        if (!TextUtils.isEmpty(path))
            initTile();
    }

    private void initTile() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 200x100 image in a 100x100 box gives ratio 0.5 and ratioY 1.0, so scale is
        // 0.5 and the request is 100x50.
        float ratio = (0f + width) / options.outWidth;
        float ratioY = (0f + height) / options.outHeight;
        scale = ratio > ratioY ? ratioY : ratio;
        FutureTarget<Bitmap> target = GlideApp.with(context).asBitmap()
                .dontTransform().dontAnimate().override((int) (options.outWidth * scale), (int) (options.outHeight * scale)).load(path).submit();
        Bitmap bitmap = null;
        try {
            bitmap = target.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning here leaves tile and paint null, which draw, setAlpha and setColorFilter all
        // check.
        if (bitmap == null) return;
        tile = new Tile(bitmap, computeRect(bitmap));
        // Centres the loaded bitmap; the 100x50 example gives offsetX 0 and offsetY 25.
        offsetX = (width - bitmap.getWidth()) / 2;
        offsetY = (height - bitmap.getHeight()) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The rect sits at the origin; centring comes from the offsets added in draw.
     */
    private Rect computeRect(Bitmap bitmap) {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();
        return rect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn when the path was empty or the load failed.
        if (tile == null || tile.bitmap == null) return;
        canvas.drawBitmap(tile.bitmap, offsetX + tile.rect.left, offsetY + tile.rect.top,
                paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Paint is null when no bitmap was loaded, so the call is ignored then.
        if (paint != null)
            paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (paint != null)
            paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    private class Tile {
        Tile(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }

        private Bitmap bitmap;
        private Rect rect;
    }
}
