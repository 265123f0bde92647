/*
 * View contract that adds a single onRefresh2 callback to BaseView.
 */
package com.priderex.duanhun.family.contract;

import com.priderex.xchat_android_library.base.BaseView;

public interface FamilyDetailView extends BaseView {

    void onRefresh2();
}
