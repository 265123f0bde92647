/*
 * Composes several avatar images into one Drawable as a horizontal row in which each avatar
 * overlaps the one before it. The constructor does all the work: it sizes the avatars from the
 * first image's proportions, picks a spacing so the row fits the width, loads every bitmap through
 * Glide and records each position. draw only paints the stored bitmaps, offset so the row is
 * centered in the width × height box.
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

import com.bumptech.glide.request.FutureTarget;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>多个头像的bitmap堆叠</p>
 *
 */

public class AvatarStackDrawable extends Drawable {

    private List<String> urls;

    private List<BitmapItem> items = new ArrayList<>();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int width;

    private Context context;

    private int offsetX;
    private int offsetY;

    /**
     * Step between neighbouring avatars as a fraction of one avatar's width: 0.5 by default,
     * smaller when the row would overflow.
     */
    private float scale;

    private int height;

    /**
     * Loading happens here and blocks until every Glide request finishes or fails. With zero or
     * one URL nothing is loaded, items stays empty and draw paints nothing.
     */
    AvatarStackDrawable(Context context, List<String> urls, int width, int height) {
        this.urls = urls;
        this.width = width;
        this.height = height;
        this.context = context;
        if (urls.size() > 1) {
            loadBitmaps();
        }
    }

    private void loadBitmaps() {
        items = new ArrayList<>();

        int len = urls.size();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds of the first entry are decoded, reading it as a local file path; its
        // aspect ratio sizes every avatar.
        BitmapFactory.decodeFile(urls.get(0), options);
        // Avatar height is 35dp, lowered to the first image's own height when that is smaller.
        int avatarSize = DensityUtil.dip2px(context, 35.0f);
        if (avatarSize > options.outHeight) {
            avatarSize = options.outHeight;
        }

        //按比例调整头像的size，使所有头像可以显示在容器内
        int w = (int) (avatarSize / (options.outHeight + 0.0f) * options.outWidth);
        int h = avatarSize;

        scale = 0.5f;
        // Row width is w for the first avatar plus w·scale for each further one. Example: w 100,
        // three avatars, width 180 gives 100·2 = 200 > 180, so scale becomes ((180-100)/2)/100 =
        // 0.4 and the row is exactly 180. The division by len-1 is an integer division, done
        // before the float conversion.
        if (w * ((len - 1) * scale + 1) > width) {
            scale = ((width - w) / (len - 1) + 0.0f) / w;
        }

        for (int i = 0; i < len; i++) {
            Bitmap bitmap = null;

            // Each URL is requested at w × h with no transformation, and get blocks this thread
            // until the bitmap arrives.
            FutureTarget<Bitmap> future =
                    GlideApp.with(context)
                            .asBitmap()
                            .dontAnimate()
                            .dontTransform()
                            .override(w, h)
                            .load(urls.get(i))
                            .submit();
            try {
                bitmap = future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed or empty load is skipped, but later avatars keep their index-based
            // positions, so the skipped slot stays empty.
            if (bitmap == null) {
                continue;
            }

            BitmapItem item = new BitmapItem(bitmap, computeBounds(bitmap, i));
            items.add(item);
        }

        //使所有头像居中显示
        offsetX = (int) ((width - w * ((len - 1) * scale + 1)) / 2);
        // offsetX centers the span of all len avatars (in the example (180 - 180)/2 = 0); offsetY
        // centers the avatar height in the box.
        offsetY = (height - h) / 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Places avatar index at index·scale·bitmap width from the row's left edge. For example, index
     * 2, scale 0.4 and width 100 give left 80 and right 180.
     */
    private Rect computeBounds(Bitmap bitmap, int index) {
        Rect rect = new Rect();
        rect.left = (int) (index * scale * bitmap.getWidth());
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();
        return rect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Drawn in list order, so each later avatar covers the overlapping part of the one before
        // it.
        for (int i = 0; i < items.size(); i++) {
            canvas.drawBitmap(items.get(i).bitmap, offsetX + items.get(i).bounds.left,
                    offsetY + items.get(i).bounds.top, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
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

    private class BitmapItem {
        private Bitmap bitmap;
        private Rect bounds;

        BitmapItem(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.bounds = rect;
        }
    }
}
