/*
 * Supplies the pages of the withdrawal bill ViewPager. getCount reports one page, so only index 0
 * is requested, and getItem returns a new WithdrawBillsFragment for it unless the list already
 * holds a fragment at that index.
 */
package com.priderex.duanhun.bills.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.bills.income.WithdrawBillsFragment;

import java.util.ArrayList;
import java.util.List;

public class BillsPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public BillsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        // The list is created on the first request; getItem only reads from it.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        BaseFragment fragment = null;
        int len = fragments.size();
        if (len > 0 && len > i) {
            fragment = fragments.get(i);
        }
        // Any index other than 0 with no stored fragment returns null.
        if (i == 0 && fragment == null) {
            fragment = new WithdrawBillsFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

}
