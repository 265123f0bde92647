/*
 * Marker view contract that adds nothing to BaseView.
 */
package com.priderex.duanhun.family.contract;

import com.priderex.xchat_android_library.base.BaseView;

public interface FamilyIncomeView extends BaseView {
}
