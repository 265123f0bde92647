// Stand-in for sticky-layoutmanager com.jay.widget.StickyHeadersLinearLayoutManager (the library
// is not served here). A vertical LinearLayoutManager that keeps the header of the rows shown
// pinned at the top of the list; the next header pushes it up as it arrives.
package com.jay.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders>
        extends LinearLayoutManager {

    private RecyclerView.Adapter adapter;
    private View stickyHeader;
    private int stickyHeaderPosition = RecyclerView.NO_POSITION;

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        adapter = view.getAdapter();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Positions may have changed: the header is made again after the rows are laid out.
        removeStickyHeader(recycler);
        super.onLayoutChildren(recycler, state);
        if (!state.isPreLayout()) {
            updateStickyHeader(recycler);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The pinned header is kept out of the way while the rows scroll.
        if (stickyHeader != null) {
            detachView(stickyHeader);
        }
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (stickyHeader != null) {
            attachView(stickyHeader);
        }
        updateStickyHeader(recycler);
        return scrolled;
    }

    private void removeStickyHeader(RecyclerView.Recycler recycler) {
        if (stickyHeader != null) {
            removeAndRecycleView(stickyHeader, recycler);
            stickyHeader = null;
            stickyHeaderPosition = RecyclerView.NO_POSITION;
        }
    }

    private void updateStickyHeader(RecyclerView.Recycler recycler) {
        if (getOrientation() != VERTICAL || !(adapter instanceof StickyHeaders) || adapter.getItemCount() == 0) {
            removeStickyHeader(recycler);
            return;
        }
        StickyHeaders headers = (StickyHeaders) adapter;
        // The first row (not the pinned header) that shows below the top edge.
        View anchor = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stickyHeader && getDecoratedBottom(child) > getPaddingTop()) {
                anchor = child;
                break;
            }
        }
        if (anchor == null) {
            removeStickyHeader(recycler);
            return;
        }
        int anchorPosition = getPosition(anchor);
        int headerPosition = RecyclerView.NO_POSITION;
        for (int p = anchorPosition; p >= 0; p--) {
            if (headers.isStickyHeader(p)) {
                headerPosition = p;
                break;
            }
        }
        // No header above, or the header row itself is fully shown: nothing to pin.
        if (headerPosition == RecyclerView.NO_POSITION
                || (headerPosition == anchorPosition && getDecoratedTop(anchor) >= getPaddingTop())) {
            removeStickyHeader(recycler);
            return;
        }
        if (headerPosition != stickyHeaderPosition) {
            removeStickyHeader(recycler);
            stickyHeader = recycler.getViewForPosition(headerPosition);
            addView(stickyHeader);
            measureChildWithMargins(stickyHeader, 0, 0);
            stickyHeaderPosition = headerPosition;
        }
        int height = getDecoratedMeasuredHeight(stickyHeader);
        int top = getPaddingTop();
        // The next header pushes the pinned one up.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stickyHeader) {
                continue;
            }
            int position = getPosition(child);
            if (position > headerPosition && headers.isStickyHeader(position)) {
                top = Math.min(top, getDecoratedTop(child) - height);
                break;
            }
        }
        int left = getPaddingLeft();
        layoutDecoratedWithMargins(stickyHeader, left, top,
                left + getDecoratedMeasuredWidth(stickyHeader), top + height);
    }
}
