/*
 * Linear layout manager that sizes the RecyclerView to its content. onMeasure asks measureItem to
 * measure each item in turn and reads the result from the shared measuredSizes array. Along the
 * orientation every item's size is summed, and across it the first item's size is taken. A
 * dimension whose spec is EXACTLY uses the parent's size instead.
 */
package com.priderex.duanhun.ui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager{
    //自定义测量大小
    private int[] measuredSizes = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FullyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Unlike the grid version, every item adds to the total: three vertical items of heights
        // 40, 60 and 50 give a height of 150, with the width taken from item 0 only.
        for (int i = 0; i < getItemCount(); i++) {
            int size = i;
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.UNSPECIFIED), measuredSizes);

            if (getOrientation() == HORIZONTAL) {
                    width = width + measuredSizes[0];
                if (i == 0) {
                    height = measuredSizes[1];
                }
            } else {
                    height = height + measuredSizes[1];
                if (i == 0) {
                    width = measuredSizes[0];
                }
            }
        }

        // AT_MOST and UNSPECIFIED both keep the content size, and with no items that size is 0 by
        // 0.
        width = (widthMode == View.MeasureSpec.EXACTLY) ? widthSize : width;
        height = (heightMode == View.MeasureSpec.EXACTLY) ? heightSize : height;
        setMeasuredDimension(width, height);
    }


    /**
     * Does nothing for an out-of-range position and swallows exceptions, and in both cases the
     * previous contents of measuredDimension are kept.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (getItemCount() <= 0 || position >= getItemCount()) {
            // 守护性代码
        } else {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                    // getChildMeasureSpec folds this manager's padding and the child's width and
                    // height params into the spec, and the view is recycled after measuring.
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

            } finally {

            }
        }
    }

}
