package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyNoticeView;

/**
 * 家族管理
 */
public class FamilyManagePresenter extends BaseMvpPresenter<FamilyNoticeView> {
}
