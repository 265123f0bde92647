/*
 * Shows the teams the user has joined in a vertical list, and when it is hosted by
 * SelectFriendActivity it hands a tapped team's id, icon and name to that activity's share dialog.
 * The type given to newInstance travels in the arguments bundle, is read back in initiate and
 * becomes the adapter's selected position. The team query runs again on every onResume, which
 * relies on initiate having already created the repository and adapter.
 */
package com.priderex.duanhun.team.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.databinding.TeamListBinding;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.team.adapter.TeamListAdapter;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@ActivityLayout(R.layout.fragment_team_list)
public class TeamListFragment extends BaseBindingFragment<TeamListBinding> {

    /**
     * Stores the type under "key_type" in the arguments bundle, so it is still there when the
     * system recreates the fragment.
     */
    public static TeamListFragment newInstance(int type) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TeamListFragment() {
    }

    private TeamListAdapter adapter;
    private TeamViewModel repository;
    private int type;

    /**
     * Set only when the host is a SelectFriendActivity; otherwise it stays null and item-child
     * clicks do nothing.
     */
    private SelectFriendActivity selectFriendActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void initiate() {
        // Without arguments the type keeps its default of 0.
        if (getArguments() != null) {
            type = getArguments().getInt("key_type", 0);
        }
        repository = new TeamViewModel();
        adapter = new TeamListAdapter(getContext());
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(adapter);
        // The list type is reused directly as the adapter's selected position, for example type 1
        // selects position 1.
        adapter.setSelectedPosition(type);
        adapter.setOnItemChildClickListener((adapter, view, i) -> onItemChildClick(adapter, view, i));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // The item is read from the fragment's own adapter field rather than the callback
        // parameter; a null item is ignored.
        TeamInfo o = (TeamInfo) this.adapter.getItem(i);
        if (selectFriendActivity != null && o != null) {
            selectFriendActivity.showShareDialog(o.getTid(), o.getIcon(), o.getName());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so teams joined or left while the fragment was hidden show up when
        // it returns. Success and failure both arrive in onTeamsLoaded.
        repository.queryJoinedTeams().subscribe(this::onTeamsLoaded);
    }

    private void onTeamsLoaded(List<TeamInfo> data, Throwable throwable) throws Exception {
        // A failed query keeps the list already shown and tells the user; an empty result clears it.
        if (throwable != null) {
            toast(throwable.getMessage());
            return;
        }
        if (CollectionUtils.isEmpty(data)) {
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.setNewData(data);
        adapter.notifyDataSetChanged();
    }

}
