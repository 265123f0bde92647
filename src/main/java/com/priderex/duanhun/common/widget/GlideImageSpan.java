/*
 * Shows a remote image inline in a TextView's text, starting with a placeholder and swapping in
 * the image once Glide has loaded it. The constructor starts the load at once. On success the
 * image is scaled to the fixed height with its aspect ratio kept, stored in the drawable field,
 * and the whole text is set again so the line is laid out anew. getSize and draw both read that
 * field through getDrawable, so each layout reserves the current drawable's width plus 3dp and
 * each draw centres it on the text.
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

/***
 * 该类实现了表情的图片展示，然后渲染
 *
 */
@SuppressWarnings({"LawOfDemeter", "TypeMayBeWeakened"})
public class GlideImageSpan extends ImageSpan {
    // height is the display height in pixels given by the caller; width stays zero until a load
    // succeeds and sets it.
    private int height, width;
    private Drawable drawable;
    // Held weakly so a pending load does not keep a discarded TextView alive; each use re-reads it
    // and stops on null.
    private WeakReference<TextView> textViewRef;
    private String imageUrl;
    // True from the start of a request until either listener callback runs; loadImage returns
    // early while it is set.
    private boolean loading = false;

    /**
     * 构造方法,需要传入显示的textview的实例，和占位Drawable
     *
     * @param palceholder   占位的Drawable
     * @param textView      TextView
     * @param imageUrl      传入的表情url
     * @param heightPixels  显示高度
     */
    public GlideImageSpan(Drawable palceholder, TextView textView, String imageUrl, int heightPixels) {
        super(palceholder);
        this.imageUrl = imageUrl;
        this.textViewRef = new WeakReference<>(textView);//复制一份弱引用，方便垃圾回收
        this.height = heightPixels;//高度
        // Until a load replaces it, the placeholder is the span's drawable, so whatever bounds it
        // already carries decide the span's size.
        this.drawable = palceholder;
        this.loadImage();
    }

    /**
     *  加载表情
     */
    private void loadImage() {
        if (loading || TextUtils.isEmpty(imageUrl) || textViewRef.get() == null) {
            return;// 去掉重复的加载和url为空的加载，和已经被回收的TextView需要加载
        }
        // The request is submitted with no view target, so the image arrives only through the
        // listener; RESOURCE caches the decoded result on disk and dontTransform leaves it
        // unscaled, the span applying its own bounds.
        loading = true;//标注正在加载，防止重复加载
        //加载表情，这里使用的是glide
        GlideApp.with(textViewRef.get())
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .dontTransform()
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loading = false; //标注加载结束
                        // Returning false lets Glide also report the failure to the submitted
                        // target; the placeholder stays in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable res, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loading = false;//标注加载结束
                        if(res == null){
                            // Returning true marks the resource as handled, so Glide does not pass
                            // it on to the target.
                            return true;
                        }
                        // ratio is the loaded image's height over its width, and width keeps that
                        // shape at the fixed height: a 40 by 20 image shown at height 30 gives
                        // ratio 0.5 and width 60.
                        float ratio = (0f + res.getIntrinsicHeight()) / res.getIntrinsicWidth();
                        width = Math.round(height / ratio);

                        TextView textView = textViewRef.get();
                        if (textView == null) {
                            return true;
                        }
                        drawable = res;
                        drawable.setBounds(0, 0, width, height);
                        // Setting the same text again forces a new layout. getSize is then asked
                        // again, so the line takes the new width and height. The listener runs on
                        // a loader thread, so the text is set on the UI thread.
                        textView.post(() -> textView.setText(textView.getText()));
                        return true;
                    }
                })
                .submit();
    }

    @Override
    public Drawable getDrawable() {
        // Overridden so draw and getSize see the loaded drawable; the drawable held by ImageSpan
        // itself stays the placeholder passed to super.
        return drawable;
    }

    /**
     * 在此方法中，首先获取Paint的FontMetricsInt，具体含义请参考android API doc
     * 完成相应的计算，使图片能够居中显示
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null){
            return;
        }
        canvas.save();
        FontMetricsInt fm = paint.getFontMetricsInt();
        // By default this puts the image's bottom on the line's bottom; ALIGN_BASELINE raises it
        // by the paint's descent.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            // ImageSpan(Drawable) uses ALIGN_BOTTOM, so this branch is the usual one and centres
            // the image on the text: with y 100, ascent -40, descent 10 and image height 60, the
            // text centre is 85 and transY is 55.
            transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }

    /**
     * 设置图片的尺寸
     * 使图片居中的方法就是重写getSize,draw的时候修改位置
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
                // centerY is a quarter of the font height; the line metrics are rewritten to span
                // exactly the image height, with the image middle centerY above the baseline. Font
                // top -40 and bottom 10 give centerY 12; an image 60 high then sets ascent and top
                // to -42 and descent and bottom to 18.
                int centerY = fontHeight / 4;

                int top = drHeight / 2 - centerY;
                int bottom = drHeight / 2 + centerY;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The advance is the bounds' right edge, which is the width when bounds start at x 0,
            // plus 3dp in pixels; with no drawable the span takes no width.
            int diff = DensityUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 3f);
            return rect.right + diff;// 右侧额外留出3dp
        } else {
            return 0;
        }
    }
}
