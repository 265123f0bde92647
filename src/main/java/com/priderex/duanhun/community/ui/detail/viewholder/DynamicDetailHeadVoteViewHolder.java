/*
 * Shows a vote post from a UGC item: topic, text, participant count, and a vertical option list
 * where the user can vote once. bind sets up the RecyclerView on first use, marks the user's
 * existing choice in the OptionAdapter and installs an item listener. When nothing is chosen yet,
 * a tap fetches updated vote info, stores it on the item and calls bind again. The rebind then
 * shows the new choice and ignores later taps.
 */
package com.priderex.duanhun.community.ui.detail.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.community.entity.Option;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.entity.VoteAndBattleInfo;
import com.priderex.duanhun.community.ui.home.OptionAdapter;
import com.priderex.duanhun.community.utils.CommunityActionHelper;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.MarginItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.List;

public class DynamicDetailHeadVoteViewHolder {

    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_join_num_text)
    TextView tvJoinNumText;
    @BindView(R.id.rv_option)
    RecyclerView rvOption;

    private BaseActivity activity;

    public DynamicDetailHeadVoteViewHolder(BaseActivity activity, View view) {
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    public void bind(UGC item) {
        VoteAndBattleInfo voteInfo = item.getVoteAndBattleInfo();
        // Without vote info, nothing is changed.
        if (voteInfo == null) {
            return;
        }

        tvTopic.setText(voteInfo.getTopic());
        tvContent.setText(voteInfo.getContent());
        tvJoinNumText.setText(voteInfo.getTotalAttendText());

        List<Option> optionList = voteInfo.getOptionList();
        // A null or empty option list hides the list.
        if (optionList == null || optionList.size() == 0) {
            rvOption.setVisibility(View.GONE);
        } else {
            rvOption.setVisibility(View.VISIBLE);

            OptionAdapter adapter;
            if (rvOption.getAdapter() == null) {
                // The decoration count is checked, so a rebind after the adapter was cleared
                // doesn't stack a second 7dp top margin.
                if (rvOption.getItemDecorationCount() == 0) {
                    rvOption.addItemDecoration(new MarginItemDecoration(0, activity.getResources().getDimension(R.dimen.dp_7), 0, 0));
                }
                rvOption.setLayoutManager(new LinearLayoutManager(activity));
                adapter = new OptionAdapter();
                rvOption.setAdapter(adapter);
            } else {
                // The existing adapter is cast back to OptionAdapter; an adapter of another type
                // would throw here.
                adapter = (OptionAdapter) rvOption.getAdapter();
            }

            Option userSelectOption = voteInfo.getUserSelectOption();
            // With no choice an empty id is passed, meant to match no option.
            adapter.setSelectedId(userSelectOption != null ? userSelectOption.getId() : "");

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                    // The check uses the selection captured at this bind, so taps are blocked only
                    // after the rebind that follows a vote.
                    if (userSelectOption != null) {
                        return;
                    }
                    Option option = adapter.getItem(position);
                    // A tap on a position the adapter has no item for is ignored.
                    if (option == null) {
                        return;
                    }
                    String id = option.getId();
                    // The Consumer is raw, so the result is cast to VoteAndBattleInfo; any other
                    // type throws inside accept.
                    CommunityActionHelper.fetchVoteInfo(activity, item.getId(), id, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            handleVoteInfo((VoteAndBattleInfo) o);
                        }

                        public void handleVoteInfo(VoteAndBattleInfo info) throws Exception {
                            item.setVoteAndBattleInfo(info);
                            bind(item);
                        }
                    });
                }
            });

            // The adapter's list is replaced, so after a vote the rows reflect the fresh option
            // data.
            adapter.setNewData(optionList);
        }
    }

}
