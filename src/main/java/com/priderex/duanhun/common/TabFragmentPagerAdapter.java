/*
 * Feeds a ViewPager from a fixed list of fragments and a parallel array of titles, so that each
 * tab's label uses the same index as its page.
 */
package com.priderex.duanhun.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一组带标题的 Fragment 页, 第 i 页的标题为 titles[i]
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public TabFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title array, or one shorter than the fragment list, gives a null title for the
        // extra pages. For example, with three fragments and two titles, page 2 has no title.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
