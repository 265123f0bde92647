/*
 * Runs block and unblock requests through BlackListManager and reports each outcome to the view. A
 * call counts as successful exactly when no throwable arrives.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.xchat_android_library.base.BaseMvpPresenter;

public class AddBlackListPresenter extends BaseMvpPresenter<BlackListStateView> {

    private BlackListManager blackListManager = BlackListManager.getInstance();


    void addToBlackList(String account) {
        blackListManager.addToBlackList2(account)
                .subscribe((aBoolean, throwable) -> onAddDone(aBoolean, throwable));
    }

    private void onAddDone(Boolean aBoolean, Throwable throwable) throws Exception {
        // The Boolean result is ignored; only the absence of an error counts as success.
        getMvpView().setLoadingVisible(throwable == null);
    }

    void removeFromBlackList(String account) {
        blackListManager.removeFromBlackList2(account)
                .subscribe((aBoolean, throwable) -> onRemoveDone(aBoolean, throwable));
    }

    private void onRemoveDone(Boolean aBoolean, Throwable throwable) throws Exception {
        getMvpView().setEmptyVisible(throwable == null);
    }
}
