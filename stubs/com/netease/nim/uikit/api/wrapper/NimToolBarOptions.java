// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the toolbar of
// the UIKit's screens: with a back arrow.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

public class NimToolBarOptions extends ToolBarOptions {

    public NimToolBarOptions() {
        isNeedNavigate = true;
        navigateId = android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material;
    }
}
