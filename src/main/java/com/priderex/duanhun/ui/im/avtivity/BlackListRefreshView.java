/*
 * Contract for a refreshable list view: it toggles the refresh indicator and receives items with a
 * refresh flag.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.duanhun.ui.im.adapter.ListItemAdapter;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

public interface BlackListRefreshView extends BaseView {
    void setRefreshing(boolean refreshing);

    void showItems(boolean refresh, List<ListItemAdapter> items);
}
