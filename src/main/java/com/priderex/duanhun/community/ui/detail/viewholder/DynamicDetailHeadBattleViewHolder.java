/*
 * Shows a battle post from a UGC item: topic, text, participant count, and the options in a
 * BattleView, where the user may pick one option. bind pushes the options and the user's current
 * choice into the BattleView and installs a click listener. On a pick, submitVote fetches fresh
 * vote info for that option, stores it on the item and calls bind again. The rebind redraws the
 * new selection, and its listener captures the now non-null choice, so further taps are ignored.
 */
package com.priderex.duanhun.community.ui.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.community.entity.Option;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.entity.VoteAndBattleInfo;
import com.priderex.duanhun.community.utils.CommunityActionHelper;
import com.priderex.duanhun.community.widget.BattleView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class DynamicDetailHeadBattleViewHolder {

    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_join_num_text)
    TextView tvJoinNumText;
    @BindView(R.id.battleView)
    BattleView battleView;

    private BaseActivity activity;

    public DynamicDetailHeadBattleViewHolder(BaseActivity activity, View view) {
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    public void bind(UGC item) {
        VoteAndBattleInfo battleInfo = item.getVoteAndBattleInfo();
        // Items without battle info leave the views unchanged, so they keep whatever an earlier
        // bind showed.
        if (battleInfo == null) {
            return;
        }

        tvTopic.setText(battleInfo.getTopic());
        tvContent.setText(battleInfo.getContent());
        tvJoinNumText.setText(battleInfo.getTotalAttendText());

        Option userSelectOption = battleInfo.getUserSelectOption();
        List<Option> optionList = battleInfo.getOptionList();
        battleView.updateOptions(optionList, userSelectOption);
        // The lambda captures the selection as it stood at this bind; it changes only when bind
        // runs again.
        battleView.setOnOptionClickListener(option -> submitVote(userSelectOption, item, option));
    }

    private void submitVote(Option userSelectOption, UGC item, Option option) {
        // The user already has a choice, so the tap does nothing; this limits each user to one
        // vote.
        if (userSelectOption != null) {
            return;
        }
        String id = option.getId();
        // The Consumer is raw, so the result arrives as Object and is cast; any other type would
        // throw ClassCastException inside accept.
        CommunityActionHelper.fetchVoteInfo(activity, item.getId(), id, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleVoteInfo((VoteAndBattleInfo) o);
            }

            public void handleVoteInfo(VoteAndBattleInfo info) throws Exception {
                // The fresh info goes onto the item before rebinding, so the item and the views
                // agree.
                item.setVoteAndBattleInfo(info);
                bind(item);
            }
        });
    }

}
