// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the see-through
// layer over a screen on which a dragged unread badge is drawn. While the badge is near its place
// a shrinking dot stays there, tied to it; let go far enough away it bursts, otherwise it springs
// back.
package com.netease.nim.uikit.common.ui.drop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DropCover extends View {

    private static final int BADGE_COLOR = 0xFFF5222D;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    /** How far (in badge radii) the badge must be pulled to burst when let go. */
    private static final float BURST_DISTANCE_RADII = 5f;

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];

    private CharSequence text;
    private float originX;
    private float originY;
    private float currentX;
    private float currentY;
    private float radius;
    private boolean dragging;
    /** 0 while dragging; during a burst, how far it has gone (0..1). */
    private float burst;

    public DropCover(Context context) {
        this(context, null);
    }

    public DropCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setColor(BADGE_COLOR);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        setVisibility(GONE);
    }

    /** Starts drawing the badge over the given view, with its text. */
    void start(View badge, CharSequence text) {
        this.text = text;
        getLocationOnScreen(location);
        int coverLeft = location[0];
        int coverTop = location[1];
        badge.getLocationOnScreen(location);
        originX = location[0] - coverLeft + badge.getWidth() / 2f;
        originY = location[1] - coverTop + badge.getHeight() / 2f;
        currentX = originX;
        currentY = originY;
        radius = Math.max(badge.getWidth(), badge.getHeight()) / 2f;
        if (radius <= 0) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
        }
        burst = 0;
        dragging = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Moves the badge to a point given in screen coordinates. */
    void moveTo(float rawX, float rawY) {
        if (!dragging) {
            return;
        }
        getLocationOnScreen(location);
        currentX = rawX - location[0];
        currentY = rawY - location[1];
        invalidate();
    }

    /**
     * Lets go of the badge: it bursts if pulled far enough, otherwise it returns to its place. The
     * answer is whether it burst; onEnd runs when the cover is clear again.
     */
    boolean finish(final Runnable onEnd) {
        if (!dragging) {
            onEnd.run();
            return false;
        }
        dragging = false;
        final boolean bursts = distance() > radius * BURST_DISTANCE_RADII;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(bursts ? 300 : 200);
        final float fromX = currentX;
        final float fromY = currentY;
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            if (bursts) {
                burst = fraction;
            } else {
                currentX = fromX + (originX - fromX) * fraction;
                currentY = fromY + (originY - fromY) * fraction;
            }
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                burst = 0;
                setVisibility(GONE);
                onEnd.run();
            }
        });
        animator.start();
        return bursts;
    }

    private float distance() {
        return (float) Math.hypot(currentX - originX, currentY - originY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (burst > 0) {
            // A ring of dots flying apart and fading.
            badgePaint.setAlpha((int) (255 * (1 - burst)));
            float spread = radius * (1 + 2 * burst);
            float dot = radius * 0.35f * (1 - burst);
            for (int i = 0; i < 8; i++) {
                double angle = Math.PI / 4 * i;
                canvas.drawCircle(currentX + (float) Math.cos(angle) * spread,
                        currentY + (float) Math.sin(angle) * spread, dot, badgePaint);
            }
            badgePaint.setAlpha(255);
            return;
        }
        float limit = radius * BURST_DISTANCE_RADII;
        float distance = distance();
        if (dragging && distance < limit) {
            // The dot left behind shrinks as the badge is pulled away, joined to it by a band.
            float left = radius * (1 - distance / limit * 0.7f);
            canvas.drawCircle(originX, originY, left, badgePaint);
            badgePaint.setStrokeWidth(left);
            canvas.drawLine(originX, originY, currentX, currentY, badgePaint);
        }
        canvas.drawCircle(currentX, currentY, radius, badgePaint);
        if (text != null) {
            Rect bounds = new Rect();
            String label = text.toString();
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            canvas.drawText(label, currentX, currentY + bounds.height() / 2f, textPaint);
        }
    }
}
