/*
 * Marker view contract that declares no methods of its own.
 */
package com.priderex.duanhun.family.contract;

import com.priderex.xchat_android_library.base.BaseView;

public interface FamilyNoticeView extends BaseView {
}
