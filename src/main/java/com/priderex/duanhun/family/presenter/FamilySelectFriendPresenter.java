package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyMemberListView;

/**
 * 选择好友
 */
public class FamilySelectFriendPresenter extends BaseMvpPresenter<FamilyMemberListView> {
}
