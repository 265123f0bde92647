/*
 * Screen listing family members in a swipe-refresh, load-more list, where the user selects members
 * and confirms adding them as team leaders. Pages come from the bound presenter's loadFirstPage
 * and loadNextPage. The adapter reports selection changes to a listener that keeps selectedMembers
 * and the confirm button's count and enabled state in step. Confirming builds a message with each
 * selected name highlighted and shows a confirm dialog; OK calls FamilyModel.addGroups, reloads
 * the first page and clears the selection. A member delivered to onActivityResult with result code
 * 1002 is passed to the adapter's selection.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.family.contract.FamilyCommonView;
import com.priderex.duanhun.family.presenter.FamilyAddLeaderPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyAddLeaderAdapter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(value = FamilyAddLeaderPresenter.class)
public class FamilyAddLeaderActivity extends
    BaseMvpActivity<FamilyCommonView, FamilyAddLeaderPresenter>
    implements
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    FamilyCommonView {

  private RecyclerView memberRecyclerView;
  private Button confirmButton;
  private SwipeRefreshLayout refreshLayout;

  private FamilyAddLeaderAdapter adapter;
  /**
   * Latest selection reported by the adapter; null until the first report, and reset to an empty
   * list after a refresh or a successful add.
   */
  private List<FamilyMemberInfo> selectedMembers;

  /**
   * Starts the screen with an empty extras bundle.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, FamilyAddLeaderActivity.class);
    Bundle bundle = new Bundle();
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_family_add_leader);
    initTitleBar(getString(R.string.family_add_team_leader_title));
    mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_search) {
      @Override
      public void performAction(View view) {
        FamilyAddLeaderSearchActivity.start(FamilyAddLeaderActivity.this);
      }
    });
    refreshLayout = findViewById(R.id.swipe_refresh);
    refreshLayout.setOnRefreshListener(this);
    memberRecyclerView = findViewById(R.id.rv_member);
    confirmButton = findView(R.id.btn_entry);

    memberRecyclerView.setLayoutManager(new LinearLayoutManager(this,
        LinearLayoutManager.VERTICAL, false));

    // Starts with no rows; the first page arrives through showMembers and later pages through
    // onLoadMoreRequested.
    adapter = new FamilyAddLeaderAdapter(this, null);
    adapter.setEnableLoadMore(true);
    adapter.setOnLoadMoreListener(this, memberRecyclerView);
    adapter.setSelectListener(new FamilyAddLeaderAdapter.SelectListener() {
      @Override
      public void onSelectionChanged(List<FamilyMemberInfo> members) {
        // A null report is ignored, leaving the previous selection and button state as they were.
        if (members == null) {
          return;
        }
        selectedMembers = members;
        confirmButton.setText(getString(R.string.family_add_leader_btn_str,
            String.valueOf(members == null ? 0 : members.size())));
        // The button is enabled only while at least one member is selected.
        confirmButton.setEnabled(members.size() > 0);
      }

      @Override
      public void onMemberClicked(FamilyMemberInfo member) {
        PersonalHomepageActivity.Navigator.start(FamilyAddLeaderActivity.this, member.getUid());
      }

      @Override
      public void onSelectionLimitReached(List<FamilyMemberInfo> selected) {
        // The adapter decides when the limit is reached; this only shows the toast, whose text
        // says at most five per batch.
        toast("单次最多可添加5个群组长");
      }
    });
    memberRecyclerView.setAdapter(adapter);
    loadMembers();

    // No selection has been reported yet, so selectedMembers is still null and the label shows 0.
    confirmButton.setText(getString(R.string.family_add_leader_btn_str,
        String.valueOf(selectedMembers == null ? 0 : selectedMembers.size())));

    confirmButton.setOnClickListener(this);
  }

  /**
   * A non-empty list replaces all rows; a null or empty one shows the no-data state without
   * calling setNewData.
   */
  public void showMembers(List<FamilyMemberInfo> members) {
    if (!CollectionUtils.isEmpty(members)) {
      hideStatus();
      adapter.setNewData(members);
    } else {
      showNoData();
    }
  }

  @Override
  public void onRefresh() {
    // Reloads the first page and resets this screen's selection copy and button to zero and
    // disabled.
    loadMembers();
    selectedMembers = new ArrayList<>();
    confirmButton.setText(getString(R.string.family_add_leader_btn_str, String.valueOf(0)));
    confirmButton.setEnabled(false);
  }

  /**
   * Shows the loading status and the refresh spinner; both success and error stop the spinner.
   */
  private void loadMembers() {
    showLoading();
    refreshLayout.setRefreshing(true);

    getMvpPresenter().loadFirstPage()
        .subscribe(new SingleObserver<RespFamilymember>() {
          @Override
          public void onSubscribe(Disposable d) {
            // Kept in mCompositeDisposable with the screen's other subscriptions.
            mCompositeDisposable.add(d);
          }

          @Override
          public void onSuccess(RespFamilymember respFamilymember) {
            handleFirstPage(respFamilymember);
          }

          public void handleFirstPage(RespFamilymember respFamilymember) {
            refreshLayout.setRefreshing(false);
            showMembers(respFamilymember.getMembers());
          }

          @Override
          public void onError(Throwable e) {
            // Any error shows its message and the network-error state, including the presenter's
            // no-family and already-loading errors.
            toast(e.getMessage());
            refreshLayout.setRefreshing(false);
            showNetworkErr();
          }
        });
  }

  /**
   * Asks the presenter for its next page; because the presenter rejects overlapping loads, a
   * request made while another load is running ends in loadMoreFail.
   */
  @Override
  public void onLoadMoreRequested() {
    // An empty page ends load-more with its footer hidden. An error shows a toast and marks load-more failed.
    getMvpPresenter().loadNextPage()
        .subscribe(new SingleObserver<RespFamilymember>() {
          @Override
          public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
          }

          @Override
          public void onSuccess(RespFamilymember respFamilymember) {
            handleNextPage(respFamilymember);
          }

          public void handleNextPage(RespFamilymember respFamilymember) {
            List<FamilyMemberInfo> memberList = respFamilymember.getMembers();
            if (!CollectionUtils.isEmpty(memberList)) {
              adapter.addData(memberList);
              adapter.loadMoreComplete();
            } else {
              adapter.loadMoreEnd(true);
            }
          }

          @Override
          public void onError(Throwable e) {
            toast(e.getMessage());
            adapter.loadMoreFail();
          }
        });
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Only the confirm button is handled here; the base class gets every click first.
    if (v == confirmButton) {
      if (selectedMembers == null || selectedMembers.size() == 0) {
        toast("请选择群组长");
        return;
      }
      // Builds the prompt with the names joined by "、". With the names Al and Bo, the prefix is 6
      // chars, so start/end are 6/8 and 9/11. After the last separator is dropped, the spans [6,8)
      // and [9,11) cover exactly the names.
      StringBuilder builder = new StringBuilder();
      builder.append("是否确定将 ");
      // remember where each member name starts and ends so it can be highlighted
      int[] startArray = new int[selectedMembers.size()];
      int[] endArray = new int[selectedMembers.size()];
      int i = 0;
      for (FamilyMemberInfo member : selectedMembers) {
        startArray[i] = builder.length();
        builder.append(member.getName());
        builder.append("、");
        // The end excludes the separator just appended, so the exclusive span end lands right
        // after the name.
        endArray[i] = builder.length() - 1;
        ++i;
      }
      // Drops the separator after the last name; the recorded spans stay valid because it sits at
      // or past every end index.
      builder.deleteCharAt(builder.length() - 1);
      builder.append("设置为群组长");
      SpannableStringBuilder sb = new SpannableStringBuilder(builder);

      // i now equals the selection size, one span per name.
      for (int j = 0; j < i; ++j) {
        sb.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_725bfe)),
            startArray[j],
            endArray[j], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }

      getDialogManager().showConfirmDialog(sb,
          new DialogHelper.DefaultDialogListener() {
            @Override
            public void onOk() {
              // doOnSuccess runs reloadMembers before onSuccess, so the list reload starts before
              // the selection is cleared.
              FamilyModel.Instance().addGroups(selectedMembers)
                  .doOnSuccess(result -> reloadMembers(result))
                  .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                      mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String s) {
                      handleAddSuccess(s);
                    }

                    public void handleAddSuccess(String s) {
                      toast(s);
                      adapter.clearSelection();
                      selectedMembers = new ArrayList<>();
                      confirmButton.setText(getString(R.string.family_add_leader_btn_str,
                          String.valueOf(0)));
                      confirmButton.setEnabled(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                      // On failure the selection and button are left as they were, so the user can
                      // confirm again.
                      toast(e.getMessage());
                    }
                  });
            }

            // Lets the doOnSuccess lambda call loadMembers; the result string is ignored.
            private void reloadMembers(String s) throws Exception {
              loadMembers();
            }
          });
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The member comes back in the "member" extra; a missing member or adapter ends the handling.
    if (resultCode == 1002) {
      FamilyMemberInfo member = (FamilyMemberInfo) data.getSerializableExtra("member");
      if (member == null) {
        return;
      }
      if (adapter == null) {
        return;
      }
      // Hands the member to the adapter's selection.
      adapter.select(member);
    }
  }
}
