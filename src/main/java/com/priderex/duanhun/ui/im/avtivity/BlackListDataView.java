/*
 * Contract for a black-list screen's view: it receives either the loaded user infos or the error
 * that stopped loading.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.xchat_android_library.base.BaseView;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface BlackListDataView extends BaseView {
    void showError(Throwable throwable);

    void showBlackList(List<NimUserInfo> userInfos);
}
