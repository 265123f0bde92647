/*
 * Fetches the blacklist from the BlackListManager singleton and passes the result or the failure
 * to the bound view.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.xchat_android_library.base.Presenter;

import java.util.List;

public class BlackListManagePresenter extends Presenter<BlackListDataView> {

    private BlackListManager blackListManager = BlackListManager.getInstance();


    void loadBlackList() {
        blackListManager.loadBlackListUsers().subscribe(this::onBlackListLoaded);
    }


    /**
     * Gets either the account list or an error; a non-null error goes to showError, otherwise the
     * list, possibly empty, goes to showBlackList.
     */
    private void onBlackListLoaded(List accounts, Throwable e) throws Exception {
        if (e != null){
            getMvpView().showError(e);
        } else {
            getMvpView().showBlackList(accounts);
        }

    }
}
