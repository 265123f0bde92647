/*
 * Pages through a user's works list 20 items at a time, with pageIndex holding the next page to
 * request. A refresh resets it to page 1 before the request. The page advances only after a
 * successful response reaches an attached view, so a non-refresh call after a failure asks for the
 * same page again. likeWork sends a like request without observing its outcome.
 */
package com.priderex.duanhun.user.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.user.contract.WorksView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 用户个人主页作品列表Presenter
 */
public class PersonalHomepageVoiceListPresenter extends BaseMvpPresenter<WorksView> {

    /**
     * Page numbers start at 1 and hold the next page to fetch.
     */
    private int pageIndex = 1;

    /**
     * 加载作品列表
     */
    public void loadWorks(final long otherUid, boolean isCache, final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        // Sends the current uid, the viewed user's uid, the page, a fixed page size of 20, the
        // login ticket and the cache flag.
        FCModel.get().getWorksList(AuthModel.get().getCurrentUid(),
                otherUid,
                pageIndex,
                20,
                AuthModel.get().getTicket(),
                isCache)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object list) {
                        handleWorks((List<PersonalHomepageWorksListInfo>) list);
                    }

                    public void handleWorks(List<PersonalHomepageWorksListInfo> list) {
                        if (getMvpView() != null) {
                            getMvpView().showWorks(list, isRefresh);
                            // The page advances only while a view is attached, so a response that
                            // arrives after the view detaches does not skip a page.
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            // On failure the has-more flag is set to the isRefresh value and
                            // pageIndex stays as it was. The error message is toasted even when no
                            // view is attached.
                            getMvpView().setHasMore(isRefresh);
                        }
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 点赞作品
     */
    public void likeWork(String id) {
        // Subscribes with no callbacks, so the result of the like never reaches the presenter or
        // the view.
        FCModel.get().worksLike(id).subscribe();
    }

}
