/*
 * Draws several result images, such as avatars, as one grid centred in a width by height frame.
 * The constructor decodes each image's bounds, scales it so the grid fits along its tighter
 * dimension with a width cap of 28dp, and loads it through a blocking Glide request. The
 * computeRect method places each tile by a layout chosen from the total count, relative to the
 * grid's top left corner. The draw method adds offsetX and offsetY, which centre a grid sized from
 * the first tile, so the layout assumes every tile matches that size.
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

/*
     多个人头像
*/
public class MultiFaceDrawable extends Drawable {


    private int width;
    private int height;
    private List<Tile> tiles;
    private Paint paint;
    private int offsetX, offsetY;
    private List<String> paths;
    private Context context;

    /**
     * Tiles and paint exist only when at least one path is given.
     */
    MultiFaceDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        if (paths.size() > 0)
            initTiles();
    }

    private void initTiles() {
        tiles = new ArrayList<>();
        final int size = paths.size();

        // Layout by count: 1 gives 1x1, 2 gives 1x2, 3 or 4 give 2x2, 5 gives 2 rows by 3 columns,
        // and 6 or more give 3x3.
        int row = size < 3 ? 1 : (size < 6 ? 2 : 3);
        int column = size <= 4 ? size == 1 ? 1 : 2 : 3;
        // The larger of rows and columns is how many tiles must fit along the dimension that
        // limits the scale.
        int ratio = Math.max(row, column);
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int i = 0; i < size; i++) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), options);
            // The divisor r maps source pixels to tile pixels. Example with a 100x100 image in a
            // 120x120 frame: four paths give ratio 2, equal to row, so r = 100 / 120 * 2 ≈ 1.67
            // and tileWidth = 60. Five paths give ratio 3, not equal to row, so r = 100 / 120 * 3
            // = 2.5 and tileWidth = 40.
            float r = ratio == row ? (0f + options.outWidth) / width : (0f + options.outHeight) / height;
            r = r * ratio;
            int tileWidth = (int) (options.outWidth / r);
            int square = DensityUtil.dip2px(context, 28.0F);//宽度上限28dp
            // When the width passes the 28dp cap, r grows by the same factor, so the requested
            // height shrinks in proportion and the aspect is kept. Example at 84 px per 28dp:
            // tileWidth 120 multiplies r by about 1.43.
            if (tileWidth > square) {
                r = r * (tileWidth / (0f + square));
            }
            FutureTarget<Bitmap> target = GlideApp.with(context).asBitmap()
                    .dontAnimate().dontTransform()
                    .override(tileWidth > square ? square : tileWidth, (int) (options.outHeight / r)).load(paths.get(i))
                    .submit();
            Bitmap bitmap = null;
            try {
                bitmap = target.get();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = Bitmap.createBitmap(Math.max(1, tileWidth > square ? square : tileWidth),
                        Math.max(1, (int) (options.outHeight / r)), Bitmap.Config.ARGB_8888);
            }
            Tile tile = new Tile(bitmap, computeRect(bitmap, i));
            tiles.add(tile);
        }
        // Centring uses only the first tile's size; with 84 px tiles in 2 columns of a 200 px
        // frame, offsetX is (200 - 168) / 2 = 16.
        offsetX = (width - column * tiles.get(0).bitmap.getWidth()) / 2;
        offsetY = (height - row * tiles.get(0).bitmap.getHeight()) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private Rect computeRect(Bitmap bitmap, int index) {
        // Equals the number of tiles, since initTiles adds a tile for every path.
        int count = paths.size();
        Rect rect = new Rect();
        // Counts 1 to 5 have their own placement. Any other count fills a grid three tiles wide,
        // row by row.
        switch (count) {
            case 1: {
                rect.left = 0;
                rect.top = 0;
                rect.right = bitmap.getWidth();
                rect.bottom = bitmap.getHeight();
                break;
            }
            case 2: {
                rect.left = index * bitmap.getWidth();
                rect.top = 0;
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = bitmap.getHeight();
                break;
            }
            // One tile sits centred on the top row and two fill the bottom. With 40 px tiles, the
            // top spans 20..60 and the bottom ones span 0..40 and 40..80.
            case 3: {
                if (index == 0) {
                    rect.left = bitmap.getWidth() / 2;
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = bitmap.getHeight();
                } else {
                    rect.left = (index - 1) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                }
                break;
            }

            case 4: {
                if (index < 2) {
                    rect.left = index * bitmap.getWidth();
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = bitmap.getHeight();
                } else {
                    rect.left = (index - 2) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                }
                break;
            }

            // Two top tiles are shifted half a tile right to centre them over the three below, in
            // the 3-column grid that initTiles sizes for five.
            case 5: {
                if (index < 2) {
                    rect.left = bitmap.getWidth() / 2 + index * bitmap.getWidth();
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = bitmap.getHeight();
                } else {
                    rect.left = (index - 2) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                }
                break;
            }

            // Example: index 7 lands in column 1 of row 2.
            default: {
                rect.left = (index % 3) * bitmap.getWidth();
                rect.top = (index / 3) * bitmap.getHeight();
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = rect.top + bitmap.getHeight();
                break;
            }
        }
        return rect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Each tile is drawn at its grid position plus the centring offsets.
        for (int i = 0; i < tiles.size(); i++) {
            canvas.drawBitmap(tiles.get(i).bitmap, offsetX + tiles.get(i).rect.left, offsetY + tiles.get(i).rect.top,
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
     * Pairs a loaded bitmap with its position inside the grid.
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
