/*
 * Feeds the friend tab's list through the base presenter's load and rotation cycle, building each
 * request from the labels last stored by setSelectedLabels. It also loads and caches the label
 * catalogue for the filter. A stored label choice takes effect on the next fetch, because
 * createObservable reads it each time.
 */
package com.priderex.duanhun.ui.home.presenter;

import com.priderex.duanhun.ui.home.view.HomeExpansionView;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.HomeExpansion;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeChildFriendPresenter extends BaseHomeChildPresenter<HomeExpansionView, HomeExpansion> {

    private List<UserLabel> selectedLabels;
    private List<LabelInfo> allLabels;


    public HomeChildFriendPresenter() {
        // Six items per page, data stale after 3 minutes, type 120, two items pushed every 3 s, on
        // a 100 ms timer.
        super(6, 3 * 60L * 1000L, 120, 3 * 1000L, 2, 100);
    }

    public void setSelectedLabels(List<UserLabel> labelIds) {
        this.selectedLabels = labelIds;
    }

    @Override
    protected Single<List<HomeExpansion>> createObservable() {
        String classify = null;
        List<String> labels = new ArrayList<>();
        if (selectedLabels != null) {
            for (UserLabel userLabel : selectedLabels) {
                // Gender-type labels go to classify and the rest go to labels. With several gender
                // labels the last one wins. With no selection, classify stays null and labels
                // stays empty.
                if (userLabel.getLabelType() == LabelInfo.TYPE_GENDER) {
                    classify = String.valueOf(userLabel.getLabelId());
                } else {
                    labels.add(String.valueOf(userLabel.getLabelId()));
                }
            }
        }
        return HomeModel.get().getHomeExpansion(classify, 1, type, labels)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public void loadLabels() {
        // Only a successful load fills the cache, so after an error the next call requests the
        // catalogue again.
        if (allLabels != null) {
            mMvpView.showLabels(allLabels);
        } else {
            UserLabelModel.get().getAllEnableLabel()
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<List<LabelInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mMvpView.showTitle("请稍后...");
                        }

                        @Override
                        public void onSuccess(List<LabelInfo> list) {
                            // applyPendingUpdate is called on both success and error, after the
                            // title set in onSubscribe.
                            mMvpView.applyPendingUpdate();
                            allLabels = list;
                            mMvpView.showLabels(list);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mMvpView == null) return;
                            mMvpView.applyPendingUpdate();
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }
}
