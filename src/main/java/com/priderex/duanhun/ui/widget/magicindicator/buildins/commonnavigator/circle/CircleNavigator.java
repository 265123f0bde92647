/*
 * Draws one dot per page in a row centred across the view, and lets the pager's scroll callbacks
 * drive which dot looks current. onPageScrolled and onPageSelected store the page index and scroll
 * fraction, then onDraw turns them into a weight per dot that sets its radius and colour. rowWidth
 * and circleCenterX give the dot positions used by measuring, drawing and touch alike, so a tap is
 * matched against the same centres that were drawn. Setters that change sizes request a new
 * layout, while colour setters only redraw.
 */
package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.circle;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.priderex.duanhun.ui.widget.magicindicator.abs.IPagerNavigator;

/**
 * A centred row of dots, one per page. The current page's dot is larger and has the selected
 * colour; while the pager scrolls, size and colour move between neighbouring dots. Tapping a dot
 * reports its index.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    /**
     * Receives the index of the dot nearest the tap, reported when the finger lifts.
     */
    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private int circleCount;
    private int minRadius;
    private int maxRadius;
    private int normalCircleColor = 0xFFD7D7D7;
    private int selectedCircleColor = 0xFF888888;
    private int circleSpacing;
    private OnCircleClickListener circleClickListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int currentIndex;
    /**
     * Fraction from 0 to 1 of the way from currentIndex to the next page, as the pager reports it.
     */
    private float positionOffset;

    public CircleNavigator(Context context) {
        super(context);
        // The defaults are in dp and truncated to whole pixels; at density 2 they give radii 6 and
        // 8 and spacing 16.
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = (int) (3 * density);
        maxRadius = (int) (4 * density);
        circleSpacing = (int) (8 * density);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
        requestLayout();
        invalidate();
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
        requestLayout();
        invalidate();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    /**
     * Each dot gets a slot as wide as the largest dot, with spacing between slots; 3 dots with
     * maxRadius 8 and spacing 16 take 3*16 + 2*16 = 80 pixels.
     */
    private int rowWidth() {
        if (circleCount <= 0) {
            return 0;
        }
        return circleCount * maxRadius * 2 + (circleCount - 1) * circleSpacing;
    }

    /**
     * Centres the row in the full width, then steps one slot per index; width 100 with the row
     * above starts at 10, so dot 1 sits at 10 + 8 + 32 = 50.
     */
    private float circleCenterX(int index) {
        float start = (getWidth() - rowWidth()) / 2f;
        return start + maxRadius + index * (maxRadius * 2 + circleSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the row plus padding and a height of one full-size dot; resolveSize lets the
        // parent's spec cap or override this.
        int width = resolveSize(rowWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxRadius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // 1 for the current dot, 0 for the others, in between for the two dots the pager is
            // scrolling between.
            float weight;
            if (i == currentIndex) {
                weight = 1f - positionOffset;
            } else if (i == currentIndex + 1) {
                weight = positionOffset;
            } else {
                weight = 0f;
            }
            // Weight 0.75 with radii 6 and 8 gives 6 + 2*0.75 = 7.5, and the colour sits three
            // quarters of the way to the selected colour.
            float radius = minRadius + (maxRadius - minRadius) * weight;
            paint.setColor((Integer) argbEvaluator.evaluate(weight, normalCircleColor, selectedCircleColor));
            canvas.drawCircle(circleCenterX(i), centerY, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or any dots, touches get the default View handling.
        if (circleClickListener == null || circleCount <= 0) {
            return super.onTouchEvent(event);
        }
        // Only the lift reports a click; the true returned below for every other action keeps the
        // gesture's events, including this lift, coming to the view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            int nearest = 0;
            float nearestDistance = Float.MAX_VALUE;
            for (int i = 0; i < circleCount; i++) {
                float distance = Math.abs(circleCenterX(i) - x);
                // Strict less-than keeps the lower index when a tap falls exactly between two
                // dots.
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = i;
                }
            }
            circleClickListener.onClick(nearest);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.currentIndex = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        // Clears the fraction so the newly selected dot is drawn at full size even with no further
        // scroll callback.
        this.positionOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        // A dot count set before attaching is measured again once the navigator is in place.
        requestLayout();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
