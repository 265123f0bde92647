/*
 * View contract for a fans list: the loaded and follow-state callbacks receive a FansListInfo, and
 * the failure callbacks receive an error string.
 */
package com.priderex.duanhun.family.contract;

import com.priderex.xchat_android_core.user.bean.FansListInfo;
import com.priderex.xchat_android_library.base.BaseView;

public interface FansView extends BaseView {

    void onFansLoaded(FansListInfo fansListInfo);

    void onFansLoadFailed(String error);

    void onFollowStateChanged(FansListInfo fansListInfo);

    void onFollowFailed(String error);
}
