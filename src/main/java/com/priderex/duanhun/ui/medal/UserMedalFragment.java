/*
 * Shows a user's medals in a three-column grid, with a count label and a rank label, for the uid
 * passed to newInstance. newInstance stores the uid in the fragment arguments, and initiate reads
 * it back. initiate also wires the grid, adapter and pull-to-refresh, then calls loadMedals. Each
 * response goes to onMedalsLoaded, which replaces the adapter data and rewrites both labels.
 * Tapping a medal opens a detail popup only when the uid is the signed-in user's, and the rank
 * entry opens a web page.
 */
package com.priderex.duanhun.ui.medal;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.databinding.FragmentUserMedalBinding;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.medal.MedalModel;
import com.priderex.xchat_android_core.medal.bean.UserMedal;
import com.priderex.xchat_android_core.medal.bean.UserMedalResponse;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.Locale;

/**
 * <p> 用户荣耀
 */
@ActivityLayout(R.layout.fragment_user_medal)
public class UserMedalFragment extends BaseBindingFragment<FragmentUserMedalBinding> {
    private long uid;
    private UserMedalAdapter medalAdapter;

    public static UserMedalFragment newInstance(long uid) {
        Bundle args = new Bundle();
        args.putLong("UID", uid);

        UserMedalFragment fragment = new UserMedalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initiate() {

        if (getArguments() != null) {
            // Without arguments, uid stays 0 and the medal request is made for uid 0.
            uid = getArguments().getLong("UID");
        }
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        medalAdapter = new UserMedalAdapter();
        medalAdapter.setOnItemClickListener(this::onMedalItemClick);
        mBinding.recyclerView.setAdapter(medalAdapter);
        mBinding.refreshLayout.setOnRefreshListener(this::loadMedals);

        loadMedals();

        // Sets the initial label text: a total of 0 reads "已获得荣耀(0)", and a rank of 0 falls into
        // the 999+ branch of showRank.
        showTotal(0);
        showRank(0);
    }


    private void onMedalItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserMedal medal = (UserMedal) medalAdapter.getItem(position);
        // getItem gives null for a position outside the data, so a stale click is ignored.
        if (medal == null) return;

        // 只有查看自己的荣耀时才能打开详情
        if (AuthModel.get().getCurrentUid() != uid) return;
        new MedalInfoPopup(mContext, medal.getCatalogId()).showPopupWindow();
    }

    @Override
    public void onSetListener() {
        super.onSetListener();
        mBinding.rankEntry.setOnClickListener(this::onRankClick);
    }

    private void onRankClick(View v) {
        // 查看排行
        CommonWebViewActivity.start(mContext, UriProvider.getMedalRankUrl());
    }

    public void loadMedals() {
        // The request is disposed when the fragment is destroyed, and the refresh transformer is
        // tied to refreshLayout. Errors are only printed, so the grid and labels keep their
        // previous content.
        MedalModel.get().getList(uid)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxTransformers.refreshTransformer(mBinding.refreshLayout))
                .subscribe(this::onMedalsLoaded, Throwable::printStackTrace);
    }

    private void onMedalsLoaded(UserMedalResponse response) throws Exception {
        medalAdapter.setNewData(response.getGloryVoList());

        showTotal(response.getTotal());
        showRank(response.getRank());
    }

    private void showTotal(int total) {
        mBinding.tvMedalCount.setText(String.format(Locale.CHINA, "已获得荣耀(%d)", total));
    }

    private void showRank(int rank) {
        // A rank of 0 or below, or above 999, shows as "999+". For example, rank 12 gives "当前排名
        // 12" and rank 1500 gives "当前排名 999+".
        mBinding.tvRank.setText(String.format(Locale.CHINA, "当前排名 %s", rank > 999 || rank <= 0 ? "999+" : rank));
    }
}
