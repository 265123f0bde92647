/*
 * Hosts the home screen: a header with a banner, up to six top-room cards and shortcut icons sits
 * above a three-tab pager of friend, party and dynamic child fragments, with pull-to-refresh.
 * initiate builds the tabs and asks HomePresenter for data; the presenter answers through the
 * HomePageView callbacks, which fill the cards and banner, open rooms or pages, and show dialogs.
 * The fragments list fixes tab order (index 0 friend, 1 party, 2 dynamic), and the page listeners,
 * click handling and HomeEventHandler delegation all rely on that order. Registration with
 * EventBus lasts from onCreate to onDestroy.
 */
package com.priderex.duanhun.ui.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.common.TabFragmentPagerAdapter;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.community.ui.home.HomeChildDynamicFragment;
import com.priderex.duanhun.community.ui.home.HomeEventHandler;
import com.priderex.duanhun.rookieic.RookieicDialog;
import com.priderex.duanhun.ui.home.HomePlaceholder;
import com.priderex.duanhun.ui.home.pop.SortSelectPop;
import com.priderex.duanhun.ui.home.presenter.HomePresenter;
import com.priderex.duanhun.ui.home.view.HomePageView;
import com.priderex.duanhun.ui.home.view.HomeRankCardView;
import com.priderex.duanhun.ui.search.SearchActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.title.ScaleTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.priderex.duanhun.room.adapter.BannerAdapter;
import com.priderex.duanhun.room.widget.DotIndicatorDrawable;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.priderex.xchat_android_core.home.bean.HomeTop;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@PresenterBinding(value = HomePresenter.class)
public class HomeFragment extends BaseMvpFragment<HomePageView, HomePresenter> implements HomeEventHandler, HomePageView {

