/*
 * Computes per-item spacing for a RecyclerView laid out by a GridLayoutManager or a
 * StaggeredGridLayoutManager, splitting horizontal spacing across columns so that the gaps add up
 * evenly. Items before startPosition and the last footerCount items get no offsets; setRange sets
 * both values. For a GridLayoutManager, the column and the row come from its SpanSizeLookup. For a
 * staggered grid, the column and the full-span flag come from the layout params, and the top
 * spacing is decided from the position plus firstFullSpanIndex, which is remembered across calls.
 */
package com.priderex.duanhun.community.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int startPosition;
    /**
     * Defaults to 1, so the last item is skipped unless setRange changes this.
     */
    private int footerCount = 1;

    /**
     * 首行中第一个FullSpan项的位置，未找到时为-1
     */
    private int firstFullSpanIndex = -1;


    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int allcount = state.getItemCount();
        int index = parent.getChildAdapterPosition(view);
        // With 10 items, startPosition 0 and footerCount 1, indices 0..8 are decorated and index 9
        // is skipped; a NO_POSITION index of -1 also returns here.
        if (index < startPosition || index > allcount - 1 - footerCount) {
            return;
        }

        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int column = 0;
        // line stays -1 for staggered and other layout managers, which selects the position-based
        // top rules below.
        int line = -1;
        boolean fullspan = false;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager staggeredGridLayoutManager = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = staggeredGridLayoutManager.getSpanSizeLookup();
            int totalSpan = staggeredGridLayoutManager.getSpanCount();
            int spanSize = lookup.getSpanSize(index);
            // spanCount becomes the number of items of this size per row: totalSpan 4 and spanSize
            // 2 give 2 columns, and a spanIndex of 2 gives column 1.
            spanCount = totalSpan / spanSize;
            fullspan = false;
            column = lookup.getSpanIndex(index, totalSpan) / spanSize;
            line = lookup.getSpanGroupIndex(index, totalSpan) - startPosition;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            column = params.getSpanIndex();
            fullspan = params.isFullSpan();
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
        }

        int position = index - startPosition;
        if (includeEdge) {
            if (fullspan) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // With spacing 12 and spanCount 3, columns 0, 1 and 2 get left/right values of
                // 12/4, 8/8 and 4/12, so each inner gap adds up to 12 and both outer edges get 12.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
            }


            if (line > -1) {
                if (line < 1) {
                    // Only row 0 gets top spacing here; the bottom spacing of each row supplies
                    // the gap to the next row.
                    if (position < spanCount) {//top edge
                        outRect.top = spacing;
                    }
                }
            } else {
                if (firstFullSpanIndex == -1) {
                    if (position < spanCount && fullspan) {
                        // The first full-span item within the first spanCount positions is
                        // recorded; this field is not reset anywhere in this class.
                        firstFullSpanIndex = position;
                    }
                }
                // Top spacing goes only to positions below spanCount, and, once a full-span index
                // is recorded, only to positions before it.
                boolean top = !(firstFullSpanIndex != -1 && position >= firstFullSpanIndex || position >= spanCount);
                if (top) {
                    outRect.top = spacing;
                }
            }

            outRect.bottom = spacing; // item bottom
        } else {
            if (fullspan) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // Without edges, spacing 12 and spanCount 3 give left/right values of 0/8, 4/4 and
                // 8/0, leaving 12 between columns and 0 at the sides.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }

            if (line > -1) {
                if (line >= 1) {
                    // Rows after the first get top spacing, and no bottom is set in this branch,
                    // so only the space between rows is filled.
                    outRect.top = spacing;
                }
            } else {
                if (firstFullSpanIndex == -1) {
                    if (position < spanCount && fullspan) {
                        firstFullSpanIndex = position;
                    }
                }
                // Top spacing goes to items past the first spanCount positions, to full-span items
                // other than position 0, and to items at or after a recorded full-span index,
                // except position 0.
                boolean top = position >= spanCount || fullspan && position != 0 || firstFullSpanIndex != -1 && position != 0 && position >= firstFullSpanIndex;
                if (top) {
                    outRect.top = spacing;
                }
            }
        }
    }

    public GridSpacingItemDecoration setRange(int startPosition, int footerCount) {
        this.startPosition = startPosition;
        this.footerCount = footerCount;
        return this;
    }


}
