package com.priderex.duanhun.ui.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Ties a {@link MagicIndicator} to a ViewPager: the pager's scrolling and page changes drive the
 * indicator. Taps on titles move the pager through the titles' own click listeners.
 */
public class MagicIndicatorHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The pager may already show a page other than the first.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
