/*
 * Text view that paints a pink-red option shape behind its text, mirroring the blue one: a half
 * circle on the right sized by the view height, joined to a slanted left edge. onLayout caches the
 * size, and onDraw rebuilds the path each frame under the text.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.priderex.duanhun.R;

public class BattleRedOption extends AppCompatTextView {

    private Paint fillPaint;
    /**
     * View的宽高
     */
    private int viewWidth;
    private int viewHeight;

    private RectF rect;
    private Path path;
    private float cornerRadius;


    public BattleRedOption(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#ff5082"));
        fillPaint.setStyle(Paint.Style.FILL);

        rect = new RectF();
        path = new Path();

        cornerRadius = context.getResources().getDimension(R.dimen.dp_5);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画右边的半圆弧
        rect.set(viewWidth - viewHeight, 0, viewWidth, viewHeight);

        path.reset();
        // Sweeps from the top through the right side to the bottom, after which the path runs left
        // along the bottom edge.
        path.addArc(rect, 270, 180);
        path.lineTo(0, viewHeight);
        // 画左边的平行四边形 --》梯形
        path.lineTo(cornerRadius, 0);
        path.close();

        canvas.drawPath(path, fillPaint);

        super.onDraw(canvas);
    }


}
