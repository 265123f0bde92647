/*
 * Lets a View stand in for a range of text. getSize measures and lays out the view, returns its
 * width, and sets the font metrics so the line height fits the view. draw translates the canvas
 * and draws the view vertically centered on the text. draw relies on the measured height that
 * getSize produced.
 */
package com.priderex.duanhun.community.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;

/**
 * View样式的替身
 */
public class ViewReplacementSpan extends ReplacementSpan {
    protected View view;
    private int width;

    public ViewReplacementSpan(View view, int width) {
        this.view = view;
        this.width = width;
        this.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // A positive width caps the view at that width; otherwise the width is unconstrained.
        int wSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(wSpec, hSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (fm != null) {
            int h = view.getMeasuredHeight();

            // A view height of 40 gives top and ascent of -20 and bottom and descent of 20.
            fm.ascent = fm.top = -h / 2;
            fm.descent = fm.bottom = h / 2;
        }
        return view.getRight();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // 以基线y为准，将控件在文字中垂直居中
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centers the view on the text midpoint: with y 100, ascent -30 and descent 10 the
        // midpoint is 90, and a 40-high view is drawn from 70.
        int tranY = (fm.descent + y + y + fm.ascent) / 2 - view.getMeasuredHeight() / 2;
        canvas.save();
        canvas.translate(x, tranY);
        view.draw(canvas);
        canvas.restore();
    }
}
