/*
 * Empty view contract with no methods beyond BaseView's.
 */
package com.priderex.duanhun.family.contract;

import com.priderex.xchat_android_library.base.BaseView;

public interface FamilyMemberListView extends BaseView {
}
