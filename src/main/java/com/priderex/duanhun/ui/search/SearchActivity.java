/*
 * Searches by keyword and lists results with paging. It can also run in a gift mode, where tapping
 * a result offers to send a goods item to that user. The cancel button doubles as a search button:
 * its label switches to search while the trimmed text is non-empty. Both that button and the
 * keyboard search action reset to page 1, clear the list and query again. Failures on later pages
 * roll back the page, while first-page failures show a message or a network error.
 */
package com.priderex.duanhun.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.decoration.viewmodel.GoodsSendViewModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.IGoods;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView cancelButton;
    private EditText searchEdit;
    private Handler handler = new SearchHandler();
    private SearchAdapter adapter;
    /**
     * The list given to SearchAdapter at construction. The search handlers clear it or add to it
     * and then call notifyDataSetChanged.
     */
    private List<SearchRoomInfo> results = new ArrayList<>();
    private int page = 1;
    private String keyword;
    /**
     * Set only when the activity starts in gift mode; showGiftConfirm does nothing while it is
     * null.
     */
    private IGoods goods;

    /**
     * Gift mode entry point. The goods travels under carInfo and is read back with
     * getSerializableExtra.
     */
    public static void startSendGift(Context context, boolean isSendGift, IGoods goods) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("isSend", isSendGift);
        intent.putExtra("carInfo", goods);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    private void initViews() {
        // Without the isSend extra, goods stays null and result clicks open no dialog.
        boolean isSend = getIntent().getBooleanExtra("isSend", false);
        if (isSend) {
            goods = (IGoods) getIntent().getSerializableExtra("carInfo");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        cancelButton = (TextView) findViewById(R.id.cancel);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(results);
        adapter.setSelectMode(isSend);
        adapter.setItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onClick(SearchRoomInfo item) {
                showGiftConfirm(item.getUid() + "", item.getNick());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page for the same keyword; onSearchResult decrements it again
                // if that page fails.
                page++;
                searchRooms(keyword);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        cancelButton.setOnClickListener(this);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The label set here is compared by the editor action and the click handler to decide
            // between searching and closing.
            if (s.toString().trim().length() > 0) {
                cancelButton.setText(getString(R.string.search));
            } else {
                cancelButton.setText(getString(R.string.cancel));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Searches only while the button reads search, meaning the trimmed text is non-empty.
            // Returning false also lets the default editor action run.
            if (i == EditorInfo.IME_ACTION_SEARCH && cancelButton.getText().toString().equals(getString(R.string.search))) {
                handler.removeMessages(0);
                // Resetting the page and clearing the list first makes the response replace the
                // old results.
                page = 1;
                results.clear();
                adapter.notifyDataSetChanged();
                showLoading();
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = searchEdit.getText().toString();
                handler.sendMessageDelayed(msg, 800);
                searchRooms(searchEdit.getText().toString());
            }
            return false;
        }
    };

    @SuppressLint("CheckResult")
    private void searchRooms(String keyword) {
        this.keyword = keyword;
        // Success and failure both arrive in one callback: on error the result is null, and on
        // success the throwable is null.
        AvRoomModel.get().roomSearch(keyword, page, 15)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> onSearchResult(result, throwable));

    }

    private void onSearchResult(ServiceResult result, Throwable throwable) throws Exception {
        // On a later page, any failure (a thrown error, a null result or an unsuccessful one)
        // rolls the page back and marks load-more as failed so the same page can be retried.
        // Page-1 failures fall through to the messages below.
        if (page > 1 && (throwable != null || result == null || !result.isSuccess())) {
            page--;
            adapter.loadMoreFail();
            return;
        }
        if (throwable != null) {
            showError(throwable.getMessage());
        } else if (result != null && result.isSuccess()) {
            onResultsLoaded((List<SearchRoomInfo>) result.getData());
        } else if (result != null && !result.isSuccess()) {
            showError(result.getError());
        } else {
            showError("未知错误");
        }
    }


    public void onResultsLoaded(List<SearchRoomInfo> results) {
        appendResults(results);
    }

    /**
     * Page 1 fills the results list directly, while later pages go through adapter.addData.
     */
    private void appendResults(List<SearchRoomInfo> searchResultInfos) {
        if (page == 1) {
            if (searchResultInfos == null || searchResultInfos.size() <= 0) {
                showNoData();
            } else {
                hideStatus();
                results.addAll(searchResultInfos);
                adapter.notifyDataSetChanged();
            }
        } else if (searchResultInfos != null) {
            adapter.addData(searchResultInfos);
        }
        adapter.loadMoreComplete();
        // A null or short page, for example 7 items of 15, ends loading so no further requests
        // follow.
        if (searchResultInfos == null || searchResultInfos.size() < 15) {
            adapter.loadMoreEnd();
        }
    }

    public void showError(String errorMessage) {
        // With a connection, the message is toasted and the empty state shown. Without one, the
        // network error state is shown instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            toast(errorMessage);
            showNoData();
        } else {
            showNetworkErr();
        }
    }

    @Override
    public void showNoData() {
        super.showNoData(this.getString(R.string.dearch_no_data));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            // The label decides the action: cancel closes the screen, and search restarts from
            // page 1.
            if (cancelButton.getText().toString().equals(getString(R.string.cancel))) {
                finish();
            } else {
                handler.removeMessages(0);
                page = 1;
                results.clear();
                adapter.notifyDataSetChanged();
                // Text that is empty shows the no-data state without sending a request.
                if (StringUtil.isEmpty(searchEdit.getText().toString())) {
                    showNoData();
                } else {
                    showLoading();
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = searchEdit.getText().toString();
                    handler.sendMessageDelayed(msg, 800);
                    searchRooms(searchEdit.getText().toString());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears queued messages before teardown so none are delivered after destroy.
        handler.removeMessages(0);
        super.onDestroy();
    }

    private static class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String key = (String) msg.obj;
        }
    }

    public void showGiftConfirm(String uid, String nick) {
        if (goods != null) {
            // The text has a five-character prefix, the nickname, the goods name in quotes, and
            // then a second line with the validity in days.
            String msg = "您将赠送给" + nick + "“" + goods.getName() + "”" + "\n"
                    + "有效期" + goods.getDays() + "天";
            SpannableString spannableString = new SpannableString(msg);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            // highlight the nickname that follows the five-character prefix
            spannableString.setSpan(relativeSizeSpan, 5, nick.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan, 5, nick.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Confirm dismisses the dialog, shows a progress dialog and then sends; cancel only
            // dismisses.
            getDialogManager().showTitledOkCancelDialog("购买提示", spannableString, "确定", "取消", new DialogHelper.DefaultDialogListener() {
                @Override
                public void onCancel() {
                    getDialogManager().dismissDialog();
                }

                @Override
                public void onConfirm() {
                    getDialogManager().dismissDialog();
                    getDialogManager().showProgressDialogWithMessage(SearchActivity.this, "加载中...");
                    sendGift(uid);
                }
            });
        }
    }

    private void sendGift(String target) {
        // The success path is handled in doOnSuccess, so the subscriber's success lambda is empty.
        // An error dismisses the progress dialog and toasts the message.
        GoodsSendViewModel.getInstance()
                .sendGoods(goods, target)
                .compose(bindToLifecycle())
                .doOnSuccess(s -> onGiftSent(s))
                .subscribe(s -> {
                }, e -> {
                    getDialogManager().dismissDialog();
                    toast(e.getMessage());
                });
    }

    /**
     * The result string is not read; every success shows the same fixed dialog.
     */
    private void onGiftSent(String result) throws Exception {
        getDialogManager().showBuyDecorationDialog("赠送成功");
    }
}
