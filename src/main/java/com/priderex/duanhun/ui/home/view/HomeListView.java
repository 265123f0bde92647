/*
 * Shared contract for home lists of type T: toggle the refresh state, replace the whole list, or
 * update one item at a position.
 */
package com.priderex.duanhun.ui.home.view;

import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

public interface HomeListView<T> extends BaseView {
    void setRefreshing(boolean show);

    void showList(List<T> list);

    void updateItem(T t, int position);
}
