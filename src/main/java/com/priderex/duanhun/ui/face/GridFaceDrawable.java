/*
 * Draws one result frame: a background image scaled to the full size, with one horizontal row of
 * equal tiles centred over it. The constructor loads every bitmap through blocking Glide requests,
 * so FaceDrawableLoader builds it on the io scheduler. Tile size comes from the first image's
 * bounds, read in a bounds-only decode, and every tile is requested at that size. The draw method
 * paints the background at the origin, then each tile at its precomputed x, shifted down by a
 * shared vertical offset.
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
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/*
    背景 + 格子
*/
public class GridFaceDrawable extends Drawable {

    private int width;
    private int height;
    private List<Tile> tiles;
    private Paint paint;
    private int offsetX;
    private int offsetY;
    private List<String> paths;
    private Context context;
    private String backgroundPath;
    private Bitmap backgroundBitmap;
    /**
     * Gap in pixels between neighbouring tiles. The tile width formula also reserves it at both
     * outer edges.
     */
    private int spacing = 10;

    /**
     * Tiles, background and paint are set up only when there are two or more paths.
     */
    public GridFaceDrawable(Context context, String backgroundPath, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        this.backgroundPath = backgroundPath;
        if (paths.size() > 1)
            initTiles();
    }

    private void initTiles() {
        tiles = new ArrayList<>();
        final int size = paths.size();
        // Reads only the first image's dimensions, to fix the shared tile size without decoding
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);
        // Example with width 300, 25dp equal to 75 px, three tiles and spacing 10: tileWidth is
        // (300 - 75 - 40) / 3 = 61, and offsetX is (300 - 183 - 20) / 2 = 48, which centres the
        // row with two gaps between tiles.
        int tileWidth = (width - ScreenUtil.dip2px(25.0F) - spacing * (size + 1)) / size;
        offsetX = (width - tileWidth * size - spacing * (size - 1)) / 2;
        // Scales the first image's height by the same factor as its width, keeping its aspect for
        // every tile.
        float ratio = tileWidth / (0f + options.outWidth);
        int tileHeight = (int) (options.outHeight * ratio);

        // A tile whose load fails is skipped, but the others keep positions computed from their
        // own index, so the failed one leaves an empty slot.
        for (int i = 0; i < size; i++) {
            FutureTarget<Bitmap> target = GlideApp.with(context).asBitmap()
                    .dontAnimate().dontTransform()
                    .override(tileWidth, tileHeight).load(paths.get(i)).submit();
            Bitmap bitmap = null;
            try {
                bitmap = target.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null)
                continue;
            Tile tile = new Tile(bitmap, computeRect(bitmap, i));
            tiles.add(tile);
        }
        // 加载处理背景图
        try {
            FutureTarget<Bitmap> bg = GlideApp.with(context).asBitmap()
                    .dontAnimate().dontTransform()
                    .override(width, height).load(backgroundPath).submit();
            backgroundBitmap = bg.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Centres the row vertically using the computed tileHeight, not the height of each loaded
        // bitmap.
        offsetY = (height - tileHeight) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private Rect computeRect(Bitmap bitmap, int index) {
        Rect rect = new Rect();
        // Tiles are placed by bitmap width with one spacing between neighbours.
        rect.left = index * (bitmap.getWidth() + spacing) + offsetX;
        // The rect holds only the horizontal position; the vertical offset is added in draw.
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();
        return rect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The background goes first so the tiles paint over it.
        if (backgroundBitmap != null)
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);

        for (int i = 0; i < tiles.size(); i++) {
            canvas.drawBitmap(tiles.get(i).bitmap, tiles.get(i).rect.left, offsetY + tiles.get(i).rect.top,
                    paint);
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

    /**
     * Pairs a loaded bitmap with its position inside the row.
     */
    private class Tile {
        Tile(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }

        private Bitmap bitmap;
        private Rect rect;
    }
}
