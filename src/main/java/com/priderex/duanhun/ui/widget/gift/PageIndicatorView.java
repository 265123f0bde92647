/*
 * Shows one dot per page in a centred horizontal row, colouring the selected page's dot with
 * selectedRes and the rest with normalRes.
 */
package com.priderex.duanhun.ui.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page dots for the paged gift grid: one dot per page, the selected page's dot drawn
 * with its own drawable.
 */
public class PageIndicatorView extends LinearLayout {

    private int normalRes;
    private int selectedRes;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows pageCount dots, the first one selected.
     */
    public void initIndicator(int pageCount, int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Dots are 6 dp square with 3 dp on each side; at density 2 that gives 12 px dots spaced
        // 12 px apart.
        int size = (int) (6 * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(dot, lp);
        }
        // With pageCount 0 there are no dots, and this call does nothing.
        setSelectedPage(0);
    }

    public void setSelectedPage(int page) {
        // An out-of-range page is ignored, so the previous selection stays shown.
        if (page < 0 || page >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(i == page ? selectedRes : normalRes);
        }
    }
}
