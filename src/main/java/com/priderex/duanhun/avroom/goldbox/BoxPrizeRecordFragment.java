/*
 * Shows prize records in two pages, one sorted by time and one by value, each a
 * GoldBoxPrizeFragment for the selected box type. One radio group picks box type 1, 2 or 3 and
 * re-runs setupPages. A second group picks the sort, which is pager index 0 or 1, and swiping
 * pages checks the matching sort button back. Visibility hints from the parent are forwarded so
 * that only the page at selectedIndex is told it is visible.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.common.TitlePagerAdapter;
import com.priderex.duanhun.databinding.BoxPrizeRecordBinding;
import com.priderex.xchat_android_library.annotation.ActivityLayout;

import java.util.ArrayList;

@ActivityLayout(layout = R.layout.fragment_box_prize_record)
public class BoxPrizeRecordFragment extends BaseBindingFragment<BoxPrizeRecordBinding> {

    private ArrayList<Fragment> pages;
    /**
     * Index of the page last reported by onPageSelected; it stays 0, the time page, until the user
     * changes page.
     */
    private int selectedIndex;
    private int eggType;
    private ViewPager viewPager;

    public static BoxPrizeRecordFragment newInstance(int eggType) {
        Bundle bundle = new Bundle();
        bundle.putInt("isDiamondEgg", eggType);
        BoxPrizeRecordFragment fragment = new BoxPrizeRecordFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // pages is null until initiate runs setupPages, so hints arriving earlier are not
        // forwarded.
        if (pages != null && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                // With selectedIndex 1 and a visible parent, page 0 gets false and page 1 gets
                // true; a hidden parent gives false to both.
                pages.get(i).setUserVisibleHint(isVisibleToUser && i == selectedIndex);
            }
        }
    }


    @Override
    public void initiate() {
        eggType = getArguments().getInt("isDiamondEgg");
        viewPager = mBinding.viewPager;
        mBinding.rgBoxType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        setupPages(1);
                        break;
                    case R.id.rb_2:
                        setupPages(2);
                        break;
                    case R.id.rb_3:
                        setupPages(3);
                        break;
                }
            }
        });
        mBinding.rgSortType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_time:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_worth:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        setupPages(eggType);
    }

    private void setupPages(int eggType) {
        // The pages, pager adapter, page listener and click binding are set up only on the first
        // call. Later calls reuse the same two page instances and only push the new egg type into
        // them.
        if (pages == null) {
            pages = new ArrayList<>();
            pages.add(GoldBoxPrizeFragment.newInstance("time", eggType));
            pages.add(GoldBoxPrizeFragment.newInstance("worth", eggType));

            mBinding.setClick(this);

            // Titles for "by time" and "by value", in the same order as the pages.
            String[] titles = new String[]{"按时间", "按价值"};
            viewPager.setAdapter(new TitlePagerAdapter(getChildFragmentManager(), pages, titles));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectedIndex = position;
                    // Checking the sort button calls the sort listener, which sets the pager to
                    // the page it is already on.
                    if (position == 0) {
                        mBinding.rbTime.setChecked(true);
                    } else {
                        mBinding.rbWorth.setChecked(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
        GoldBoxPrizeFragment timePrize = (GoldBoxPrizeFragment) pages.get(0);
        GoldBoxPrizeFragment worthPrize = (GoldBoxPrizeFragment) pages.get(1);
        timePrize.setEggType(eggType);
        worthPrize.setEggType(eggType);

        if (mBinding.rbTime.isChecked()) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
        // performClick checks the tab for this type. If that tab was not checked yet, the box-type
        // listener re-enters setupPages with the same type. On that second pass the tab is already
        // checked, so no further change fires and the recursion stops.
        switch (eggType) {
            case 1:
                mBinding.rb1.performClick();
                break;
            case 2:
                mBinding.rb2.performClick();
                break;
            case 3:
                mBinding.rb3.performClick();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
