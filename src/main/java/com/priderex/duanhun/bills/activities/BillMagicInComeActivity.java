/*
 * Hosts two bill fragments in a ViewPager under a tab strip titled 收入 and 支出. init() finds the
 * views, sets the title bar, then builds the tabs: titles and fragments share indexes, so index 0
 * pairs MagicGiftBillsFragment with 收入 and index 1 pairs IncomeBillFragment with 支出. A
 * CommonNavigator makes one ScaleTitleView per title, where clicking switches the pager to that
 * index, and a rounded line indicator in a single colour. The navigator is set on the
 * MagicIndicator before MagicIndicatorHelper.bind() links it to the pager.
 */
package com.priderex.duanhun.bills.activities;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.income.IncomeBillFragment;
import com.priderex.duanhun.bills.income.MagicGiftBillsFragment;
import com.priderex.duanhun.common.TabFragmentPagerAdapter;
import com.priderex.duanhun.databinding.ActivityBillsGiftBinding;
import com.priderex.duanhun.ui.widget.title.ScaleTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_library.annotation.ActivityLayout;

import java.util.ArrayList;

@ActivityLayout(layout = R.layout.activity_bills_magic)
public class BillMagicInComeActivity extends BaseBindingActivity<ActivityBillsGiftBinding> {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    @Override
    protected void init() {
        // initViews() must run before initTabs(), which dereferences both viewPager and
        // magicIndicator.
        initViews();
        initTitle();
        initTabs();
    }

    protected void initViews() {
        //获取控件
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    protected void initTitle() {
        initTitleBar(getString(R.string.bill_magic));
    }

    protected void initTabs() {
        // The order of titles must match the order of fragments added below, since both are looked
        // up by position.
        final String[] titles = {"收入", "支出"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MagicGiftBillsFragment());
        fragments.add(new IncomeBillFragment());
        TabFragmentPagerAdapter mFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(mFragmentPagerAdapter);
        // The dp_12 dimension pads each tab title on both sides; dp_3 pads the whole indicator bar
        // on the left and right only.
        final int padding = (int) getResources().getDimension(R.dimen.dp_12);
        int leftRightPadding = (int) getResources().getDimension(R.dimen.dp_3);
        magicIndicator.setPadding(leftRightPadding, 0, leftRightPadding, 0);
        CommonNavigator navigator = new CommonNavigator(this);
        // Without adjust mode the titles keep their own padded widths rather than being spread
        // across the bar.
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, so adding a page means adding both a title and
                // a fragment.
                return titles.length;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                ScaleTitleView scaleTitleView = new ScaleTitleView(context);
                scaleTitleView.setText(titles[index]);
                scaleTitleView.setTextSize(17);
                scaleTitleView.setMinScale(0.8235294F);
                scaleTitleView.setPadding(padding, 0, padding, 0);
                scaleTitleView.setNormalColor(Color.parseColor("#BEBEBE"));
                scaleTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                scaleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final and captured per title view, so each tab jumps to its own
                        // page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTitleView;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator2 indicator = new LinePagerIndicator2(context);
                indicator.setMode(LinePagerIndicator2.MODE_WRAP_CONTENT);
                indicator.setXOffset(DensityUtil.dip2px(context, 10.0F));
                indicator.setLineHeight(DensityUtil.dip2px(context, 3.5f));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 1.75f));
                indicator.setColors(Color.parseColor("#DD69F0"));
                // -1 is MATCH_PARENT for both width and height, so the indicator layer covers the
                // whole navigator.
                indicator.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void initTitleBar(String title) {
        // Looks up the title bar, sets the title, and makes the left arrow close the screen.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setDivider(null);
            mTitleBar.setTitleColor(getResources().getColor(R.color.project_main_text_color));
            mTitleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));
    }
}
