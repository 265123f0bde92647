/*
 * Filters family members by typed text and shows matches in the same member adapter that the list
 * screen uses. Every edit in the search box clears the results, then either shows no-data for an
 * empty box or stores the text in keyword and asks the presenter for matches. A result is applied
 * only if the box still holds the text it was requested for, so replies to older keystrokes are
 * dropped. Removing a member goes through a confirm dialog and the presenter's kick-out call, then
 * repeats the search for the stored keyword.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.family.contract.FamilyApplyView;
import com.priderex.duanhun.family.presenter.FamilyMemberSearchPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyMemberListAdapter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

@PresenterBinding(presenter = FamilyMemberSearchPresenter.class)
public class FamilyMemberSearchActivity extends BaseMvpActivity<FamilyApplyView, FamilyMemberSearchPresenter> implements FamilyApplyView {

    private RecyclerView recyclerView;
    private FamilyMemberListAdapter adapter;
    private TextView cancelView;
    private EditText searchEdit;

    /**
     * Accepts any Context and passes an empty extras bundle, because the screen needs no
     * arguments.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyMemberSearchActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_search);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        cancelView = findViewById(R.id.cancel);
        searchEdit = findViewById(R.id.search_edit);
        // textWatcher is a field initialiser, so it already exists here. Its callbacks use
        // adapter, which is assigned a few lines later, before any typed text can arrive.
        searchEdit.addTextChangedListener(textWatcher);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No load-more is set up here, so each search shows a single result list.
        adapter = new FamilyMemberListAdapter(this, null, false);
        recyclerView.setAdapter(adapter);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FamilyMemberSearchActivity.this.finish();
            }
        });
        adapter.setRemoveListener(new FamilyMemberListAdapter.OnRemoveListener() {
            @Override
            public void onRemove(FamilyMemberInfo member) {
                confirmRemove(member);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter field and ignores positions for which getItem gives no
                // member.
                FamilyMemberInfo memberInfo = FamilyMemberSearchActivity.this.adapter.getItem(position);
                if (memberInfo == null) {
                    return;
                }
                PersonalHomepageActivity.Navigator.start(FamilyMemberSearchActivity.this, memberInfo.getUid());
            }
        });
    }

    /**
     * Holds the last non-empty text sent to the presenter, and the remove flow reruns the search
     * with it. It stays null until the first non-empty edit.
     */
    private String keyword;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            LogUtil.i("afterTextChanged", editable.toString());
            // Clearing on every change keeps an old result list from sitting under new text while
            // the request runs.
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            // An empty box shows no-data and sends no request, and keyword keeps its previous
            // value.
            if (StringUtil.isEmpty(editable.toString())) {
                showNoData();
            } else {
                showLoading();
                keyword = editable.toString();
                searchMembers(keyword);
            }
        }
    };

    /**
     * 确认删除成员对话弹框
     */
    private void confirmRemove(FamilyMemberInfo member) {
        getDialogManager().showConfirmDialog(buildRemoveMessage(member),
                new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        getMvpPresenter()
                                .kickOutMember(member)
                                .doOnSuccess(s -> {
                                    onRemoveComplete(s);
                                })
                                .subscribe(new io.reactivex.SingleObserver<String>() {
                                    @Override
                                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                        mCompositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        showRemoveSuccess(s);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        toast(e.getMessage());
                                    }

                                    public void showRemoveSuccess(String uid) {
                                        toast("移除成功");
                                    }
                                });
                    }

                    private void onRemoveComplete(String uid) throws Exception {
                        // Reruns the search with the stored keyword, not with the box text. If the
                        // two differ, the check in searchMembers drops the result.
                        searchMembers(keyword);
                    }
                });
    }

    /**
     * The keyword parameter shadows the field and is captured by the observer below for the
     * staleness checks.
     */
    private void searchMembers(String keyword) {
        getMvpPresenter().searchMembers(keyword)
                .subscribe(new io.reactivex.SingleObserver<List<FamilyMemberInfo>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<FamilyMemberInfo> memberInfos) {
                        // For example, typing "ab" after "a" sends two requests. If the reply for
                        // "a" arrives when the box reads "ab", it is discarded.
                        if (!keyword.equals(searchEdit.getText().toString())) {
                            return;
                        }
                        handleMembers(memberInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        // An error for an outdated keyword still toasts but leaves the current
                        // view alone.
                        if (keyword.equals(searchEdit.getText().toString())) {
                            showNoData();
                        }
                    }

                    public void handleMembers(List<FamilyMemberInfo> result) {
                        showMembers(result);
                    }
                });
    }

    private CharSequence buildRemoveMessage(FamilyMemberInfo member) {
        String str = getString(R.string.tips_remove_member_from_family, member.getName());
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_725bfe));
        // Uses the same span range as the list screen: index 5 to five characters before the end.
        builder.setSpan(colorSpan, 5, str.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * A null or empty result shows no-data. The adapter was already cleared in afterTextChanged,
     * so no old rows remain behind it.
     */
    public void showMembers(List<FamilyMemberInfo> result) {
        if (result != null && result.size() > 0) {
            hideStatus();
            adapter.setNewData(result);
        } else {
            showNoData();
        }
    }
}
