/*
 * Builds the community home screen: a banner on top, a gender selector, and three tabs (recommend,
 * hot, new), each holding a DynamicCommonFragment in a ViewPager. initiate sets up the tabs and
 * then requests banners. The pager adapter records the page being shown in currentFragment, and
 * onRefresh and canLoadMore are forwarded to that page. Picking a gender in the popup updates the
 * label and passes the new gender to every DynamicCommonFragment held by the child fragment
 * manager; each of those pages then reloads its first page.
 */
package com.priderex.duanhun.community.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.entity.GenderType;
import com.priderex.duanhun.community.entity.HomeListType;
import com.priderex.duanhun.community.ui.BaseCommunityFragment;
import com.priderex.duanhun.room.adapter.BannerAdapter;
import com.priderex.duanhun.room.widget.DotIndicatorDrawable;
import com.priderex.duanhun.ui.widget.Banner;
import com.priderex.duanhun.ui.widget.title.ScaleTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic Home
 */
public class DynamicHomeFragment extends BaseCommunityFragment implements HomeEventHandler {

    @BindView(R.id.mBanner)
    Banner mBanner;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_sex)
    TextView textView;
    @BindView(R.id.v_sex)
    LinearLayout vSex;

    /**
     * 当前的tab
     */
    private Fragment currentFragment;

    /**
     * 性别选择
     */
    private SexSelectorPop sexSelectorPop;

    public static DynamicHomeFragment newInstance() {
        return new DynamicHomeFragment();
    }

    @Override
    public void initiate() {
        initTabs();
        loadBanners();
    }

    private void initTabs() {
        // tabs and types are parallel arrays: pager position i shows title tabs[i] and lists
        // types[i]. Both arrays must keep the same length and order.
        String[] tabs = new String[]{
                getString(R.string.community_dynamic_sort_recommend),
                getString(R.string.community_dynamic_sort_hot),
                getString(R.string.community_dynamic_sort_new)
        };
        HomeListType[] types = new HomeListType[]{
                HomeListType.RECOMMEND,
                HomeListType.HOT,
                HomeListType.NEW
        };

        // Uses the child fragment manager because the pages are nested inside this fragment.
        // updateSex later reads the pages back from that same manager.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return DynamicCommonFragment.newInstance(types[position]);
            }

            @Override
            public int getCount() {
                return types.length;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // The pager calls setPrimaryItem for the page it is showing, so currentFragment
                // follows the visible tab.
                currentFragment = (Fragment) object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires the shared common event on each tab change, as the child lists do when
                // they scroll.
                onCommonEvent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With a limit equal to the tab count, every page stays alive once created. This is why
        // updateSex can reach each list that has been built.
        viewPager.setOffscreenPageLimit(tabs.length);

        // tabs
        final int padding = (int) getResources().getDimension(R.dimen.dp_8);
        final int margin = (int) getResources().getDimension(R.dimen.dp_7);
        magicIndicator.setPadding(margin, 0, margin, 0);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int i) {
                ScaleTitleView titleView = new ScaleTitleView(context);
                titleView.setText(tabs[i]);
                titleView.setTextSize(16);
                titleView.setMinScale(1f);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setNormalColor(Color.parseColor("#FF816991"));
                titleView.setSelectedColor(Color.parseColor("#FFFFFFFF"));
                // Tapping a title moves the pager to that tab index.
                titleView.setOnClickListener(view -> selectTitle(i, view));
                return titleView;
            }

            private void selectTitle(int i, View view) {
                viewPager.setCurrentItem(i);
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                // No indicator is supplied for the navigator; only the titles are drawn.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.community_fragment_dynamic_home;
    }

    /**
     * 选择性别
     */
    @OnClick(R.id.v_sex)
    public void onViewClicked() {
        if (sexSelectorPop == null) {
            // The popup is created on the first tap and reused afterwards. It starts at the
            // default gender and reports each choice through updateSex.
            sexSelectorPop = new SexSelectorPop(mContext, GenderType.DEFAULT, this::updateSex);
        }
        // The popup is anchored to the selector view with bottom-right gravity.
        sexSelectorPop.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT)
                .showPopupWindow(vSex);
    }

    private void updateSex(GenderType type) {
        // Any value other than MAN or WOMEN, including DEFAULT, shows the generic label.
        switch (type) {
            case MAN:
                textView.setText(getString(R.string.community_dynamic_sex_man));
                break;

            case WOMEN:
                textView.setText(getString(R.string.community_dynamic_sex_women));
                break;

            default:
                textView.setText(getString(R.string.community_sex));
                break;
        }

        // The list may hold other fragment types, so only DynamicCommonFragment pages receive the
        // gender. A page created later starts from its own DEFAULT value instead.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DynamicCommonFragment) {
                    ((DynamicCommonFragment)fragment).setGender(type);
                }
            }
        }
    }

    private void loadBanners() {
        CommunityModel.getInstance()
                .getBanners()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(this::showBanners);
    }

    public void showBanners(@Nullable List<BannerInfo> infos) {
        // A null or empty result hides the banner. Otherwise the banner is set up again on every
        // call, with a new indicator and adapter.
        if (infos == null || infos.size() == 0) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setHintView(new DotIndicatorDrawable(mContext, 0xffffffff, 0x4dffffff));
            // The adapter starts with an empty list and receives the banners only after it is
            // attached to the banner.
            BannerAdapter adapter = new BannerAdapter(new ArrayList<>(), mContext, false);
            mBanner.setAdapter(adapter);
            mBanner.setPlayDelay(3000);
            mBanner.setAnimationDurtion(500);
            adapter.setBanners(infos);
        }
    }

    @Override
    public void onRefresh() {
        // Does nothing until the pager has reported a primary page.
        if (currentFragment != null && currentFragment instanceof HomeEventHandler) {
            ((HomeEventHandler)currentFragment).onRefresh();
        }
    }

    @Override
    public boolean canLoadMore() {
        if (currentFragment != null && currentFragment instanceof HomeEventHandler) {
            return ((HomeEventHandler)currentFragment).canLoadMore();
        }
        // Until a page is shown, there is nothing to load more from.
        return false;
    }
}
