/*
 * Contract that toggles the loading indicator and the empty-state view separately.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.xchat_android_library.base.BaseView;

public interface BlackListStateView extends BaseView {
    void setLoadingVisible(boolean visible);

    void setEmptyVisible(boolean visible);
}
