/*
 * Contract for the expansion list screen: a home list of HomeExpansion items, plus a title, label
 * chips and applying a pending update.
 */
package com.priderex.duanhun.ui.home.view;

import com.priderex.xchat_android_core.home.bean.HomeExpansion;
import com.priderex.xchat_android_core.user.bean.LabelInfo;

import java.util.List;

public interface HomeExpansionView extends HomeListView<HomeExpansion> {
    void showTitle(String title);

    void showLabels(List<LabelInfo> list);

    void applyPendingUpdate();
}
