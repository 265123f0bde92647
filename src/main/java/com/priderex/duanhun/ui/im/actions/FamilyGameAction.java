/*
 * Chat input-panel action that opens the family game list screen when tapped.
 */
package com.priderex.duanhun.ui.im.actions;

import com.priderex.duanhun.R;
import com.priderex.duanhun.family.view.activity.FamilyGameListActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class FamilyGameAction extends BaseAction {

    public FamilyGameAction() {
        this(R.drawable.icon_family_game_action, R.string.action_family_game);
    }

    /**
     * Lets subclasses keep this click behaviour while supplying their own icon and title
     * resources.
     */
    protected FamilyGameAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        FamilyGameListActivity.start(getActivity());
    }
}
