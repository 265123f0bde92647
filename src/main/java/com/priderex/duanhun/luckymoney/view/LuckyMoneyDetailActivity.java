/*
 * Shows who received one lucky-money packet. The id given to start travels as a long extra and is
 * turned into a string for TeamViewModel.receiveLuckyMoneyRecords2. The reply fills the list and a
 * received-count label, and a failure only shows a toast.
 */
package com.priderex.duanhun.luckymoney.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.luckymoney.adapter.LuckyMoneyMemberListAdapter;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyRecordsInfo;

import java.util.ArrayList;

/**
 * 家族红包详情: 领取记录 (领取人、时间、金额、手气最佳)
 */
public class LuckyMoneyDetailActivity extends BaseActivity {

    private static final String KEY_ID = "lucky_money_id";

    private final TeamViewModel teamViewModel = new TeamViewModel();
    private LuckyMoneyMemberListAdapter adapter;
    private TextView countText;

    /**
     * @param id 红包 id
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, LuckyMoneyDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_money_detail);
        initTitleBar("红包详情");
        countText = findViewById(R.id.tv_lucky_money_record_count);
        RecyclerView recyclerView = findViewById(R.id.rv_lucky_money_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LuckyMoneyMemberListAdapter(this);
        recyclerView.setAdapter(adapter);
        // A missing extra reads as 0, which is still requested as "0".
        long id = getIntent().getLongExtra(KEY_ID, 0);
        teamViewModel.receiveLuckyMoneyRecords2(String.valueOf(id))
                .compose(bindToLifecycle())
                .subscribe(this::showRecords, throwable -> toast(throwable.getMessage()));
    }

    private void showRecords(LuckyMoneyRecordsInfo recordsInfo) {
        // Records are copied into a fresh list, so a null record list shows an empty list and
        // "已领取0个".
        ArrayList<Object> records = new ArrayList<>();
        if (recordsInfo.getRecords() != null) {
            records.addAll(recordsInfo.getRecords());
        }
        adapter.setNewData(records);
        // The label counts the returned records; for example, 3 records give "已领取3个".
        countText.setText("已领取" + records.size() + "个");
    }
}