    @BindView(R.id.iv_rookieic_room_in)
    ImageView ivRookieicRoomIn;
    @BindView(R.id.v_top)
    View vTop;
    @BindView(R.id.v_exitUntilCollapsed)
    View vExitUntilCollapsed;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_open_room)
    ImageView ivOpenRoom;
    @BindView(R.id.iv_rank)
    ImageView ivRank;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.app_coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_icon_filter_more)
    ImageView ivIconFilterMore;
    @BindView(R.id.v_filter)
    LinearLayout vFilter;

    @BindView(R.id.iv_icon_dynamic_filter)
    ImageView ivIconDynamicFilter;
    @BindView(R.id.tv_dynamic_filter)
    TextView tvDynamicFilter;
    @BindView(R.id.v_dynamic_filter)
    LinearLayout vDynamicFilter;

    @BindView(R.id.v_rank_row_2)
    LinearLayout vRankRow2;

    @BindView(R.id.mBanner)
    com.priderex.duanhun.ui.widget.Banner mBanner;

    @BindViews({R.id.v_top1, R.id.v_top2, R.id.v_top3, R.id.v_top4, R.id.v_top5, R.id.v_top6})
    List<HomeRankCardView> vTops;

    /**
     * Tab pages in pager order; initTabs fills it and every index-based lookup in this class reads
     * it.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private HomeChildFriendFragment tabListFragment;
    private HomeChildHomePartyFragment tabPartyFragment;
    private HomeChildDynamicFragment dynamicFragment;
    /**
     * Sort last chosen in the dynamic-tab popup; 1 means hottest and any other value means newest,
     * and it is passed back to the popup on the next open.
     */
    private int filterType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so that HomePlaceholder events reach
        // onCreateRoom only while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initiate() {
        getMvpPresenter().attachMvpView(this);
        initTabs();
        // Calling showTopRooms(null) and showBanners(null) right after this blanks all six cards,
        // hides the second card row and hides the banner until the presenter delivers data.
        getMvpPresenter().reloadHomeData();
        getMvpPresenter().postUserInfoCompleteEvent();
        showTopRooms(null);
        showBanners(null);

        // Lets pull-to-refresh follow how far the collapsing app bar has scrolled.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> HomeFragment.this.onAppBarOffsetChanged(appBarLayout, i));
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Refresh is enabled only when the app bar is fully expanded (offset 0) or a refresh is
        // already running; at an offset such as -120 it is disabled, so a downward drag expands
        // the bar instead of starting a refresh.
        if (refreshLayout != null) refreshLayout.setEnabled(verticalOffset >= 0 || refreshLayout.isRefreshing());
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onFindViews() {
    }

    private void initTabs() {
        // Child fragments restored by the child FragmentManager are reused before any new ones are
        // created, so a recreated screen does not get a second set of tab fragments.
        List<Fragment> temps = getChildFragmentManager().getFragments();
        for (Fragment f : temps) {
            if (f instanceof HomeChildFriendFragment) {
                tabListFragment = (HomeChildFriendFragment) f;
            } else if (f instanceof HomeChildHomePartyFragment) {
                tabPartyFragment = (HomeChildHomePartyFragment) f;
            } else if (f instanceof HomeChildDynamicFragment) {
                dynamicFragment = (HomeChildDynamicFragment) f;
            }
        }
        if (tabListFragment == null) tabListFragment = new HomeChildFriendFragment();
        if (tabPartyFragment == null) tabPartyFragment = new HomeChildHomePartyFragment();
        if (dynamicFragment == null) dynamicFragment = HomeChildDynamicFragment.newInstance();

        fragments.clear();
        fragments.add(tabListFragment);
        fragments.add(tabPartyFragment);
        fragments.add(dynamicFragment);

        String[] titles = new String[] {"扩列", "轰趴", "动态"};

        //setup pager & indicator
        viewPager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        // Shows the friend filter only on page 0 and the dynamic sort filter only on page 2.
        // Because it is added before setCurrentItem(1), the first selection already hides both
        // filters.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                vFilter.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                vDynamicFilter.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }
        });

        //magic indicator
        final int padding = (int) getResources().getDimension(R.dimen.dp_13);
        int magicIndicatorPadding = (int) getResources().getDimension(R.dimen.dp_3);
        magicIndicator.setPadding(magicIndicatorPadding, 0, magicIndicatorPadding, 0);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Titles keep their own widths instead of being stretched evenly across the indicator.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int i) {
                ScaleTitleView titleView = new ScaleTitleView(context);
                titleView.setText(titles[i]);
                titleView.setTextSize(17);
                // At text size 17, a minimum scale of 14/17 (about 0.82) makes unselected titles
                // look about size 14.
                titleView.setMinScale(14 * 1.0f / 17);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setNormalColor(Color.parseColor("#FF816991"));
                titleView.setSelectedColor(Color.parseColor("#FFBEBEBE"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return titleView;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the titles; the scale and colour of the
                // titles are the only sign of the selected tab.
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);

        // A limit equal to the tab count (3) keeps all three child fragments alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        // Opens on the party tab.
        viewPager.setCurrentItem(1);

        // Added after the initial setCurrentItem(1), so onCommonEvent runs only for page changes
        // that come later.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onCommonEvent();
            }
        });
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(() -> refreshData());
    }

    /**
     * Reloads the header data and also refreshes all three tabs, including the ones not on screen.
     */
    private void refreshData() {
        getMvpPresenter().reloadHomeData();

        if (tabListFragment != null) tabListFragment.getMvpPresenter().refresh();
        if (tabPartyFragment != null) tabPartyFragment.getMvpPresenter().refresh();
        if (dynamicFragment != null) dynamicFragment.reload();
    }

    @Override
    public void showMessage(String msg) {
        // Shows a progress dialog with the given text, and hideRefresh dismisses it.
        getDialogManager().showProgressDialog(getActivity(), msg);
    }

    @Override
    public void hideRefresh() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void showRoomId(long id) {
        AVRoomActivity.start(getActivity(), id);
    }

    @Override
    public void showEmpty() {
        SearchActivity.start(mContext);
    }

    @Override
    public void hideEmpty() {
        ToastUtils.show(getString(R.string.adoles_model_toast));
    }

    @Override
    public void setLoadingWithAction(final boolean certified, Runnable callback) {
        // The cancel button checks the current room only when the user is not certified; the OK
        // button opens the real-name web page.
        getDialogManager().showOkCancelDialog(
                getCertificationTip(),
                getString(R.string.go_to_certification),
                new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        if (!certified) {
                            getMvpPresenter().checkCurrentRoom();
                        }
                    }

                    @Override
                    public void onOk() {
                        // 未实名认证
                        CommonWebViewActivity.start(getContext(), UriProvider.getMengshengRealNamePage());
                    }
                });
    }

    @Override
    public void setLoading(boolean loading) {
        // The loading flag only toggles the rookie room-entry icon and its label.
        ivRookieicRoomIn.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Reads the label through getView(), so this must run after the view is created; the label
        // always copies the icon's visibility.
        getView().findViewById(R.id.tv_rookieic_room_in).setVisibility(ivRookieicRoomIn.getVisibility());
    }

    @Override
    public void showNetworkError() {
        new RookieicDialog(getActivity()).show();
    }

    @NonNull
    private String getCertificationTip() {
        return getString(R.string.tips_need_to_certification);
    }

    /**
     * Runs on the main thread and does the same work as tapping the open-room icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateRoom(HomePlaceholder placeholder) {
        getMvpPresenter().refreshUserInfo();
    }

    @OnClick({R.id.iv_rookieic_room_in, R.id.iv_open_room, R.id.v_filter, R.id.iv_rank, R.id.v_dynamic_filter, R.id.iv_search})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_rookieic_room_in:
                showNetworkError();
                break;
            case R.id.iv_open_room:
                //点击开体验派对
                getMvpPresenter().refreshUserInfo();
                break;
            case R.id.v_filter:
                // Acts only while the friend tab is showing, even if the filter view is clicked
                // during a page change.
                if (viewPager.getCurrentItem() == 0 && tabListFragment != null) {
                    tabListFragment.setupList();
                }
                break;
            case R.id.iv_rank:
                CommonWebViewActivity.start(mContext, UriProvider.getNewRankIndexl());
                break;
            case R.id.v_dynamic_filter:
                // The popup is anchored at the bottom-right of the sort control and is offered
                // only while the dynamic tab is showing.
                if (viewPager.getCurrentItem() == 2 && dynamicFragment != null) {
                    new SortSelectPop(
                            mContext,
                            filterType,
                            sort -> {
                                changeDynamicSort(sort);
                            }).setPopupGravity(Gravity.BOTTOM|Gravity.RIGHT).showPopupWindow(vDynamicFilter);
                }
                break;
            case R.id.iv_search:
                getMvpPresenter().checkJuvenileMode();
                break;
        }
    }

    /**
     * Stores the choice first so the next popup opens with it, then updates the label and re-sorts
     * the dynamic tab.
     */
    private void changeDynamicSort(int sort) {
        filterType = sort;
        if (sort == 1) {
            tvDynamicFilter.setText("最热");
            dynamicFragment.sortByHot();
        } else {
            tvDynamicFilter.setText("最新");
            dynamicFragment.sortByNew();
        }
    }

    @Override
    public void showTopRooms(List<HomeTop> tops) {
        vTops.get(0).setupView(tops != null && tops.size() > 0 ? tops.get(0) : null);
        vTops.get(1).setupView(tops != null && tops.size() > 1 ? tops.get(1) : null);
        vTops.get(2).setupView(tops != null && tops.size() > 2 ? tops.get(2) : null);
        vRankRow2.setVisibility(tops != null && tops.size() > 3 ? View.VISIBLE : View.GONE);
        vTops.get(3).setupView(tops != null && tops.size() > 3 ? tops.get(3) : null);
        vTops.get(4).setupView(tops != null && tops.size() > 4 ? tops.get(4) : null);
        vTops.get(5).setupView(tops != null && tops.size() > 5 ? tops.get(5) : null);
    }

    @Override
    public void showBanners(@Nullable List<BannerInfo> urls) {
        // A null or empty list hides the banner. Otherwise every call builds a new adapter with a
        // play delay of 3000 and an animation duration of 500, then hands it the list.
        if (urls != null && urls.size() != 0) {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setHintView(new DotIndicatorDrawable(mContext, 0xffffffff, 0x4dffffff));
            BannerAdapter bannerAdapter = new BannerAdapter(new ArrayList<>(), mContext, false);
            mBanner.setAdapter(bannerAdapter);
            mBanner.setPlayDelay(3000);
            mBanner.setAnimationDurtion(500);
            bannerAdapter.setBanners(urls);
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBannerVisible(boolean visible) {
        // Only starts or stops the refresh spinner. The null check covers calls that arrive after
        // the views have been released.
        if (refreshLayout != null) refreshLayout.setRefreshing(visible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing this fragment does not notify its child fragments on its own, so the
        // change is passed to each tab here.
        super.onHiddenChanged(hidden);
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Passes the refresh to the current page only if it handles home events; the size check
        // guards against an index with no page.
        int currentIndex = viewPager.getCurrentItem();
        if (fragments.size() > currentIndex) {
            Fragment fragment = fragments.get(currentIndex);
            if (fragment instanceof HomeEventHandler) ((HomeEventHandler) fragment).onRefresh();
        }
    }

    @Override
    public boolean canLoadMore() {
        // Gives false when the current page cannot be found or does not handle home events.
        int currentIndex = viewPager.getCurrentItem();
        if (fragments.size() > currentIndex) {
            Fragment fragment = fragments.get(currentIndex);
            if (fragment instanceof HomeEventHandler) return ((HomeEventHandler) fragment).canLoadMore();
        }
        return false;
    }
}
