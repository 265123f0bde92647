/*
 * Shows a paged, date-filtered list of income bills and reloads it when the user refreshes,
 * scrolls to the end, taps the today button, picks a date or receives a matching event. Every
 * reload path sets the shared page and queryTime fields and then calls loadBills, which queries
 * BillModel with page size 50. Results pass through onBillResult into onBillsLoaded or
 * onLoadError, which either replace the list on page 1 or append to it. billItems is the adapter's
 * backing list and is also read by the sticky group headers. EventBus registration is held only
 * between onStart and onStop.
 */
package com.priderex.duanhun.bills.income;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.bills.adapter.MagicAdapter2;
import com.priderex.duanhun.bills.event.BillRecord;
import com.priderex.duanhun.databinding.FragmentXRecyclerViewBinding;
import com.priderex.duanhun.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.priderex.duanhun.ui.widget.decoration.GroupDecoration;
import com.priderex.duanhun.ui.widget.decoration.GroupHeaderCallback;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.xchat_android_core.bills.BillModel;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.IncomeInfo;
import com.priderex.xchat_android_core.bills.bean.IncomeListInfo;
import com.priderex.xchat_android_core.bills.result.IncomedResult;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.DateUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityLayout(layout = R.layout.fragment_xrexylerview)
public class IncomeBillFragment extends BaseBindingFragment<FragmentXRecyclerViewBinding> implements OnDateSetListener {
    private MagicAdapter2 adapter;
    private List<BillItemEntity> billItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number of the request in flight; reset to 1 by every reload path and stepped
     * back by onLoadError when a later page fails.
     */
    protected int page = 1;
    /**
     * Date, in milliseconds, sent with every request; starts at the moment of creation and is
     * changed by the today button, the date picker and date events.
     */
    protected long queryTime = System.currentTimeMillis();
    private Context context;
    private SparseLongArray loadTimes = new SparseLongArray(2);
    private TextView dateText;
    /**
     * Assigned inside loadBills, so it is null until initiate has made the first load.
     */
    private TimePickerDialog.Builder datePicker;
    private ImageView floatButton;
    /**
     * Tracks the button's slid state so a run of scroll events in one direction starts only one
     * animation.
     */
    private boolean isFabHidden;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onFindViews() {
        recyclerView = mBinding.recyclerView;
        swipeRefreshLayout = mBinding.swipeRefresh;
        dateText = mBinding.dateText;
        floatButton = mBinding.todayButton;
        floatButton.setVisibility(View.VISIBLE);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                queryTime = System.currentTimeMillis();
                showLoading();
                loadBills();
            }
        });
        mBinding.dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.build().show(getChildFragmentManager(), "year_month_day");
            }
        });
        mBinding.dateButton.setVisibility(View.VISIBLE);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy above zero means the content moves up (scrolling down), which slides the
                // button 300 px down out of view; scrolling back up returns it to its resting
                // offset.
                if (dy > 0 && !isFabHidden) {
                    isFabHidden = true;
                    ObjectAnimator.ofFloat(floatButton, "translationY", 0, 300).setDuration(200).start();
                } else if (dy < 0 && isFabHidden) {
                    isFabHidden = false;
                    ObjectAnimator.ofFloat(floatButton, "translationY", 300, 0).setDuration(200).start();
                }
            }
        });

    }

    @Override
    public void onSetListener() {
        // A pull-to-refresh keeps the current queryTime and only restarts from page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadBills();
            }
        });
    }

    @Override
    public void initiate() {
        //核算日期为今天的日期
        dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(queryTime)));
        // The adapter shares billItems, so clearing or filling that list in onBillsLoaded changes
        // what the adapter shows.
        adapter = new MagicAdapter2(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; if it fails, onLoadError steps it back
                // so the next scroll retries the same page.
                page++;
                loadBills();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        GroupDecoration groupDecoration = GroupDecoration.Builder.create(new GroupHeaderCallback() {
            @Override
            public String getGroupTitle(int position) {
                if (billItems.size() > position && position >= 0) {
                    return billItems.get(position).time;
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (billItems.size() > position && position >= 0) {

                    View mHeaderView = getLayoutInflater().inflate(R.layout.item_group, null, false);
                    TextView textView = (TextView) mHeaderView.findViewById(R.id.tv);
                    // The key is parsed as a millisecond timestamp and shown as a calendar date.
                    long date = AccountUtils.toLong(billItems.get(position).time);
                    textView.setText(DateUtils.format(date, "yyyy-MM-dd"));
                    return mHeaderView;
                } else {
                    return null;
                }
            }
        }).setGroupHeight(UIUtil.dip2px(getActivity(), 50)).setSticky(true).setGroupBackground(getResources().getColor(R.color.project_bg_color)).build();
        recyclerView.addItemDecoration(groupDecoration);
        showLoading();
        loadBills();
    }

    @SuppressLint("CheckResult")
    private void loadBills() {
        // The request's page and date are captured so a late response can be told apart from the
        // current request. For example, if a page-2 load is still running when the user picks a
        // new date, page becomes 1 and queryTime changes, so the old response fails the check and
        // is dropped.
        final int requestPage = page;
        final long requestDate = queryTime;
        // bindToLifecycle ties the subscription to the fragment's lifecycle; the callback gets
        // either a result or an error.
        BillModel.get().getMagicGiftConsumption(requestPage, 50, requestDate).compose(bindToLifecycle()).subscribe((res, err) -> {
            if (requestPage == page && requestDate == queryTime) {
                onBillResult(res, err);
            }
        });
        datePicker = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_color))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.text_tertiary))
                .setCallBack(this);
    }

    /**
     * A null result together with a null error falls through every branch, which leaves the
     * refresh spinner and the load-more state untouched.
     */
    private void onBillResult(IncomedResult res, Throwable error) throws Exception {
        if (error != null) {
            onLoadError();
        } else if (res != null && res.isSuccess()) {
            onBillsLoaded(res.getData());
        } else if (res != null) {
            onLoadError();
        }
    }

    public void onBillsLoaded(IncomeListInfo info) {
        swipeRefreshLayout.setRefreshing(false);
        if (info != null) {
            // Page 1 replaces the list and clears any loading or error status; later pages only
            // end the adapter's load-more spinner before appending.
            if (page == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> bills = info.getBillList();
            if (!bills.isEmpty()) {
                dateText.setVisibility(View.GONE);
                int count = billItems.size();
                List<BillItemEntity> items = new ArrayList<>();
                // Each response entry maps a date key to its incomes; every income becomes one row
                // that keeps its key as its time, and empty lists are skipped.
                for (int j = 0; j < bills.size(); j++) {
                    Map<String, List<IncomeInfo>> itemMap = bills.get(j);
                    for (String key : itemMap.keySet()) {
                        List<IncomeInfo> map = itemMap.get(key);
                        if (CollectionUtils.isEmpty(map)) {
                            continue;
                        }

                        for (IncomeInfo income : map) {
                            BillItemEntity entity = new BillItemEntity(2);
                            entity.mWithdrawInfo = income;
                            entity.time = key;
                            items.add(entity);
                        }
                    }
                }
                // A first page with fewer than 50 rows means nothing more exists, so load-more is
                // turned off; for example, 30 rows on page 1 disables it. A later page whose date
                // groups were all empty ends load-more instead.
                if (items.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                } else if (items.isEmpty()) {
                    adapter.loadMoreEnd(true);
                }
                adapter.addData(items);
            } else {
                // An empty bill list on page 1 shows the no-data message; on a later page it ends
                // load-more.
                if (page == 1) {
                    showNoData(getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

    public void onLoadError() {
        swipeRefreshLayout.setRefreshing(false);
        // A failed first page replaces the list with the network error view, whose retry button is
        // wired by getLoadListener.
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateInfoEvent(BillRecord billRecord) {
        // Only events of kind 0 apply here, and their amount is used as the new query date in
        // milliseconds.
        if (billRecord != null && billRecord.kind == 0) {
            queryTime = billRecord.amount;
            page = 1;
            showLoading();
            loadBills();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying after an error keeps the current queryTime.
                page = 1;
                showLoading();
                loadBills();
            }
        };
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millis) {
        // The picked date becomes the query date and the list restarts from page 1.
        queryTime = millis;
        page = 1;
        showLoading();
        loadBills();
    }
}
