/*
 * Contract for the tab screen: the tab list, the items of a tab, the selected tab, the tab loading
 * state and error text.
 */
package com.priderex.duanhun.ui.home.view;

import com.priderex.duanhun.ui.item.ListItem;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface HomeTabView extends BaseView {

    void showSelectedTab(ListItem selectedTabItem);

    void showError(String error);

    void showTabs(ArrayList<TabInfo> tabs);

    void showTabItems(List<ListItem> itemList);

    void setTabsLoading(boolean isLoading);
}
