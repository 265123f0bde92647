package com.priderex.duanhun.ui.im.actions;

import com.priderex.duanhun.R;
import com.priderex.duanhun.luckymoney.view.LuckyMoneyCreationActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class LuckyMoneyAction extends BaseAction {

    public LuckyMoneyAction() {
        this(R.drawable.icon_lucky_money_action, R.string.action_red_packet);
    }

    protected LuckyMoneyAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        LuckyMoneyCreationActivity.start(getActivity());
    }
}
