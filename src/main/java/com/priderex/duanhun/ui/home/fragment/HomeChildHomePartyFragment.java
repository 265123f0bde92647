/*
 * Party tab of the home screen: a child fragment that hands its base class a party adapter and a
 * single-column vertical list. The presenter is bound through the annotation, and its results come
 * back through the recommend view interface.
 */
package com.priderex.duanhun.ui.home.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.ui.home.adapter.HomeChildHomePartyAdapter;
import com.priderex.duanhun.ui.home.presenter.HomeChildHomePartyPresenter;
import com.priderex.duanhun.ui.home.view.HomeItemAnimator;
import com.priderex.duanhun.ui.home.view.HomeRecommendView;
import com.priderex.xchat_android_core.home.bean.HomeParty;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;

/**
 * 首页-派对
 */
@PresenterBinding(value = HomeChildHomePartyPresenter.class)
public class HomeChildHomePartyFragment extends BaseHomeChildFragment<HomeRecommendView, HomeChildHomePartyPresenter, HomeParty> implements HomeRecommendView {

    @Override
    protected BaseQuickAdapter<HomeParty, ? extends BaseViewHolder> createAdapter() {
        return new HomeChildHomePartyAdapter();
    }

    @Override
    protected void prepareList() {
        // Each party gets one full-width row, and the home item animator handles item changes.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new HomeItemAnimator());
    }
}
