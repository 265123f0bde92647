/*
 * Adds nothing of its own: the same pager adapter under another name, passing its arguments
 * straight through.
 */
package com.priderex.duanhun.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 同 {@link TabFragmentPagerAdapter}
 */
public class TitlePagerAdapter extends TabFragmentPagerAdapter {

    public TitlePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
