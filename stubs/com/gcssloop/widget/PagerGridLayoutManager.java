// Stand-in for pager-layoutmanager 1.3.x com.gcssloop.widget.PagerGridLayoutManager (the library
// is not served here). A RecyclerView layout manager that lays its items out in pages of
// rows x columns cells, one page after another (side by side when HORIZONTAL, stacked when
// VERTICAL), and tells its PageListener the page count and the page shown.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Places items in pages of rows by columns equal cells, one page after another along the scroll
 * axis. It lays out only the cells that overlap the view and clamps scrolling between the first
 * and last page. After layout, and when scrolling stops, it tells its PageListener the page count
 * and the page nearest the current offset.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Private in this stub, whereas the library exposes VERTICAL and HORIZONTAL as public
     * constants for the constructor's orientation argument. Callers here must therefore pass 0 or
     * 1 directly.
     */
    private static final int VERTICAL = 0;
    private static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    private final int onePageSize;

    private int offsetX;
    private int offsetY;
    private int pageCount = -1;
    private int pageIndex = -1;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
        this.onePageSize = this.rows * this.columns;
    }

    public interface PageListener {
        /** The number of pages has changed. */
        void onPageSizeChanged(int pageSize);

        /** This page is now shown. */
        void onPageSelect(int pageIndex);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        pageCount = -1;
        pageIndex = -1;
        dispatchPageState();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getTotalPages() {
        return (getItemCount() + onePageSize - 1) / onePageSize;
    }

    private int getPageLength() {
        return orientation == HORIZONTAL ? getUsableWidth() : getUsableHeight();
    }

    private int getOffset() {
        return orientation == HORIZONTAL ? offsetX : offsetY;
    }

    private int getMaxOffset() {
        return Math.max(0, (getTotalPages() - 1) * getPageLength());
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            offsetY = 0;
            dispatchPageState();
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        offsetX = Math.min(offsetX, orientation == HORIZONTAL ? getMaxOffset() : 0);
        offsetY = Math.min(offsetY, orientation == VERTICAL ? getMaxOffset() : 0);
        fill(recycler);
        dispatchPageState();
    }

    /** The cell of an item, in the content's coordinates (before scrolling). */
    private int[] cellOf(int position) {
        int itemWidth = getUsableWidth() / columns;
        int itemHeight = getUsableHeight() / rows;
        int page = position / onePageSize;
        int index = position % onePageSize;
        int row = index / columns;
        int column = index % columns;
        int left = column * itemWidth;
        int top = row * itemHeight;
        if (orientation == HORIZONTAL) {
            left += page * getUsableWidth();
        } else {
            top += page * getUsableHeight();
        }
        return new int[]{left, top, left + itemWidth, top + itemHeight};
    }

    private final Rect insets = new Rect();

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int width = getUsableWidth();
        int height = getUsableHeight();
        int itemWidth = width / columns;
        int itemHeight = height / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int[] cell = cellOf(i);
            int left = cell[0] - offsetX;
            int top = cell[1] - offsetY;
            if (left + itemWidth <= 0 || left >= width || top + itemHeight <= 0 || top >= height) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Every item fills its cell.
            calculateItemDecorationsForChild(child, insets);
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - insets.left - insets.right
                            - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - insets.top - insets.bottom
                            - lp.topMargin - lp.bottomMargin), View.MeasureSpec.EXACTLY));
            int l = getPaddingLeft() + left + lp.leftMargin;
            int t = getPaddingTop() + top + lp.topMargin;
            layoutDecorated(child, l, t, l + getDecoratedMeasuredWidth(child),
                    t + getDecoratedMeasuredHeight(child));
        }
        for (RecyclerView.ViewHolder scrap : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(scrap.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = clampScroll(offsetX, dx);
        offsetX += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = clampScroll(offsetY, dy);
        offsetY += consumed;
        fill(recycler);
        return consumed;
    }

    private int clampScroll(int offset, int delta) {
        int target = Math.max(0, Math.min(getMaxOffset(), offset + delta));
        return target - offset;
    }

    @Override
    public void scrollToPosition(int position) {
        int page = Math.max(0, Math.min(getTotalPages() - 1, position / onePageSize));
        if (orientation == HORIZONTAL) {
            offsetX = page * getUsableWidth();
        } else {
            offsetY = page * getUsableHeight();
        }
        requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchPageState();
        }
    }

    private void dispatchPageState() {
        if (pageListener == null) {
            return;
        }
        int pages = getTotalPages();
        if (pages != pageCount) {
            pageCount = pages;
            pageListener.onPageSizeChanged(pages);
        }
        int length = getPageLength();
        int page = length > 0 ? (getOffset() + length / 2) / length : 0;
        if (page != pageIndex) {
            pageIndex = page;
            pageListener.onPageSelect(page);
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] cell = cellOf(targetPosition - targetPosition % onePageSize);
        int distance = orientation == HORIZONTAL ? cell[0] - offsetX : cell[1] - offsetY;
        float direction = Math.signum(distance);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /** How far to scroll so the page of this item is shown whole. */
    int[] getSnapOffset(int position) {
        int[] cell = cellOf(position - position % onePageSize);
        if (orientation == HORIZONTAL) {
            return new int[]{cell[0] - offsetX, 0};
        }
        return new int[]{0, cell[1] - offsetY};
    }

    /** The first item of the page nearest to what is shown, if it is laid out. */
    View findSnapView() {
        int length = getPageLength();
        if (length <= 0 || getItemCount() == 0) {
            return null;
        }
        int page = (getOffset() + length / 2) / length;
        return findViewByPosition(page * onePageSize);
    }

    /** The first item of the page a fling in this direction goes to. */
    int findTargetSnapPosition(int velocityX, int velocityY) {
        int length = getPageLength();
        if (length <= 0 || getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = orientation == HORIZONTAL ? velocityX : velocityY;
        int page = getOffset() / length;
        if (velocity > 0) {
            page++;
        }
        page = Math.max(0, Math.min(getTotalPages() - 1, page));
        return page * onePageSize;
    }
}
