/*
 * Friends tab of the home screen, shown as a two-column staggered list of HomeExpansion items; the
 * base class receives the adapter and list setup from the two overrides. Calling setupList asks
 * the presenter for labels, and the presenter answers through showLabels, which opens a filter
 * popup. A choice made in the popup is handed back to the presenter, followed by a refresh.
 * showTitle and applyPendingUpdate show and dismiss the shared loading dialog.
 */
package com.priderex.duanhun.ui.home.fragment;

import android.support.v7.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.home.adapter.HomeChildFindFriendAdapter;
import com.priderex.duanhun.ui.home.pop.LabelFilterPopup;
import com.priderex.duanhun.ui.home.presenter.HomeChildFriendPresenter;
import com.priderex.duanhun.ui.home.view.HomeExpansionView;
import com.priderex.duanhun.ui.home.view.HomeItemAnimator;
import com.priderex.xchat_android_core.home.bean.HomeExpansion;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;

import java.util.List;

/**
 * 首页-好友
 */
@PresenterBinding(value = HomeChildFriendPresenter.class)
public class HomeChildFriendFragment extends BaseHomeChildFragment<HomeExpansionView, HomeChildFriendPresenter, HomeExpansion> implements HomeExpansionView {

    private LabelFilterPopup popup;

    @Override
    protected BaseQuickAdapter<HomeExpansion, ? extends BaseViewHolder> createAdapter() {
        return new HomeChildFindFriendAdapter();
    }

    @Override
    protected void prepareList() {
        // The same 10dp padding goes on the left and right, with none on top or bottom, so both
        // staggered columns sit inset from the screen edges.
        int padding = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new HomeItemAnimator());
    }

    /**
     * Asks the presenter for the labels; they open in the filter popup (showLabels).
     */
    public void setupList() {
        getMvpPresenter().loadLabels();
    }

    @Override
    public void showLabels(List<LabelInfo> labels) {
        // The popup is built once and kept in the field, so the select listener is attached only
        // on the first call; later calls just replace the labels and show the same popup again.
        if (popup == null) {
            popup = new LabelFilterPopup(mContext);
            popup.setOnSelectListener(this::onLabelsSelected);
        }
        popup.setLabels(labels);
        popup.showPopupWindow();
    }

    private void onLabelsSelected(List<com.priderex.xchat_android_core.user.bean.UserLabel> labels) {
        // The selection is passed to the presenter before refresh is requested, so the presenter
        // already holds the new labels when it reloads.
        getMvpPresenter().setSelectedLabels(labels);
        getMvpPresenter().refresh();
    }

    @Override
    public void showTitle(String title) {
        getDialogManager().showLoading(getActivity(), title);
    }

    @Override
    public void applyPendingUpdate() {
        getDialogManager().dismissLoading();
    }
}
