/*
 * Shows a paged list of withdrawal records for one day, grouped under sticky date headers, with
 * swipe-to-refresh and scroll-to-load-more. initiate wires the adapter and header decoration to
 * billItems and starts the first load. Refresh, load-more, retry and a kind-0 BillRecord event
 * each adjust page or dateMillis and then call loadData. loadData requests 50 records for the
 * current page and day and sends the response through handleResult to showBills or showError.
 * showBills flattens the date-keyed response into billItems, which the adapter and the decoration
 * both read by position.
 */
package com.priderex.duanhun.bills.income;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.bills.adapter.WithdrawBillsAdapter;
import com.priderex.duanhun.bills.event.BillRecord;
import com.priderex.duanhun.databinding.FragmentXRecyclerViewBinding;
import com.priderex.duanhun.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.priderex.duanhun.ui.widget.decoration.GroupDecoration;
import com.priderex.duanhun.ui.widget.decoration.GroupHeaderCallback;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.xchat_android_core.bills.BillModel;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.IncomeInfo;
import com.priderex.xchat_android_core.bills.bean.IncomeListInfo;
import com.priderex.xchat_android_core.bills.result.IncomedResult;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityLayout(R.layout.fragment_xrexylerview)
public class WithdrawBillsFragment extends BaseBindingFragment<FragmentXRecyclerViewBinding> {


    private Context context;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    private TextView dateView;
    private WithdrawBillsAdapter adapter;
    /**
     * Backs both the adapter and the header decoration; a page-1 result clears it and later pages
     * append to it.
     */
    private List<BillItemEntity> billItems = new ArrayList<>();
    /**
     * One-based page number sent with each request; load-more raises it and showError lowers it
     * again after a failed later page.
     */
    protected int page = 1;
    /**
     * Bumped by every loadData call; only the response to the latest request is handled.
     */
    private int requestSeq;
    /**
     * Day to query, in epoch milliseconds; starts at the current time and only a kind-0 BillRecord
     * event replaces it.
     */
    protected long dateMillis = System.currentTimeMillis();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }


    @Override
    public void onFindViews() {
        recyclerView = mBinding.recyclerView;
        refreshLayout = mBinding.swipeRefresh;
        dateView = mBinding.dateText;
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 for the current day without calling showLoading;
                // showBills or showError stops the spinner.
                page = 1;
                loadData();
            }
        });

    }

    @Override
    public void initiate() {
        // The date label is set once from the starting day; showBills hides it as soon as any
        // records arrive.
        dateView.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(dateMillis)));
        adapter = new WithdrawBillsAdapter(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the next page with the day unchanged.
                page++;
                loadData();
            }
        }, recyclerView);

        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(context);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        GroupDecoration decoration = GroupDecoration.Builder.init(new GroupHeaderCallback() {
            @Override
            public String getGroupTitle(int position) {
                // Positions outside billItems get no title, e.g. position 5 when the list holds 5
                // items.
                if (billItems.size() > position && position >= 0) {
                    return billItems.get(position).time;
                } else {
                    return null;
                }
            }

            @Override
            public View getGroupView(int position) {
                if (billItems.size() > position && position >= 0) {
                    View groupView = getLayoutInflater().inflate(R.layout.item_group, null, false);
                    TextView titleTv = (TextView) groupView.findViewById(R.id.tv);
                    // Each time key holds epoch milliseconds as text, so it is parsed to a long
                    // and shown as yyyy-MM-dd in a 50 dp sticky header.
                    titleTv.setText(DateUtils.format(AccountUtils.parseLong(billItems.get(position).time), "yyyy-MM-dd"));
                    return groupView;
                } else {
                    return null;
                }
            }
        }).setGroupHeight(DensityUtil.dip2px(getActivity(), 50.0)).setSticky(true).setGroupBackground(getResources().getColor(R.color.project_bg_color)).build();

        recyclerView.addItemDecoration(decoration);
        showLoading();
        loadData();

    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // The sequence number is captured per request. For example, if a BillRecord event starts a
        // page-1 load while page 2 is in flight, the counter moves past the page-2 request and its
        // late response is dropped.
        int seq = ++requestSeq;
        BillModel.get().getWithdrawBills(page, 50, dateMillis)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    if (seq == requestSeq) {
                        handleResult(result, throwable);
                    }
                });
    }

    private void handleResult(IncomedResult bills, Throwable throwable) throws Exception {
        // A thrown error and an unsuccessful result both go to showError; only a successful result
        // reaches showBills.
        if (throwable != null) {
            showError();
        } else {
            if (bills != null && bills.isSuccess()) {
                showBills(bills.getData());
            } else if (bills != null) {
                showError();
            }
        }
    }

    public void showBills(IncomeListInfo bills) {
        refreshLayout.setRefreshing(false);
        if (null == bills)
            return;
        // Page 1 replaces the list: the status view is hidden, and billItems is cleared and handed
        // back to the adapter, so the adapter and the decoration keep reading one list.
        if (page == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }

        List<Map<String, List<IncomeInfo>>> billList = bills.getBillList();
        if (!billList.isEmpty()) {
            dateView.setVisibility(View.GONE);
            int startSize = billItems.size();

            List<BillItemEntity> itemEntities = new ArrayList<>();
            // Each map is keyed by a date string, and every IncomeInfo under a key becomes one
            // type-2 entity stamped with that key. For example, {t1:[a,b]},{t2:[c]} gives three
            // items, and keys with empty lists add nothing.
            for (int i = 0; i < billList.size(); i++) {
                Map<String, List<IncomeInfo>> bill = billList.get(i);
                Set<String> dateStrs = bill.keySet();
                Iterator<String> iterator = dateStrs.iterator();
                while (iterator.hasNext()) {
                    String date = iterator.next();
                    List<IncomeInfo> infos = bill.get(date);
                    if (CollectionUtils.isEmpty(infos))
                        continue;
                    for (IncomeInfo info : infos) {
                        BillItemEntity itemEntity = new BillItemEntity(2);
                        itemEntity.mWithdrawInfo = info;
                        itemEntity.time = date;
                        itemEntities.add(itemEntity);
                    }
                }
            }

            // Fewer than 50 items on page 1 is taken as the only page, so load-more is switched
            // off. A later page that flattens to no items ends load-more instead.
            if (itemEntities.size() < 50 && page == 1) {
                adapter.setEnableLoadMore(false);
            } else if (itemEntities.isEmpty()) {
                adapter.loadMoreEnd(true);
            }
            adapter.addData(itemEntities);

        } else {
            // An empty billList on page 1 shows the no-data message; on a later page it ends
            // load-more.
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }


    /**
     * A failure on page 1 replaces the list with the network error state. A failure on a later
     * page steps the page back and marks load-more as failed.
     */
    public void showError() {

        refreshLayout.setRefreshing(false);
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so BillRecord events posted while the
        // fragment is stopped are missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateInfoEvent(BillRecord dateInfo) {
        // Only kind-0 records change this list; their amount becomes the new day in epoch
        // milliseconds and loading restarts at page 1.
        if (dateInfo != null && dateInfo.kind == 0) {
            dateMillis = dateInfo.amount;
            page = 1;
            showLoading();
            loadData();
        }
    }


    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error or empty state reloads page 1 for the current day.
                page = 1;
                showLoading();
                loadData();
            }
        };
    }
}
