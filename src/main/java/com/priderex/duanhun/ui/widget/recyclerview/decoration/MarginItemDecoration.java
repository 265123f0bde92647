/*
 * Sets each item's offsets from its adapter position and the list direction. The first and last
 * items take the edge margin at the list's two ends. Every other item takes the gap only on its
 * leading side, so exactly one gap separates neighbours. Any layout manager other than a
 * horizontal LinearLayoutManager, a horizontal grid included, gets the vertical layout.
 */
package com.priderex.duanhun.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Margins for a linear list, in pixels: space between neighbouring items in a horizontal list,
 * lineSpace between neighbouring items in a vertical list, edgeHorizontal on the left and right of
 * the list and edgeVertical on its top and bottom.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final float space;
    private final float lineSpace;
    private final float edgeHorizontal;
    private final float edgeVertical;

    public MarginItemDecoration(float space, float lineSpace, float edgeHorizontal, float edgeVertical) {
        this.space = space;
        this.lineSpace = lineSpace;
        this.edgeHorizontal = edgeHorizontal;
        this.edgeVertical = edgeVertical;
    }

    /**
     * The same margins given as dimension resources.
     */
    public MarginItemDecoration(Context context, int spaceRes, int lineSpaceRes, int edgeHorizontalRes, int edgeVerticalRes) {
        // getDimension returns the resource already converted to pixels as a float.
        this(context.getResources().getDimension(spaceRes),
                context.getResources().getDimension(lineSpaceRes),
                context.getResources().getDimension(edgeHorizontalRes),
                context.getResources().getDimension(edgeVerticalRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean first = position == 0;
        // A single item is both first and last, so it gets the edge margin at both ends.
        boolean last = position == state.getItemCount() - 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            // The int casts truncate, so a margin of 12.7 px becomes 12.
            outRect.left = (int) (first ? edgeHorizontal : space);
            outRect.right = (int) (last ? edgeHorizontal : 0);
            outRect.top = (int) edgeVertical;
            outRect.bottom = (int) edgeVertical;
        } else {
            outRect.left = (int) edgeHorizontal;
            outRect.right = (int) edgeHorizontal;
            outRect.top = (int) (first ? edgeVertical : lineSpace);
            // The last item's trailing side takes edgeVertical; every other item's trailing side
            // stays 0 because the next item carries the gap.
            outRect.bottom = (int) (last ? edgeVertical : 0);
        }
    }
}
