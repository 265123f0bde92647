/*
 * Builds the community home screen: a two-page pager holding a dynamics list and an attention
 * list, with a scrollable tab strip above it. initiate reuses or creates the two child fragments
 * and keeps them in a shared list whose order matches the titles array. It then wires the pager,
 * the tab titles and the underline indicator together. Refresh and load-more requests are
 * forwarded to whichever page is currently shown, found by the pager's current index in that same
 * list.
 */
package com.priderex.duanhun.community.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.TabFragmentPagerAdapter;
import com.priderex.duanhun.community.entity.HomeListType;
import com.priderex.duanhun.community.ui.BaseCommunityFragment;
import com.priderex.duanhun.community.ui.release.ReleaseActivity;
import com.priderex.duanhun.ui.widget.title.ScaleTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;

import java.util.ArrayList;

public class CommunityHomeFragment extends BaseCommunityFragment implements HomeEventHandler {

    public static final String CLASS_NAME = "com.priderex.duanhun.community.ui.home.CommunityHomeFragment";
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private DynamicHomeFragment homeFragment;
    private DynamicCommonFragment attentionFragment;

    /**
     * Page list shared by the pager adapter and the event forwarders: index 0 is the dynamics page
     * and index 1 is the attention page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void initiate() {
        // After the fragment is recreated, the child fragment manager already holds the restored
        // pages. Picking them up here stops a second pair from being created next to the ones the
        // manager restores.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof DynamicHomeFragment) {
                homeFragment = (DynamicHomeFragment) fragment;
            } else if (fragment instanceof DynamicCommonFragment) {
                attentionFragment = (DynamicCommonFragment) fragment;
            }
        }

        // New instances are created only for pages that were not restored.
        if (homeFragment == null) {
            homeFragment = DynamicHomeFragment.newInstance();
        }
        if (attentionFragment == null) {
            attentionFragment = DynamicCommonFragment.newInstance(HomeListType.ATTENTION);
        }

        // Cleared first so that a repeated call does not leave four entries and shift the mapping
        // from index to page.
        fragments.clear();
        fragments.add(homeFragment);
        fragments.add(attentionFragment);

        // Titles must stay in the same order as the fragments list, since both the pager adapter
        // and the tab strip index into them by position.
        final String[] titles = {
                getString(R.string.community_home_tab_dynamic),
                getString(R.string.community_home_tab_attention)
        };

        viewPager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));

        // Each title gets the dp_8 dimension as padding on both sides, and the whole strip gets
        // dp_7. Both are cut down to whole pixels by the cast.
        final int tabPadding = (int) getResources().getDimension(R.dimen.dp_8);
        int indicatorPadding = (int) getResources().getDimension(R.dimen.dp_7);
        magicIndicator.setPadding(indicatorPadding, 0, indicatorPadding, 0);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                ScaleTitleView simplePagerTitleView = new ScaleTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(22);
                // 8/11 is about 0.727, and against the text size of 22 this ratio gives 16.
                simplePagerTitleView.setMinScale(8.f / 11);
                simplePagerTitleView.setPadding(tabPadding, 0, tabPadding, 0);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF816991"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFFFF"));
                // Tapping a title moves the pager, which in turn fires onPageSelected below.
                simplePagerTitleView.setOnClickListener(view -> onItemClick(index, view));
                return simplePagerTitleView;
            }

            private void onItemClick(int index, View view) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator2 indicator = new LinePagerIndicator2(context);
                indicator.setMode(LinePagerIndicator2.MODE_WRAP_CONTENT);
                indicator.setXOffset(DensityUtil.dp2px(context, 10.0f));
                indicator.setLineHeight(DensityUtil.dp2px(context, 3.5f));
                indicator.setRoundRadius(DensityUtil.dp2px(context, 1.75f));
                indicator.setColors(Color.parseColor("#FFDD69F0"));
                // -1 is MATCH_PARENT, so the indicator fills its container in both directions.
                indicator.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, whether it comes from a swipe or from a title tap.
                onCommonEvent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.v_release)
    public void onReleaseViewClicked() {
        ReleaseActivity.start(getActivity());
    }

    @Override
    public void onRefresh() {
        // Forwards the refresh to the page currently shown. The size check makes this a no-op if
        // the list is still empty or the index is past its end, and a page that is not a
        // HomeEventHandler is skipped.
        int index = viewPager.getCurrentItem();
        if (fragments != null && fragments.size() > index) {
            Fragment fragment = fragments.get(index);
            if (fragment instanceof HomeEventHandler) {
                ((HomeEventHandler) fragment).onRefresh();
            }
        }
    }

    /**
     * Uses the same lookup as onRefresh and returns false whenever no visible page can answer.
     */
    @Override
    public boolean canLoadMore() {
        int index = viewPager.getCurrentItem();
        if (fragments != null && fragments.size() > index) {
            Fragment fragment = fragments.get(index);
            if (fragment instanceof HomeEventHandler) {
                return ((HomeEventHandler) fragment).canLoadMore();
            }
        }
        return false;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.community_fragment_home;
    }
}
