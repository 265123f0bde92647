/*
 * Party home screen: a tab strip over a pager of room tabs, a reload placeholder, a search button
 * and a scrolling barrage of items. During view setup the presenter is attached and asked for
 * tabs; it answers through showTabs, which shows the reload view for an empty result or else fills
 * the pager and rebuilds the tab strip. Barrage items arrive through showTabItems, which replaces
 * them, and showSelectedTab, which appends one; showError drops items whose value matches its
 * argument. The barrage follows the lifecycle: it starts on resume and when shown, pauses on pause
 * and when hidden, and stops when the view is destroyed.
 */
package com.priderex.duanhun.ui.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.priderex.duanhun.ui.home.adapter.HomeBarrageAdapter;
import com.priderex.duanhun.ui.home.adapter.TabPagerAdapter;
import com.priderex.duanhun.ui.home.presenter.PartyHomePresenter;
import com.priderex.duanhun.ui.home.view.HomeTabView;
import com.priderex.duanhun.ui.item.ListItem;
import com.priderex.duanhun.ui.search.SearchActivity;
import com.priderex.duanhun.ui.widget.barrage.BarrageView;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@PresenterBinding(value = PartyHomePresenter.class)
public class PartyHomeFragment extends BaseMvpFragment<HomeTabView, PartyHomePresenter> implements HomeTabView {

    @BindView(R.id.mi_room_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.vp_room)
    ViewPager mViewPager;
    @BindView(R.id.v_reload)
    View vReload;
    @BindView(R.id.v_content)
    View vContent;
    /**
     * Set by the view binder and cleared to null on unbind, which is why the lifecycle callbacks
     * below check it before use.
     */
    @BindView(R.id.barrage_view)
    BarrageView<ListItem> mBarrageView;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_party_home;
    }

    @Override
    public void onFindViews() {
        // The presenter is attached before refreshTabs so that the result can be delivered back to
        // showTabs and setTabsLoading.
        getMvpPresenter().attachMvpView(this);
        getMvpPresenter().refreshTabs();
        // Items from showTabItems and showSelectedTab are drawn through this adapter.
        mBarrageView.setAdapter(new HomeBarrageAdapter());
    }

    @Override
    public void initiate() {
    }

    @Override
    public void showTabs(ArrayList<TabInfo> tabs) {
        // When the result has no tabs, the content is hidden behind the reload view; tapping that
        // view calls fetchMainTabData to try again.
        if (CollectionUtils.isEmpty(tabs)) {
            vReload.setVisibility(View.VISIBLE);
            vContent.setVisibility(View.GONE);
        } else {
            vReload.setVisibility(View.GONE);
            vContent.setVisibility(View.VISIBLE);
            // The cast is valid because this method is the only place in the class that sets the
            // pager's adapter, and it always sets a TabPagerAdapter.
            final TabPagerAdapter adapter = (TabPagerAdapter) mViewPager.getAdapter();

            // The first non-empty result creates the pager adapter; later results reuse it and
            // only swap its tab list, then notify it.
            if (adapter == null) {
                TabPagerAdapter tabAdapter = new TabPagerAdapter(getChildFragmentManager(), tabs);
                mViewPager.setAdapter(tabAdapter);
            } else {
                adapter.setTabs(tabs);
                adapter.notifyDataSetChanged();
            }
            // Keeps one page on each side of the current tab alive.
            mViewPager.setOffscreenPageLimit(1);

            // A new navigator is built on every non-empty result because its adapter captures this
            // call's tabs list, which supplies both the count and the titles.
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdjustMode(false);
            commonNavigator.setLeftPadding((int) getResources().getDimension(R.dimen.dp_15));
            commonNavigator.setRightPadding((int) getResources().getDimension(R.dimen.dp_15));
            commonNavigator.setTitleDivider(ContextCompat.getDrawable(mContext, R.drawable.h_space_10_divider));
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return tabs.size();
                }

                @Override
                public PagerTitleView getTitleView(Context context, final int index) {
                    // Titles use text size 14 and a 28dp minimum height, the same height as the
                    // indicator line, and switch from the muted colour to the highlight colour
                    // when selected.
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(tabs.get(index).getName());
                    simplePagerTitleView.setTextSize(14);
                    simplePagerTitleView.setMinHeight((int) context.getResources().getDimension(R.dimen.dp_28));
                    simplePagerTitleView.setNormalColor(Color.parseColor("#FF816991"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#FFDD69F0"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点击切换
                            mViewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public PagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MATCH_EDGE makes the highlight span the title's width; with a 999dp corner
                    // radius and a 28dp line, it is drawn in the selected colour's RGB at alpha
                    // 0x33, behind the title.
                    indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                    indicator.setRoundRadius(DensityUtil.dpToPx(context, 999));
                    indicator.setLineHeight((int) context.getResources().getDimension(R.dimen.dp_28));
                    indicator.setColors(Color.parseColor("#33DD69F0"));
                    // A colour value of 0 is fully transparent, so no background shows behind the
                    // strip.
                    indicator.setBGColors(0);
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    indicator.setLayoutParams(params);
                    return indicator;
                }
            });
            mIndicator.setNavigator(commonNavigator);
            MagicIndicatorHelper.bind(mIndicator, mViewPager);// 将MagicIndicator和ViewPager绑定起来
        }
    }

    @Override
    public void setTabsLoading(boolean loadingOnly) {
        if (loadingOnly) {
            getDialogManager().showLoading(getActivity(), getString(R.string.loading));
        } else {
            getDialogManager().dismissLoading();
        }
    }

    @OnClick(R.id.v_reload)
    public void onViewClicked() {
        // Retries the tab request from the reload placeholder.
        getMvpPresenter().fetchMainTabData();
    }

    @OnClick(R.id.v_search)
    public void onSearchViewClicked() {
        //跳转到搜索界面 SearchActivity
        SearchActivity.start(getActivity());
    }

    @OnClick(R.id.barrage_view)
    public void onBarrageViewClicked() {
        //跳转到房间热聊界面
        if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()){
            ToastUtils.show(getString(R.string.adoles_model_toast));
        }else {
            PublicChatHallHomeActivity.start(getActivity());
        }
    }

    @Override
    public void showSelectedTab(ListItem item) {
        // Appends a single item to the running barrage.
        mBarrageView.addData(item);
    }

    @Override
    public void showTabItems(List<ListItem> items) {
        // Replaces all barrage items with the given list.
        mBarrageView.setNewData(items);
    }

    @Override
    public void showError(String error) {
        if (mBarrageView != null) {
            // Every item whose value equals the argument is removed, and i steps back after each
            // removal so the item that shifts into that slot is checked too. Example: values [a,
            // x, x, b] with x removes index 1, rechecks index 1 (the second x), removes it, and
            // leaves [a, b]. Objects.equals also matches a null argument against null values.
            for (int i = 0; i < mBarrageView.getData().size(); i++) {
                if (Objects.equals(mBarrageView.getData().get(i).getValue(), error)) {
                    mBarrageView.removeData(i);
                    i--;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // stop ends the barrage for good when the view goes away, while pause covers the fragment
        // being paused or hidden.
        if (mBarrageView != null) {
            mBarrageView.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBarrageView != null) {
            mBarrageView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBarrageView != null) {
            mBarrageView.pause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //在 fragment 被隐藏时停止弹幕
        if (mBarrageView != null) {
            // Showing the fragment again restarts the barrage, and hiding it only pauses the
            // barrage; isForeground comes from the base class.
            if (isForeground()) {
                mBarrageView.start();
            } else {
                mBarrageView.pause();
            }
        }
    }
}
