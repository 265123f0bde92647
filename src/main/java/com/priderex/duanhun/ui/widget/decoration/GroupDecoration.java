/*
 * Draws group headers for a vertical RecyclerView from the titles a GroupHeaderCallback gives for
 * each adapter position. getItemOffsets reserves groupHeight pixels above every item that starts a
 * group. onDrawOver paints each header view into that gap after the items are drawn, so headers
 * sit on top of the list. With sticky on, the first child on screen always gets a header near the
 * top, which the next group's start pushes up. Header views come from the callback on each draw,
 * or once per title when the cache is on, and a Builder sets all options.
 */
package com.priderex.duanhun.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above the first item of each group of a vertical list, the groups coming from a
 * {@link GroupHeaderCallback}. With sticky set, the header of the topmost group stays pinned to
 * the top until the next group's header pushes it away. With the cache enabled, each group's
 * header view is made once and reused.
 */
public class GroupDecoration extends RecyclerView.ItemDecoration {

    private final GroupHeaderCallback callback;
    private final int groupHeight;
    private final boolean sticky;
    private final boolean cacheEnable;
    private final Paint backgroundPaint = new Paint();
    /**
     * Header views keyed by group title, used only when cacheEnable is set, so two separate runs
     * with the same title share one view.
     */
    private final Map<String, View> headerCache = new HashMap<>();

    private GroupDecoration(Builder builder) {
        this.callback = builder.callback;
        this.groupHeight = builder.groupHeight;
        this.sticky = builder.sticky;
        this.cacheEnable = builder.cacheEnable;
        backgroundPaint.setColor(builder.groupBackground);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * A position starts a group when it has a title and is either the first item or has a title
     * different from the previous item's. Because equals is used, a titled item after an item
     * whose title is null also counts as a start.
     */
    private boolean isFirstInGroup(int position) {
        String title = callback.getGroupTitle(position);
        if (title == null) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        return !title.equals(callback.getGroupTitle(position - 1));
    }

    @Override
    public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views being removed report NO_POSITION and get no gap.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Headers span the list's inner width, between the horizontal paddings.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children with no position or no title get no header, not even the pinned one.
            if (position == RecyclerView.NO_POSITION || callback.getGroupTitle(position) == null) {
                continue;
            }
            // The pinned header is drawn in place of the first child's own header. Its bottom
            // follows that child's top, but it never rises above paddingTop + groupHeight, so the
            // whole header stays below the top padding.
            if (sticky && i == 0) {
                int bottom = Math.max(child.getTop(), parent.getPaddingTop() + groupHeight);
                // The next group's header pushes the pinned one up.
                for (int j = i + 1; j < childCount; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && isFirstInGroup(nextPosition)) {
                        // Example: with groupHeight 40 and paddingTop 0, the bottom starts at 40.
                        // If the next group's first child has its top at 60, its header spans
                        // 20..60, so the bottom becomes min(40, 20) = 20 and the pinned header is
                        // drawn from -20 to 20.
                        bottom = Math.min(bottom, next.getTop() - groupHeight);
                        break;
                    }
                }
                drawHeader(c, parent, position, left, bottom - groupHeight, right, bottom);
            } else if (isFirstInGroup(position)) {
                // Headers that are not pinned fill the gap that getItemOffsets left above the
                // child.
                drawHeader(c, parent, position, left, child.getTop() - groupHeight, right, child.getTop());
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int position, int left, int top, int right, int bottom) {
        // The background is painted even when the callback returns no view.
        c.drawRect(left, top, right, bottom, backgroundPaint);
        String title = callback.getGroupTitle(position);
        // Without the cache, getGroupView is called on every draw for every header drawn.
        View header = cacheEnable ? headerCache.get(title) : null;
        if (header == null) {
            header = callback.getGroupView(position);
            if (header == null) {
                return;
            }
            if (cacheEnable) {
                headerCache.put(title, header);
            }
        }
        int width = right - left;
        int height = bottom - top;
        // A header with no layout params gets full width and groupHeight, because it is never
        // added to a parent.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, groupHeight));
        }
        // The view is measured and laid out to exactly the header rect only when its size differs,
        // so a cached view is not laid out again on every frame.
        if (header.getWidth() != width || header.getHeight() != height) {
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            header.layout(0, 0, width, height);
        }
        c.save();
        // The view draws at its own origin, so the canvas is moved to the header's corner and
        // restored afterwards.
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    public static class Builder {
        private final GroupHeaderCallback callback;
        private int groupHeight;
        private int groupBackground;
        private boolean sticky;
        private boolean cacheEnable;

        private Builder(GroupHeaderCallback callback) {
            this.callback = callback;
        }

        /**
         * init and create give the same builder. All options start at 0 or false, and a height of
         * 0 leaves no gap and no visible header.
         */
        public static Builder init(GroupHeaderCallback callback) {
            return new Builder(callback);
        }

        public static Builder create(GroupHeaderCallback callback) {
            return init(callback);
        }

        /**
         * Header height in pixels.
         */
        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        /**
         * Colour painted behind each header.
         */
        public Builder setGroupBackground(int groupBackground) {
            this.groupBackground = groupBackground;
            return this;
        }

        public Builder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public Builder setCacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        public GroupDecoration build() {
            return new GroupDecoration(this);
        }
    }
}
