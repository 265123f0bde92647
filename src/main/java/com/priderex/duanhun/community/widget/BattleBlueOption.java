/*
 * Text view that paints a blue option shape behind its text: a half circle on the left whose
 * diameter is the view height, joined to a slanted right edge. onLayout caches the size, and
 * onDraw rebuilds the path each frame before the text is drawn on top.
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

public class BattleBlueOption extends AppCompatTextView {

    private Paint fillPaint;
    /**
     * View的宽高
     */
    private int viewWidth;
    private int viewHeight;

    private RectF rect;
    private Path path;
    private float cornerRadius;
    

    public BattleBlueOption(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#4783f1"));
        fillPaint.setStyle(Paint.Style.FILL);

        rect = new RectF();
        path = new Path();

        // Horizontal inset of the slanted edge's bottom corner, 5dp.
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
        // 画左边的半圆弧
        rect.set(0, 0, viewHeight, viewHeight);

        path.reset();
        // Starts at the bottom of the arc and sweeps through the left to its top, so the next line
        // runs along the top edge to the right corner.
        path.addArc(rect, 90, 180);
        path.lineTo(viewWidth, 0);
        // 画右边的平行四边形 --》梯形
        path.lineTo(viewWidth - cornerRadius, viewHeight);
        path.close();

        // The fill is drawn before super.onDraw so the text sits on top of it.
        canvas.drawPath(path, fillPaint);
        
        super.onDraw(canvas);
    }


}
