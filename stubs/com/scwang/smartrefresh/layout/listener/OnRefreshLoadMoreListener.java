// Stand-in for SmartRefreshLayout 1.x
// com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener (the library is not served
// here). Hears a RefreshLayout ask for a refresh and for the next page.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
