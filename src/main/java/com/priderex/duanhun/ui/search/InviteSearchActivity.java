/*
 * Lets the user search by keyword and pick a person to invite, then returns that uid to the
 * caller. Each non-empty text change resets to page 1 and queries room search for 15 results.
 * Scrolling to the end advances the page and repeats the last keyword. A response is applied only
 * if its keyword still equals the latest one. A picked result is accepted only when that uid is a
 * current chat room member who is not on a mic.
 */
package com.priderex.duanhun.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.image.PagingHelper;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

public class InviteSearchActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private PagingHelper<SearchRoomInfo> listHelper;
    private InviteSearchAdapter adapter;
    /**
     * One-based page index shared by the watcher, the load-more callback and the result handlers.
     */
    private int page = 1;
    /**
     * The latest keyword sent. Callbacks compare against it to discard replies to queries that
     * have since been superseded.
     */
    private String keyword;

    /**
     * Started with request code 200. A successful pick comes back with result code 100 and the uid
     * in the account extra.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, InviteSearchActivity.class);
        context.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setHint("搜索昵称/Example号");
        adapter = new InviteSearchAdapter();
        // PagingHelper handles replacing data, appending pages and load-error state for this
        // adapter and list. The activity is passed in as its status host.
        listHelper = new PagingHelper.Builder<SearchRoomInfo>()
                .setAdapter(adapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .setDataStatus(this)
                .setRecyclerView(recyclerView)
                .build();
        adapter.setOnItemClickListener((adapter, view, position) -> onResultClick(adapter, view, position));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before searching so the request asks for the next page;
                // onSearchError rolls it back if that page fails.
                page++;
                search(keyword);
            }
        }, recyclerView);
    }

    private void onResultClick(BaseQuickAdapter quickAdapter, View view, int position) {
        SearchRoomInfo info = adapter.getItem(position);
        // A position with no item ends the click silently.
        if (info == null) {
            return;
        }
        // only members currently in the room who are not on a mic can be invited
        if (AvRoomDataManager.get().getChatRoomMember(String.valueOf(info.getUid())) != null) {
            boolean isOnMicro = AvRoomDataManager.get().isOnMic(info.getUid());
            if (isOnMicro) {
                ToastUtils.showShort("该用户已经在麦上了!");
            } else {
                Intent intent = new Intent();
                intent.putExtra("account", String.valueOf(info.getUid()));
                setResult(100, intent);
                finish();
            }
        } else {
            ToastUtils.showShort("该用户不在房间内!");
        }
    }


    private TextWatcher searchWatcher = new TextWatcher() {

        @SuppressLint("CheckResult")
        @Override
        public void afterTextChanged(Editable s) {
            // Cleared text empties the list instead of searching with an empty keyword.
            if (TextUtils.isEmpty(s)) {
                listHelper.setData(null);
            } else {
                // Resetting to page 1 makes the new results replace the list rather than append to
                // it.
                page = 1;
                search(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private void search(String keyword) {
        this.keyword = keyword;
        // A page size of 15 matches the threshold in onSearchResult that turns load-more off.
        AvRoomModel.get().roomSearch(keyword, page, 15)
                .compose(bindToLifecycle())
                .compose(RxHelper.handleBeanData())
                .doOnError(throwable -> {
                    // keyword is the value captured for this request and this.keyword is the
                    // latest one. For example, if the user types "a" and then "ab", a late reply
                    // for "a" is ignored.
                    if (keyword.equals(this.keyword)) {
                        onSearchError(throwable);
                    }
                })
                .subscribe(roomSimpleInfos -> {
                    if (keyword.equals(this.keyword)) {
                        onSearchResult(roomSimpleInfos);
                    }
                }, throwable -> {
                });
    }

    private void onSearchError(Throwable throwable) throws Exception {
        // The flag tells the helper whether the first page failed rather than a later one. A later
        // page is decremented so the next load-more retries it.
        listHelper.onLoadError(page == 1);
        if (page > 1) {
            page--;
        }
    }

    /**
     * On page 1, an empty result shows the no-data state and a non-empty one replaces the list.
     * Later pages end the load-more spinner and append.
     */
    private void onSearchResult(List result) throws Exception {
        if (page == 1) {
            if (result == null || result.size() <= 0) {
                showNoData();
            } else {
                hideStatus();
                listHelper.setData(result);
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.loadMoreComplete();
            listHelper.appendData(result);
        }
        // A short page, for example 9 of 15, means there is nothing more to load, so load-more is
        // disabled.
        if (result.size() < 15) {
            adapter.setEnableLoadMore(false);
        }
    }


    @OnClick({R.id.cancel})
    public void onViewClicked() {
        finish();
    }
}
