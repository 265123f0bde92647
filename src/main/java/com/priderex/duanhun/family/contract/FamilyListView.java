/*
 * View contract that adds a single onLoadMore callback to BaseView.
 */
package com.priderex.duanhun.family.contract;

import com.priderex.xchat_android_library.base.BaseView;

public interface FamilyListView extends BaseView {

    void onLoadMore();
}
