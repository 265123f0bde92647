/*
 * Shows a user's works, or the works they liked when the "isLike" argument is set, in a two-column
 * paged grid. Loading is lazy: the first page is requested only after the view exists and the
 * fragment has been made visible, and a PagingHelper then drives the adapter, the empty view and
 * further pages. Results come back from the presenter through showWorks, or through setHasMore
 * when a load fails. Taps open a work, except in the like list, where an item whose status is 5 is
 * never opened.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.friendcircle.ui.FCWorksActivity;
import com.priderex.duanhun.ui.image.PagingHelper;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.user.adapter.PersonalHomepageVoiceListAdapter;
import com.priderex.duanhun.user.contract.WorksView;
import com.priderex.duanhun.user.presenter.PersonalHomepageVoiceListPresenter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(PersonalHomepageVoiceListPresenter.class)
public class PersonalHomepageVoiceListFragment
        extends BaseMvpFragment<WorksView, PersonalHomepageVoiceListPresenter>
        implements WorksView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private PagingHelper<PersonalHomepageWorksListInfo> worksHelper;
    private long userId;
    /**
     * True when this list shows works the user liked; read from the "isLike" argument.
     */
    private boolean isLikeList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
            isLikeList = getArguments().getBoolean("isLike");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only if setUserVisibleHint(true) has already arrived; otherwise the later visible
        // hint triggers the load.
        viewCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            tryLoad();
        }
    }

    /**
     * Both flags must be true for tryLoad to load, and both are reset afterwards, so a load
     * happens once per view creation paired with a visible hint.
     */
    private boolean viewCreated;
    private boolean visibleToUser;

    private void tryLoad() {
        if (viewCreated && visibleToUser) {
            requestWorks();
            // After reset, showing the tab again does not reload while the view lives, because
            // viewCreated stays false until onViewCreated runs again.
            viewCreated = false;
            visibleToUser = false;
        }
    }

    private void requestWorks() {
        // Without a network nothing is requested, but the grid still scrolls back to the top.
        if (NetworkUtil.isNetAvailable(mContext))
            getMvpPresenter().loadWorks(userId, isLikeList, true);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_voice_list;
    }

    @Override
    public void onFindViews() {
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // Two columns with spacing 10, matching the two-column GridLayoutManager set below.
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(mContext, 2, 10));
        PersonalHomepageVoiceListAdapter personalHomepageVoiceListAdapter = new PersonalHomepageVoiceListAdapter(mContext, R.layout.item_personal_homepage_voice_list, null);
        // The helper owns the adapter, layout manager and empty view, and pages in groups of 15.
        worksHelper = new PagingHelper.Builder<PersonalHomepageWorksListInfo>()
                .setAdapter(personalHomepageVoiceListAdapter)
                .setRecyclerView(mRecyclerView)
                .setEmptyView(createEmptyView())
                .setLayoutManager(new GridLayoutManager(mContext, 2))
                .setPageSize(15)
                .build();
        personalHomepageVoiceListAdapter.setOnItemClickListener((adapter, view, position) -> {
            PersonalHomepageWorksListInfo listInfo = personalHomepageVoiceListAdapter.getItem(position);
            if (listInfo != null) {
                // In the like list, an item whose status is 5 is not opened: the owner is asked
                // whether to remove it, and others only get a toast.
                if (isLikeList) {
                    if (AuthModel.get().getCurrentUid() == userId) {
                        if (listInfo.getStatus() == 5) {
                            confirmRemoveWork(position, listInfo);
                        } else {
                            FCWorksActivity.start(mContext, listInfo.getId());
                        }
                    } else {
                        if (listInfo.getStatus() == 5) {
                            ToastUtils.showShort("该作品不存在。");
                        } else {
                            FCWorksActivity.start(mContext, listInfo.getId());
                        }
                    }
                } else {
                    FCWorksActivity.start(mContext, listInfo.getId());
                }
            }
        });
        // The adapter asks for the next page when the grid is scrolled to its end.
        personalHomepageVoiceListAdapter.setOnLoadMoreListener(() -> loadMore(), mRecyclerView);
    }

    private void loadMore() {
        // Passes false for the third argument, where the first load in requestWorks passes true.
        getMvpPresenter().loadWorks(userId, isLikeList, false);
    }

    private void confirmRemoveWork(int position, PersonalHomepageWorksListInfo info) {
        getDialogManager().showConfirmCancelDialog("此作品不存在，是否取消点赞？", true, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                // The item is also removed locally right away and the remaining count is reported,
                // without waiting for the server reply.
                getMvpPresenter().likeWork(info.getId());
                worksHelper.getAdapter().remove(position);
                // The listener is only told the new count when one has been set.
                if (null != countListener) {
                    countListener.onCountChanged(worksHelper.getAdapter().getItemCount());
                }
            }
        });
    }

    @Override
    public void showWorks(List<PersonalHomepageWorksListInfo> data, boolean hasMore) {
        // A null result is turned into an empty list so the helper can still show the empty view.
        if (data == null) {
            data = new ArrayList<>();
        }
        worksHelper.updateData(data, hasMore);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Passes the failure to the helper along with whether more pages remain.
        worksHelper.onLoadError(hasMore);
    }

    private PersonalHomepageVoiceListFragment.CountChangeListener countListener;

    private View createEmptyView() {
        TextView tv = new TextView(mContext);
        tv.setText("暂无内容");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        // 100dp of padding above and below keeps the "暂无内容" text away from the top edge when the
        // grid is empty.
        tv.setPadding(0, ScreenUtil.dip2px(100), 0, ScreenUtil.dip2px(100));
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * Receives the number of items left in the grid after one is removed.
     */
    public interface CountChangeListener {
        void onCountChanged(int count);
    }
}
