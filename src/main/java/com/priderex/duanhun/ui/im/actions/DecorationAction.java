/*
 * Chat input-panel action with a fixed icon and title that, when tapped, opens the decoration
 * store for the current chat's account, passed on as a numeric uid.
 */
package com.priderex.duanhun.ui.im.actions;

import com.priderex.duanhun.R;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class DecorationAction extends BaseAction {

    public DecorationAction() {
        super(R.drawable.icon_decoration_action, R.string.decoration_action);
    }

    @Override
    public void onClick() {
        DecorationStoreActivity.start(getActivity(), AccountUtils.toUid(getAccount()));
    }
}
