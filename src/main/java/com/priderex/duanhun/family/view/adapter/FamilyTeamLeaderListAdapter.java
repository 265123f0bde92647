/*
 * Lists a family's team leaders using the shared member row layout. The remove button's label is
 * replaced with fixed text, and the second line shows the promotion time instead of the join time.
 * Avatar and remove taps go to one OnTeamLeaderActionListener given through setListener. The rest
 * of the binding matches the member list: gender icon, avatar with a default head, level and charm
 * badges cleared before loading, and a tag for position 1 or 2.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FamilyTeamLeaderListAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    private Context context;
    /**
     * Read when a tap happens rather than when the row is bound, so setting it after binding still
     * works. If it is null, taps are ignored.
     */
    private OnTeamLeaderActionListener listener;

    public FamilyTeamLeaderListAdapter(Context context, @Nullable List<FamilyMemberInfo> data) {
        super(R.layout.item_family_member_list, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
        bindMember(helper, item);
    }

    /**
     * member is final so the anonymous click listeners below can capture it.
     */
    protected void bindMember(BaseViewHolder helper, final FamilyMemberInfo member) {

        CircleImageView avatarImageView = helper.getView(R.id.civ_avatar);
        ImageView patriarchTagImageView = helper.getView(R.id.iv_patriarch_tag);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvErbanId = helper.getView(R.id.tv_erban_id);

        TextView tvRemove = helper.getView(R.id.tv_member_remove);
        // Replaces the layout's label with a fixed remove text on every bind.
        tvRemove.setText("移除");


        // Only gender 1 gets the man icon. Any other value shows the woman icon.
        if (member.getGender() == 1) {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_man);
        } else {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_women);
        }
        // An empty icon loads the default head by resource id. Otherwise the URL string is loaded.
        Object likeNums = TextUtils.isEmpty(member.getIcon()) ? Integer.valueOf(R.drawable.default_user_head) : member.getIcon();
        GlideApp.with(context).load(likeNums)
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .into(avatarImageView);

        tvName.setText(member.getName());
        // This format string takes a single argument, the promotion time.
        tvErbanId.setText(String.format(context.getResources().getString(R.string.family_team_leader_join_time), member.getPromoteTime()));

        // Clears both badges first, so a recycled row without a URL does not keep the previous
        // leader's badge.
        GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_level));
        GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_charm_level));
        if (member.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(member.getUserLevelVo().getExperUrl())) {
                GlideApp.with(context).load(member.getUserLevelVo().getExperUrl())
                        .into((ImageView) helper.getView(R.id.iv_level));
            }

            if (!TextUtils.isEmpty(member.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(context).load(member.getUserLevelVo().getCharmUrl())
                        .into((ImageView) helper.getView(R.id.iv_charm_level));
            }
        }


        // position 2 is the patriarch, 1 a group leader
        if (member.getPosition() == 2) {
            patriarchTagImageView.setVisibility(View.VISIBLE);
            patriarchTagImageView.setImageResource(R.drawable.ic_patriarch_tag);
        } else if(member.getPosition() == 1){
            patriarchTagImageView.setVisibility(View.VISIBLE);
            patriarchTagImageView.setImageResource(R.drawable.ic_group_leader_tag);
        }else {
            // Any position other than 1 or 2 hides the tag.
            patriarchTagImageView.setVisibility(View.GONE);
        }

        // The listeners are set again on every bind, so a recycled row always reports its current
        // member.
        avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onAvatarClick(member);
                }
            }
        });

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRemove(member);
                }
            }
        });

    }

    public void setListener(OnTeamLeaderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the member of the tapped row.
     */
    public interface OnTeamLeaderActionListener {
        void onRemove(FamilyMemberInfo familyMemberInfo);

        void onAvatarClick(FamilyMemberInfo familyMemberInfo);
    }

}
