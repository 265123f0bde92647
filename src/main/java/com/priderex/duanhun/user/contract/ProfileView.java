/*
 * Callbacks a profile screen implements: loading state, the user's info, follow outcomes and
 * follow state, refresh completion and text messages.
 */
package com.priderex.duanhun.user.contract;

import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.BaseView;

public interface ProfileView extends BaseView {
    void showLoading();

    void hideLoading();

    void showUserInfo(UserInfo userInfo);

    void showToast(String message);

    void onFollowSuccess();

    void onFollowFailed();

    void onRefreshDone();

    void showFollowState(Boolean isFollowed);

    void setFollowed(boolean attentionStatus);

    void showMessage(String message);
}
