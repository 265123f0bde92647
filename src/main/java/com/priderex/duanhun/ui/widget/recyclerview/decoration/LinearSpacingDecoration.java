/*
 * Sets each item's offsets from its adapter position and the parent's layout manager. A
 * GridLayoutManager supplies the span count for the column arithmetic, and a horizontal
 * LinearLayoutManager takes a single-row path. Any other layout manager is treated as one vertical
 * column. The offsets are worked out again on every call; nothing is cached.
 */
package com.priderex.duanhun.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between items: horizontalSpacing between neighbours in a row, verticalSpacing between
 * rows. With includeEdge the same spacing also runs around the outside. Works for grids (by
 * column) and for plain lists (one item per row or column).
 */
public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public LinearSpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = 1;
        boolean horizontal = false;
        // This check comes before the LinearLayoutManager check because a GridLayoutManager is
        // also a LinearLayoutManager. A horizontal grid therefore still takes the column
        // arithmetic below.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            horizontal = ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        }
        if (horizontal) {
            int count = state.getItemCount();
            // In a horizontal row every item except the first carries the gap on its left. The two
            // ends get spacing only with includeEdge.
            outRect.left = position == 0 ? (includeEdge ? horizontalSpacing : 0) : horizontalSpacing;
            outRect.right = position == count - 1 && includeEdge ? horizontalSpacing : 0;
            if (includeEdge) {
                outRect.top = verticalSpacing;
                outRect.bottom = verticalSpacing;
            }
            return;
        }
        // Only the column counts. With span 3, position 7 is in column 1.
        int column = position % spanCount;
        if (includeEdge) {
            // Worked example with spacing 30 and span 3, giving (left, right) per column: (30,10),
            // (20,20) and (10,30). Each column gives up 40 px, each outer edge gets 30, and each
            // inner gap gets 10+20 = 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            // Only the first row gets a top margin; each lower row is spaced by the bottom margin
            // of the row above it.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // With spacing 30 and span 3, (left, right) per column is (0,20), (10,10) and (20,0).
            // Each column gives up 20 px and each gap is 30.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
