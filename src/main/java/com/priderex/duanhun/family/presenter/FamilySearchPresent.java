/*
 * Searches families by keyword with paging. searchFamilies stores the keyword and starts at page
 * 1, and loadMoreFamilies requests the stored page with that same keyword. A loading flag rejects
 * a call while another is pending and is cleared on success or error. A success also advances the
 * page and unwraps the response to its family list.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyIncomeView;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.response.familyPlaza.RespFamily;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class FamilySearchPresent extends BaseMvpPresenter<FamilyIncomeView> {

    /**
     * The keyword reused by load-more. It stays null until searchFamilies is called.
     */
    private String mKeyWord;
    /**
     * Page to request next. For example, after page 1 succeeds it holds 2, so load-more asks for
     * page 2.
     */
    private int page;
    private boolean loading;

    public FamilySearchPresent() {
        mKeyWord = null;
        page = 1;
        loading = false;
    }

    public Single<List<FamilyInfo>> searchFamilies(String keyword) {
        this.mKeyWord = keyword;
        return requestFamilies(1);
    }

    public Single<List<FamilyInfo>> loadMoreFamilies() {
        return requestFamilies(this.page);
    }

    private Single<List<FamilyInfo>> requestFamilies(int type) {
        // A pending request makes this call fail immediately.
        if (loading) {
            return Single.error(new Throwable("加载中,请稍后..."));
        }
        // type is the page number, stored before the request is built.
        page = type;
        loading = true;
        // Sends the stored keyword with the page; the result is bound to the presenter's destroy
        // event.
        return FamilyModel.Instance().searchFamilyInfos(mKeyWord, page)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function() {
                    public SingleSource<? extends List<FamilyInfo>> onFamiliesLoaded(RespFamily respFamily) throws Exception {
                        // Clears the flag and advances the page before emitting just the family
                        // list.
                        loading = false;
                        page++;
                        return Single.just(respFamily.getFamilys());
                    }

                    @Override
                    public Object apply(Object o) throws Exception {
                        return onFamiliesLoaded((RespFamily) o);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    public void onError(Throwable throwable) throws Exception {
                        // Clears the flag on failure; the page stays the same, so a retry repeats
                        // it.
                        loading = false;
                    }

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }
                });
    }
}
