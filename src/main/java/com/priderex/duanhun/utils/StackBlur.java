/*
 * Box-blurs the bitmap in two passes, rows then columns, both through blurLine. blurLine walks one
 * strided line with a running sum per channel. The pixels are read out once, blurred inside the
 * int array and written back once. The line array is one scratch buffer shared by every pass.
 */
package com.priderex.duanhun.utils;

import android.graphics.Bitmap;

/**
 * 纯 Java 的模糊: 水平与垂直各做一遍半径为 radius 的滑动平均. canReuseInBitmap 为 true 时直接改写传入的图片.
 */
public class StackBlur {

    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // Unless reuse is allowed, a mutable copy is blurred and the caller's bitmap is left
        // untouched.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Sized to the longer side so the same buffer serves rows (w) and columns (h).
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            // A step of w walks down column x.
            blurLine(pixels, x, w, h, radius, line);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 对 pixels[start + i * step] (i < count) 做滑动平均, 边缘取最近的像素. */
    private static void blurLine(int[] pixels, int start, int step, int count, int radius, int[] line) {
        long a = 0, r = 0, g = 0, b = 0;
        int window = radius * 2 + 1;
        // The sum is primed with the window around index 0. Clamping repeats the edge pixel, so
        // with radius 2 pixel 0 counts three times.
        for (int i = -radius; i <= radius; i++) {
            int p = pixels[start + clamp(i, count) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < count; i++) {
            line[i] = (int) (a / window) << 24 | (int) (r / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
            // Each step drops the pixel leaving the window and adds the one entering it, so the
            // cost per pixel does not grow with the radius.
            int out = pixels[start + clamp(i - radius, count) * step];
            int in = pixels[start + clamp(i + radius + 1, count) * step];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            b += (in & 0xff) - (out & 0xff);
        }
        // Results are written only after the loop, because the running sums still need this line's
        // unblurred pixels.
        for (int i = 0; i < count; i++) {
            pixels[start + i * step] = line[i];
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }
}
