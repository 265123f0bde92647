/*
 * Grid layout manager that sizes the RecyclerView to fit its content. onMeasure measures every
 * item through measureItem, which takes a view from the recycler, measures it with margins,
 * recycles it and writes the result into the shared measuredSizes array. Along the scroll axis one
 * item per row (or column) is summed, and across it the first item's size is used. A dimension
 * whose spec is EXACTLY uses the parent's size instead.
 */
package com.priderex.duanhun.ui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {
    //自定义测量大小
    private int[] measuredSizes = new int[2];

    public FullyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        // Only the first item of each line adds to the total, so with 7 items and span 3 the items
        // at 0, 3 and 6 are summed, giving three lines.
        for (int i = 0; i < count; i++) {
            int size = i;
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.UNSPECIFIED), measuredSizes);

            if (getOrientation() == HORIZONTAL) {
                if (i % span == 0) {
                    width = width + measuredSizes[0];
                }
                if (i == 0) {
                    height = measuredSizes[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + measuredSizes[1];
                }
                if (i == 0) {
                    width = measuredSizes[0];
                }
            }
        }

        // The cases fall through with no further statements: EXACTLY takes the parent's size,
        // while AT_MOST and UNSPECIFIED keep the summed content size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }


    /**
     * Leaves measuredDimension unchanged when the position is out of range or any exception
     * occurs, so the caller then reuses the previous item's values.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (getItemCount() <= 0 || position >= getItemCount()) {
            // 守护性代码
        } else {
            try {
                // The child spec combines the passed spec with this manager's padding and the
                // view's own LayoutParams, and the view goes back to the recycler after measuring.
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(view);
                }
            } catch (Exception e) {

            }
        }
    }
}
