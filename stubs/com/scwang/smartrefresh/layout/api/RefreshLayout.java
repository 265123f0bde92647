// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.api.RefreshLayout (the
// library is not served here). A layout that refreshes its content on a pull down and loads more
// on a pull up at the end.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** The refresh asked for is over. */
    RefreshLayout finishRefresh();

    /** The load asked for is over. */
    RefreshLayout finishLoadMore();
}
