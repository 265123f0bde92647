/*
 * Empty view contract that only inherits BaseView's methods.
 */
package com.priderex.duanhun.family.contract;

import com.priderex.xchat_android_library.base.BaseView;

public interface FamilyHonorView extends BaseView {

}
