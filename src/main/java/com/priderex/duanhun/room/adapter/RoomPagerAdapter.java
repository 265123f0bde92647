/*
 * Gives a category room page one RoomSubListFragment per TabInfo, built from the tab at that
 * position; a null tab list yields no pages.
 */
package com.priderex.duanhun.room.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priderex.duanhun.room.view.RoomSubListFragment;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import java.util.List;

/**
 * 分类房间页的每个标签一页房间列表
 */
public class RoomPagerAdapter extends FragmentPagerAdapter {

    private final List<TabInfo> tabList;

    public RoomPagerAdapter(FragmentManager fm, List<TabInfo> tabList) {
        super(fm);
        this.tabList = tabList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each page keeps the tab it was built with.
        return RoomSubListFragment.newInstance(tabList.get(position));
    }

    @Override
    public int getCount() {
        return tabList == null ? 0 : tabList.size();
    }
}
