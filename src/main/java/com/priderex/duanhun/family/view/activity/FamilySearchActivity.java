/*
 * Lets the user search families by a typed keyword and open one of the results. Every edit clears
 * the list and, for a non-empty trimmed keyword, asks the presenter for the first page of results.
 * currentKeyword records the latest keyword, so replies that arrive for an older keyword are
 * dropped. Scrolling to the end asks the presenter for more rows, which are appended until an
 * empty page ends paging. Tapping a row opens FamilyHomeActivity with that family's id.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.family.contract.FamilyIncomeView;
import com.priderex.duanhun.family.presenter.FamilySearchPresent;
import com.priderex.duanhun.family.view.adapter.FamilyAdapter;
import com.priderex.duanhun.luckymoney.SimpleTextWatcher;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 搜索家族: searches families by the typed keyword, page by page; a tap opens the family's home.
 */
@PresenterBinding(FamilySearchPresent.class)
public class FamilySearchActivity extends BaseMvpActivity<FamilyIncomeView, FamilySearchPresent>
        implements FamilyIncomeView {

    private FamilyAdapter adapter;
    /**
     * The latest trimmed keyword. Search callbacks compare their own keyword against it, so a late
     * reply for an earlier keyword cannot overwrite the list.
     */
    private String currentKeyword;

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilySearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_search);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        EditText searchEdit = findViewById(R.id.search_edit);
        searchEdit.setHint("请输入家族名称或家族ID");
        findViewById(R.id.cancel).setOnClickListener(v -> finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; showFamilies fills it through setNewData.
        adapter = new FamilyAdapter(this, null);
        adapter.setOnItemClickListener((a, view, position) -> {
            FamilyInfo familyInfo = adapter.getItem(position);
            // getItem can return null for a position outside the data, so a stray tap is ignored.
            if (familyInfo != null) {
                FamilyHomeActivity.start(FamilySearchActivity.this, familyInfo.getFamilyId());
            }
        });
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        recyclerView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The list is cleared before the empty check, so deleting the whole keyword leaves
                // an empty list instead of the previous results.
                adapter.setNewData(null);
                String keyword = editable.toString().trim();
                // This is set before search starts, so callbacks of the previous request already
                // see a mismatch. For example, typing "a" and then "ab": the reply for "a" finds
                // "a" != "ab" and is ignored.
                currentKeyword = keyword;
                if (TextUtils.isEmpty(keyword)) {
                    hideStatus();
                    return;
                }
                search(keyword);
            }
        });
    }

    private void search(String keyword) {
        showLoading();
        getMvpPresenter().searchFamilies(keyword)
                .subscribe(families -> {
                    // A reply for a keyword the user has since changed is thrown away.
                    if (keyword.equals(currentKeyword)) {
                        showFamilies(families);
                    }
                }, throwable -> {
                    // A failure of an outdated request must not hide the loading state or toast
                    // over the current search.
                    if (!keyword.equals(currentKeyword)) {
                        return;
                    }
                    hideStatus();
                    toast(throwable.getMessage());
                });
    }

    private void showFamilies(List<FamilyInfo> families) {
        // A null or empty first page shows the no-data state, and the adapter keeps the empty data
        // set in afterTextChanged.
        if (CollectionUtils.isEmpty(families)) {
            showNoData();
            return;
        }
        hideStatus();
        adapter.setNewData(families);
    }

    private void loadMore() {
        getMvpPresenter().loadMoreFamilies()
                .subscribe(families -> {
                    // A null or empty page ends paging. Otherwise the rows are appended and the
                    // adapter is told that this load finished.
                    if (CollectionUtils.isEmpty(families)) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.addData(families);
                        adapter.loadMoreComplete();
                    }
                }, throwable -> adapter.loadMoreFail());
    }
}
