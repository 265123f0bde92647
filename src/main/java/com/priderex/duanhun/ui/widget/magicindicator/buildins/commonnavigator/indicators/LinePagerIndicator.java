package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line along the bottom of the navigator under the current title. While the pager
 * scrolls, the line slides and changes colour between two titles.
 */
public class LinePagerIndicator extends View implements PagerIndicator {

    /** The line is as wide as the title view, less xOffset on each side. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is as wide as the title's text, less xOffset on each side. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float xOffset;
    private float yOffset;
    private List<Integer> colors;
    private int bgColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final RectF bgRect = new RectF();
    private final RectF fromRect = new RectF();
    private final RectF toRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private List<PositionData> positions = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /**
     * Only used in {@link #MODE_EXACTLY}.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    /**
     * How far the line is kept in from each side of the title (not used in {@link #MODE_EXACTLY}).
     */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
        invalidate();
    }

    /**
     * Line colours by page index, repeating; one colour for all pages is the usual case.
     */
    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        if (colors != null) {
            for (int color : colors) {
                this.colors.add(color);
            }
        }
        invalidate();
    }

    /**
     * A shape of the line's size and colour drawn under every title; 0 draws none.
     */
    public void setBGColors(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    private int colorAt(int index) {
        if (colors == null || colors.isEmpty()) {
            return 0;
        }
        return colors.get(Math.abs(index) % colors.size());
    }

    /**
     * The line's left and right edges under one title.
     */
    private void lineBounds(PositionData data, RectF out) {
        float left;
        float right;
        if (mode == MODE_WRAP_CONTENT) {
            left = data.contentLeft + xOffset;
            right = data.contentRight - xOffset;
        } else if (mode == MODE_EXACTLY) {
            left = data.left + (data.width() - lineWidth) / 2;
            right = left + lineWidth;
        } else {
            left = data.left + xOffset;
            right = data.right - xOffset;
        }
        out.left = left;
        out.right = right;
        out.bottom = getHeight() - yOffset;
        out.top = out.bottom - lineHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (positions == null || positions.isEmpty()) {
            return;
        }
        float radius = Math.min(roundRadius, lineHeight / 2);
        if (bgColor != 0) {
            paint.setColor(bgColor);
            for (PositionData data : positions) {
                lineBounds(data, bgRect);
                canvas.drawRoundRect(bgRect, radius, radius, paint);
            }
        }
        int current = Math.max(0, Math.min(position, positions.size() - 1));
        int next = Math.min(current + 1, positions.size() - 1);
        RectF from = fromRect;
        RectF to = toRect;
        lineBounds(positions.get(current), from);
        lineBounds(positions.get(next), to);
        lineRect.left = from.left + (to.left - from.left) * positionOffset;
        lineRect.right = from.right + (to.right - from.right) * positionOffset;
        lineRect.top = from.top;
        lineRect.bottom = from.bottom;
        int color = colorAt(current);
        if (positionOffset > 0 && colors != null && colors.size() > 1) {
            color = (Integer) argbEvaluator.evaluate(positionOffset, colorAt(current), colorAt(next));
        }
        paint.setColor(color);
        canvas.drawRoundRect(lineRect, radius, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }
}
