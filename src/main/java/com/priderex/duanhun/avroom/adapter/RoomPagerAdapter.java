/*
 * Backs a ViewPager with a fragment list supplied by the caller, returning fragments by index and
 * using the list size as the page count. The list is kept by reference, so later changes to it
 * show through.
 */
package com.priderex.duanhun.avroom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RoomPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public RoomPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
