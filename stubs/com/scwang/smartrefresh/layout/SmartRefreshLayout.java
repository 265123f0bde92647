// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.SmartRefreshLayout (the
// library is not served here). Wraps a scrolling content view: pulling down while the content is
// at its top asks the listener to refresh, pulling up while it is at its end asks it to load more
// (when enabled). One request at a time each, until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean pulled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    /** The scrolling view inside (a list or scroll view), else the first child. */
    private View getContent() {
        View scrolling = findScrolling(this);
        if (scrolling != null) {
            return scrolling;
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private static View findScrolling(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView || child instanceof AbsListView
                    || child instanceof ScrollView || child instanceof NestedScrollView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findScrolling((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen here before the content scrolls, so a pull is noticed whatever the content does.
        handlePull(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void handlePull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulled || listener == null) {
                    break;
                }
                float dy = ev.getY() - downY;
                View content = getContent();
                if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    pulled = true;
                    if (!refreshing && !loadingMore) {
                        refreshing = true;
                        listener.onRefresh(this);
                    }
                } else if (dy < -touchSlop && enableLoadMore
                        && (content == null || !content.canScrollVertically(1))) {
                    pulled = true;
                    if (!refreshing && !loadingMore) {
                        loadingMore = true;
                        listener.onLoadMore(this);
                    }
                }
                break;
            default:
                break;
        }
    }
}
