package com.priderex.duanhun.ui.widget.bubble;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A speech-bubble container: a rounded {@link BubbleDrawable} panel (contentLayout) that
 * subclasses fill with their own content in {@link #setupContent}. Posted as a Runnable (for
 * example with postDelayed), it hides itself.
 */
public class LeBubbleView extends RelativeLayout implements Runnable {

    private static final int BUBBLE_COLOR = Color.parseColor("#CC000000");

    protected Context context;
    protected RelativeLayout contentLayout;

    public LeBubbleView(Context context) {
        this(context, null);
    }

    public LeBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Clears the panel and gives it the bubble shape with the given corner radius and top padding
     * (pixels). contentColor and contentTextSize are for the lines subclasses add.
     */
    protected void setupContent(float radius, int contentPaddingTop, int contentColor, float contentTextSize, String... lines) {
        contentLayout.removeAllViews();
        contentLayout.setBackground(new BubbleDrawable(BUBBLE_COLOR, radius));
        contentLayout.setPadding(contentLayout.getPaddingLeft(), contentPaddingTop,
                contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
    }

    /**
     * Hides the bubble.
     */
    public void run() {
        setVisibility(GONE);
    }

    protected int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
