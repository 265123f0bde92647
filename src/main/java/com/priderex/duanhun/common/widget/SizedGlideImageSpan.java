/*
 * Shows a remote image inline in a TextView's text at a fixed width and height given by the
 * caller, starting with a placeholder set to that size. Glide loads the image scaled to the same
 * size. On success the drawable field is swapped and the TextView is only redrawn, since the
 * span's size has not changed. getSize reshapes the line metrics around the image height and
 * returns the width plus 3dp, and draw centres the image on the text.
 */
package com.priderex.duanhun.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.lang.ref.WeakReference;

/**
 * 跟GlideImageSpan不同之处在于，表情加载具有固定宽高
 *
 */
@SuppressWarnings("all")
public class SizedGlideImageSpan extends ImageSpan {
    private int height, width;
    private Drawable drawable;
    private WeakReference<TextView> textViewRef;
    private String imageUrl;
    private boolean loading = false;

    /**
     * Wraps a ready drawable with no URL or TextView, so no load starts and the drawable keeps
     * whatever bounds it already has.
     */
    public SizedGlideImageSpan(Drawable b) {
        super(b);
        drawable=b;
    }

    /**
     *
     * @param palceholder 占位的drawable
     * @param textView    显示表情的TextView
     * @param imageUrl    表情url
     * @param w           宽度
     * @param h           高度
     */
    public SizedGlideImageSpan(Drawable palceholder, TextView textView, String imageUrl, int w, int h) {
        super(palceholder);
        this.imageUrl = imageUrl;
        this.textViewRef = new WeakReference<>(textView);
        this.width = w;
        this.height = h;
        this.drawable = palceholder;
        // The placeholder gets the final size up front, so getSize reserves the same space before
        // and after the load.
        getDrawable().setBounds(0, 0, w, h);
        loadImage();
    }

    private void loadImage() {
        if (loading || TextUtils.isEmpty(imageUrl) || textViewRef.get() == null) {
            return;
        }
        // Cleared again by either listener callback.
        loading = true;
        // override asks Glide to decode at the span's size; bounds are still set on the result
        // below, so the shown size stays w by h whatever Glide returns.
        GlideApp.with(textViewRef.get())
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .dontTransform()
                .override(width, height)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loading = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable res, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loading = false;
                        TextView textView = textViewRef.get();
                        // A collected TextView or a null resource leaves the placeholder in place;
                        // returning true still tells Glide the result was handled.
                        if (textView == null || res == null) {
                            return true;
                        }
                        drawable = res;
                        drawable.setBounds(0, 0, width, height);
                        // postInvalidate can be called off the UI thread; no new layout is needed
                        // because the bounds match the placeholder's.
                        textView.postInvalidate();
                        return true;
                    }
                })
                .submit();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null){
            return;
        }
        canvas.save();
        FontMetricsInt fm = paint.getFontMetricsInt();
        // For the default ALIGN_BOTTOM the last branch centres the image halfway between baseline
        // plus ascent and baseline plus descent; the others put its bottom on the line bottom,
        // raised by the descent for ALIGN_BASELINE.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }


    /**
     * 设置图片的尺寸
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d != null) {
            Rect rect = d.getBounds();
            if (fm != null) {
                FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // A quarter of the font height: top -40 and bottom 10 give 12, and an image 60
                // high then makes the line ascent -42 and descent 18, so the image middle sits 12
                // above the baseline.
                int centerY = fontHeight / 4;

                int top = drHeight / 2 - centerY;
                int bottom = drHeight / 2 + centerY;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The advance is the bounds' right edge, here w, plus 3dp in pixels; with no drawable
            // the span takes no width.
            int diff = DensityUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 3f);
            return rect.right + diff;// 右侧额外留出3dp
        } else {
            return 0;
        }
    }
}
