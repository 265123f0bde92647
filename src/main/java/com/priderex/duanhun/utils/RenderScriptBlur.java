/*
 * Blurs a bitmap in place. The bitmap is copied into an input Allocation, the intrinsic blur
 * writes into a second Allocation of the same type, and that result is copied back over the
 * bitmap, which is also returned.
 */
package com.priderex.duanhun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 用 RenderScript 的高斯模糊处理图片 (半径 1..25), 结果写回原图. 不可用时抛出 RSRuntimeException.
 */
public class RenderScriptBlur {

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = null;
        try {
            // A RenderScript context is created on every call and destroyed in finally, even when
            // a later step throws.
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            // U8_4 means four 8-bit channels per pixel.
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(bitmap);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
        return bitmap;
    }
}
