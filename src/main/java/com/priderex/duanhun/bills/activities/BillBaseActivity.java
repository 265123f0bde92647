/*
 * Base screen for the paged gift bill lists: subclasses supply the adapter and loadData(), while
 * this class owns the shared page counter, the selected date and the items list. init() wires
 * views, then the date picker and group headers, then listeners, and every reload path (swipe,
 * picker, go-to-today, retry) resets pageIndex to 1 before calling loadData(). onLoadError() turns
 * a failed first page into the network-error state, and rolls back a failed later page so it can
 * be asked for again. The go-to-today button slides away while scrolling down and returns on
 * scrolling up.
 */
package com.priderex.duanhun.bills.activities;

import android.animation.ObjectAnimator;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.bills.adapter.BillBaseAdapter;
import com.priderex.duanhun.ui.widget.decoration.GroupDecoration;
import com.priderex.duanhun.ui.widget.decoration.GroupHeaderCallback;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 账单的基础页面,包括收益和支出
 */

public abstract class BillBaseActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements View.OnClickListener, OnDateSetListener {

    /**
     * Points at this activity so anonymous listeners can pass it as the picker callback or as a
     * Context.
     */
    protected BillBaseActivity activity;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    protected BillBaseAdapter adapter;
    /**
     * One-based page number sent by subclasses; load-more raises it, and every fresh load sets it
     * back to 1.
     */
    protected int pageIndex = 1;
    /**
     * Selected day in epoch milliseconds, used as the request date by subclasses' loadData().
     */
    protected long time = System.currentTimeMillis();
    public TextView dateText;
    protected TimePickerDialog.Builder pickerBuilder;
    /**
     * Shared list that backs the adapter and is read by the group header callback, so header
     * lookups always match what is shown.
     */
    protected List<BillItemEntity> items = new ArrayList<>();
    private ImageView goToTodayButton;
    /**
     * Tracks whether the go-to-today button is currently slid off, so each scroll direction starts
     * its animation only once.
     */
    private boolean titleHidden;

    @Override
    protected void init() {
        // The three steps must run in this order: initPicker() writes dateText and adds a
        // decoration to recyclerView, and initListeners() uses goToTodayButton and swipeRefresh,
        // all found in initViews().
        activity = this;
        initViews();
        initPicker();
        initListeners();
    }

    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        goToTodayButton = (ImageView) findView(R.id.iv_go_today);
        dateText = (TextView) findViewById(R.id.tv_time);//日期
    }

    protected void initPicker() {
        // dateText is already bound by initViews(), so the label shows today's date before any
        // request runs.
        updateDate(System.currentTimeMillis());
        pickerBuilder = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(activity);

        GroupDecoration groupDecoration = GroupDecoration.Builder
                .init(new GroupHeaderCallback() {
                    @Override
                    public String getGroupTitle(int position) {
                        // Positions outside the list, such as during a refresh that emptied items,
                        // return null instead of throwing.
                        if (items.size() > position && position >= 0) {
                            // Each item's time string, copied from the server map key by
                            // subclasses, is the header title for its position.
                            return items.get(position).time;
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (items.size() > position && position >= 0) {
                            View view = getLayoutInflater().inflate(R.layout.item_group, null, false);
                            TextView tv = view.findViewById(R.id.tv);
                            // The same time string is parsed to a long as epoch milliseconds and
                            // shown in the 年月日 format used by updateDate().
                            tv.setText(com.priderex.xchat_android_library.utils.DateUtils.format(AccountUtils.parseLong(items.get(position).time), "yyyy年MM月dd日"));
                            return view;
                        }
                        return null;
                    }
                }).setGroupHeight(UIUtil.dip2px(this, 50.0)).setCacheEnable(true).setGroupBackground(getResources().getColor(R.color.project_bg_color)).build();
        recyclerView.addItemDecoration(groupDecoration);
    }

    protected void updateDate(long time) {
        //显示选中的日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date d = new Date(time);
        String t = sdf.format(d);
        dateText.setText(t);
    }

    protected void initListeners() {
        findView(R.id.iv_date).setOnClickListener(this);
        findView(R.id.iv_go_today).setOnClickListener(this);
        goToTodayButton.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from the first page for the current date.
                pageIndex = 1;
                loadData();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    //向下滑动，隐藏回到今天按钮
                    if (!titleHidden) {
                        titleHidden = true;
                        // Slides the button 300 px down over 200 ms; the flag above keeps a long
                        // scroll from restarting the animation on every event.
                        ObjectAnimator.ofFloat(goToTodayButton, "translationY", new float[]{0.0F, 300.0F}).setDuration(200L).start();
                    }

                } else if (dy < 0) {
                    //向上滑动，显示回到今天按钮
                    if (titleHidden) {
                        titleHidden = false;
                        ObjectAnimator.ofFloat(goToTodayButton, "translationY", new float[]{300.0F, 0.0F}).setDuration(200L).start();
                    }

                }
            }
        });
    }


    @Override
    public void showNetworkErr() {
        // Stops the swipe spinner first so a failed pull-to-refresh does not leave it spinning.
        swipeRefresh.setRefreshing(false);
        super.showNetworkErr();
    }

    public void onLoadError(String error) {
        // A first page failure has nothing on screen to keep, so it shows the error view. A later
        // page failure undoes the load-more increment; for example a failed page 3 sets pageIndex
        // back to 2, and the next load-more asks for 3 again.
        if (pageIndex == 1) {
            showNetworkErr();
        } else {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    protected abstract void loadData();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_date:
                pickerBuilder.build().show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.iv_go_today:
                // Resets both page and date to now, so the reload fetches the first page of
                // today's bills.
                pageIndex = 1;
                time = System.currentTimeMillis();
                updateDate(time);
                showLoading();
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked day becomes the request date, and the list restarts at page 1 under the
        // loading view.
        time = millseconds;
        updateDate(time);
        pageIndex = 1;
        showLoading();
        loadData();
    }


    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry action from the error view reloads page 1 of the currently selected
                // date.
                pageIndex = 1;
                showLoading();
                loadData();
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pickerBuilder != null) {
            // The builder holds this activity as its date callback; clearing it drops that
            // reference when the screen is destroyed.
            pickerBuilder.setCallBack((OnDateSetListener) null);
            pickerBuilder = null;
        }
    }
}
