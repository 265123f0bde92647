/*
 * Callback contract for showing one FamilyInfo, an empty state, or an error message.
 */
package com.priderex.duanhun.home.view;

import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_library.base.BaseView;

public interface FamilyView extends BaseView {
    void showFamily(FamilyInfo familyInfo);

    void showEmpty();

    void showError(String msg);
}
