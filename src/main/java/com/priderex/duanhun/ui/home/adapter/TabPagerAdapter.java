/*
 * Supplies one fragment per tab: tab id -1 gets the recommend fragment, and any other id gets a
 * common fragment built for that id.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priderex.duanhun.ui.home.fragment.PartyCommonFragment;
import com.priderex.duanhun.ui.home.fragment.PartyRecommendFragment;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<TabInfo> tabs;

    public TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo tab = tabs.get(position);
        if(tab.getId() == -1) {
            return PartyRecommendFragment.newInstance();
        }
        return PartyCommonFragment.newInstance(tab.getId());
    }

    @Override
    public int getCount() {
        // A null tab list gives zero pages.
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * With restoreState empty and saveState returning null, no fragment state is kept when the
     * pager is recreated.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Does not notify; call notifyDataSetChanged afterwards, and because getItemPosition returns
     * POSITION_NONE, every page is then rebuilt from the new list.
     */
    public void setTabs(List<TabInfo> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
