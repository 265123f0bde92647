/*
 * Shows the withdrawal bill screen, where a tab indicator is bound to a ViewPager of bill
 * fragments and two image buttons choose the date to query. init calls bindViews, initViews and
 * bindListeners in that order, because the later two use the views found first. The selected page
 * index (position) and the chosen time (selectTime) are shared state. Each date choice, from the
 * "today" button or the year-month-day picker, stores the time in timeMap under the current page
 * and posts a BillRecord(time, position) on the default EventBus. onDestroy detaches the picker
 * callback.
 */
package com.priderex.duanhun.bills.activities;

import android.support.v4.view.ViewPager;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.ImageView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.bills.adapter.BillsPagerAdapter;
import com.priderex.duanhun.bills.event.BillRecord;
import com.priderex.duanhun.databinding.TodaySelectBinding;
import com.priderex.duanhun.home.adapter.TabNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现类型页面
 */
@ActivityLayout(R.layout.activity_withdraw_bills)
public class WithdrawBillsActivity extends BaseBindingActivity<TodaySelectBinding> implements View.OnClickListener, TabNavigatorAdapter.OnTabClickListener, OnDateSetListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ImageView todaySelectView;
    private ImageView dateSelectView;
    private int position;
    /**
     * Starts at the moment the activity object is created, so both pages begin on the current
     * time.
     */
    private long selectTime = System.currentTimeMillis();
    /**
     * The builder is kept instead of a dialog, so each click builds a fresh dialog with the same
     * settings.
     */
    private TimePickerDialog.Builder datePicker;
    /**
     * Holds the chosen time for each page, keyed by page index; the capacity of 2 matches the two
     * entries seeded in initViews.
     */
    private SparseLongArray timeMap = new SparseLongArray(2);

    @Override
    protected void init() {
        bindViews();
        initViews();
        bindListeners();
    }

    private void bindViews() {
        magicIndicator = findViewById(R.id.magic_indicator2);
        viewPager = findViewById(R.id.vPager);
        todaySelectView = findViewById(R.id.iv_today_select);
        dateSelectView = findViewById(R.id.tv_selector_date);
    }

    private void initViews() {
        initTitleBar(getString(R.string.bill_withdraw));
        viewPager.setAdapter(new BillsPagerAdapter(getSupportFragmentManager()));
        initIndicator();
        // Pages 0 and 1 both start with the same initial time.
        timeMap.put(0, selectTime);
        timeMap.put(1, selectTime);
        refreshBills();
        // This activity is the callback, so a picked date arrives in onDateSet.
        datePicker = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_color))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.text_tertiary))
                .setCallBack(this);
    }

    private void bindListeners() {
        dateSelectView.setOnClickListener(this);
        todaySelectView.setOnClickListener(this);
    }

    private void initIndicator() {
        String[] stringList = getResources().getStringArray(R.array.bill_withdraw_titles);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        // The list grows past its initial capacity of 2 if the title array is longer; each
        // TabInfo's id is its array index.
        List<TabInfo> tabInfoList = new ArrayList<>(2);
        for (int i = 0; i < stringList.length; i++) {
            TabInfo tabInfo = new TabInfo(i, stringList[i]);
            tabInfoList.add(tabInfo);
        }
        TabNavigatorAdapter adapter = new TabNavigatorAdapter(this, tabInfoList, 0);
        adapter.setListener(this);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tracking the visible page makes later date choices get stored and posted for
                // that page.
                position = i;
                refreshBills();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void refreshBills() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_today_select:
                // Resets to the current clock time, not to the start of the day.
                selectTime = System.currentTimeMillis();
                timeMap.put(position, selectTime);
                refreshBills();
                // The time is stored before the event is posted, so the map already holds the new
                // value when the event goes out.
                EventBus.getDefault().post(new BillRecord(selectTime, position));
                break;
            case R.id.tv_selector_date:
                // A new dialog is built from the builder on every click.
                datePicker.build().show(getSupportFragmentManager(), "year_month_day");
                break;
        }
    }

    @Override
    public void onTabClick(int position) {
        // Only moves the pager; position changes through onPageSelected, which ViewPager calls
        // only when the page actually changes.
        viewPager.setCurrentItem(position);

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // millseconds is the picked date in epoch milliseconds, and from here it follows the same
        // path as the today button.
        selectTime = millseconds;
        timeMap.put(position, selectTime);
        refreshBills();
        EventBus.getDefault().post(new BillRecord(millseconds, position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops the builder from holding on to the activity.
        if (datePicker != null) {
            datePicker.setCallBack(null);
            datePicker = null;
        }
    }
}
