/*
 * Hosts the three-page post composer: a ViewPager holding vote, dynamic and battle fragments, with
 * a tab strip of scaling titles and a line indicator bound to the pager. setupPages runs from
 * initData. It reuses any instances the fragment manager restored, creates the rest, and stores
 * them in fragments in page order, so a pager index is also a list index. The release button and
 * the back key both look up the current page in that list and act only when it is a
 * ReleaseDraftFragment. Release calls submit on it, and back offers to save or discard a non-empty
 * draft before leaving.
 */
package com.priderex.duanhun.community.ui.release;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.TabFragmentPagerAdapter;
import com.priderex.duanhun.community.pop.ConfirmPop;
import com.priderex.duanhun.community.ui.BaseCommunityActivity;
import com.priderex.duanhun.ui.widget.title.ScaleTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_library.helper.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow.OnDismissListener;

public class ReleaseActivity extends BaseCommunityActivity {
    /**
     * Launches the composer from any Context; no extras are added, so the caller cannot choose a
     * starting page.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReleaseActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    /**
     * Pages in display order: vote, dynamic, battle. Element i is page i of viewPager, which
     * onViewClicked and onBackPressed rely on when they index this list with getCurrentItem.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.community_activity_release;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityHelper.setup(this);
        setupPages();
    }

    private void setupPages() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ReleaseVoteFragment releaseVoteFragment = null;
        ReleaseDynamicFragment releaseDynamicFragment = null;
        ReleaseBattleFragment releaseBattleFragment = null;

        // Reuse fragments restored by the fragment manager
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ReleaseVoteFragment) {
                releaseVoteFragment = (ReleaseVoteFragment) fragment;
            } else if (fragment instanceof ReleaseDynamicFragment) {
                releaseDynamicFragment = (ReleaseDynamicFragment) fragment;
            } else if (fragment instanceof ReleaseBattleFragment) {
                releaseBattleFragment = (ReleaseBattleFragment) fragment;
            }
        }

        // Only pages not found above are created; on a first launch nothing is restored, so all
        // three are new.
        if (releaseVoteFragment == null) {
            releaseVoteFragment = ReleaseVoteFragment.newInstance();
        }
        if (releaseDynamicFragment == null) {
            releaseDynamicFragment = ReleaseDynamicFragment.newInstance();
        }
        if (releaseBattleFragment == null) {
            releaseBattleFragment = ReleaseBattleFragment.newInstance();
        }

        // Cleared first so that a second call replaces the three pages instead of appending
        // another three.
        fragments.clear();
        fragments.add(releaseVoteFragment);
        fragments.add(releaseDynamicFragment);
        fragments.add(releaseBattleFragment);

        final String[] titles = new String[]{
                getString(R.string.community_vote),
                getString(R.string.community_dynamic),
                getString(R.string.community_battle)
        };

        final int titlePadding = (int) getResources().getDimension(R.dimen.dp_12);
        final int indicatorPadding = (int) getResources().getDimension(R.dimen.dp_3);
        // A limit equal to the page count, 3, keeps every other page within range of any page, so
        // no page is torn down while swiping.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        magicIndicator.setPadding(indicatorPadding, 0, indicatorPadding, 0);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Titles keep their own padded width instead of being spread evenly across the strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTitleView titleView = new ScaleTitleView(context);
                titleView.setText(titles[i]);
                titleView.setTextSize(17);
                titleView.setMinScale(0.8235294f);
                titleView.setPadding(titlePadding, 0, titlePadding, 0);
                titleView.setNormalColor(Color.parseColor("#FF816991"));
                titleView.setSelectedColor(Color.parseColor("#FFFFFFFF"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line follows the title's content width, narrowed by the 10dp x offset. It is
                // 3.5dp tall with a 1.75dp radius, half the height, so its ends are fully rounded.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(DensityUtil.dp2px(context, 10.0f));
                indicator.setLineHeight(DensityUtil.dp2px(context, 3.5f));
                indicator.setRoundRadius(DensityUtil.dp2px(context, 1.75f));
                indicator.setColors(Color.parseColor("#FFDD69F0"));
                indicator.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // With the order above, index 1 opens the dynamic page first.
        viewPager.setCurrentItem(1);
    }

    @OnClick({R.id.iv_back, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_release:
                // Only the visible page is submitted; pages that are not ReleaseDraftFragment
                // instances ignore the release button.
                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                if (fragment instanceof ReleaseDraftFragment) {
                    ((ReleaseDraftFragment) fragment).submit();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only the current page is checked; drafts typed on other pages are neither saved nor
        // cleared here.
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof ReleaseDraftFragment && ((ReleaseDraftFragment) fragment).hasDraftValue()) {
            ReleaseDraftFragment releaseDraftFragment = (ReleaseDraftFragment) fragment;
            // The save and clear callbacks are passed in the same order as the save and not-save
            // labels. The fragment itself is not touched until the user picks one.
            ConfirmPop pop = new ConfirmPop(this, getString(R.string.community_save_draft_hint), getString(R.string.community_save), getString(R.string.community_not_save), releaseDraftFragment::saveDraft, releaseDraftFragment::clearDraft);
            // The popup cannot be closed by tapping outside it, so the user has to answer it.
            pop.setAllowDismissWhenTouchOutside(false);
            // The back action completes whenever the popup is dismissed, so the screen closes
            // after either choice.
            pop.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    ReleaseActivity.super.onBackPressed();
                }
            });
            pop.showPopupWindow();
        } else {
            // If the page has nothing worth keeping, any stored draft for it is removed before
            // leaving.
            if (fragment instanceof ReleaseDraftFragment) {
                ((ReleaseDraftFragment) fragment).clearDraft();
            }
            super.onBackPressed();
        }
    }
}
