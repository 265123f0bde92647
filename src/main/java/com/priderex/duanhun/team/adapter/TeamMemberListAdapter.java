/*
 * Renders team members with avatar, gender icon, nickname, an id-and-time line, level icons and a
 * position tag. The viewer's own FamilyInfo is read once when the adapter is built, and together
 * with the readOnly flag it decides whether rows get a remove button; later changes to the
 * viewer's family are not seen until a new adapter is created. Taps on an enabled remove button go
 * to the OnRemoveMemberListener, which performs the removal.
 */
package com.priderex.duanhun.team.adapter;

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
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.response.FamilyTeamMember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class TeamMemberListAdapter extends BaseQuickAdapter {
    private Context context;
    private boolean readOnly;
    /**
     * Snapshot of the viewer's family taken in the constructor; when the model returns null, every
     * remove button stays hidden.
     */
    private final FamilyInfo family;
    private OnRemoveMemberListener listener;

    public TeamMemberListAdapter(Context context, @Nullable List<FamilyTeamMember> data, boolean readOnly) {
        super(R.layout.item_family_team_member_list, data);
        this.context = context;
        this.readOnly = readOnly;
        this.family = FamilyModel.Instance().getMyFamily();
    }

    public void setOnRemoveMemberListener(OnRemoveMemberListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember(helper,(FamilyTeamMember) item);
    }



    protected void bindMember(BaseViewHolder holder, FamilyTeamMember item) {
        CircleImageView ivAvatar = holder.getView(R.id.civ_avatar);
        ImageView ivPatriarchTag = holder.getView(R.id.iv_patriarch_tag);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvErbanId = holder.getView(R.id.tv_erban_id);
        TextView tvMemberRemove = holder.getView(R.id.tv_member_remove);
        // The remove button appears only when a family exists, the list is editable and the
        // viewer's position equals LEVEL_TEAM_LEADER; in every other case it is gone.
        if (family != null && !readOnly && family.getPosition() == FamilyInfo.LEVEL_TEAM_LEADER) {
            tvMemberRemove.setVisibility(View.VISIBLE);
            // Stays visible but disabled for a member whose role is 1, so that row cannot be
            // removed.
            tvMemberRemove.setEnabled(item.getRole() != 1);
            tvMemberRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on the button do nothing.
                    if (listener != null) {
                        listener.onRemoveMember(item);
                    }
                }
            });
        } else {
            tvMemberRemove.setVisibility(View.GONE);
        }

        // Any gender value other than GENDER_BOY, including unexpected ones, gets the women icon.
        if (item.getGender() == FamilyTeamMember.GENDER_BOY) {
            holder.setImageResource(R.id.iv_gender, R.drawable.icon_man);
        } else {
            holder.setImageResource(R.id.iv_gender, R.drawable.icon_women);
        }
        // An empty or null avatar loads the default head drawable directly; a failing URL falls
        // back to the same image.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getAvatar()) ? R.drawable.default_user_head : item.getAvatar())
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .into(ivAvatar);
        tvName.setText(item.getNick());
        // The format string receives the id number as text and then the creation time, in that
        // order.
        tvErbanId.setText(String.format(context.getResources().getString(R.string.family_team_member_erban_id), String.valueOf(item.getErbanNo()), item.getCreateTime()));

        // Each level icon loads only when its URL is non-empty; otherwise that view is left
        // cleared.
        GlideApp.with(context).clear((ImageView) holder.getView(R.id.iv_level));
        GlideApp.with(context).clear((ImageView) holder.getView(R.id.iv_charm_level));
        // A null level object leaves both icons in the cleared state set just above, so a recycled
        // row never shows the previous member's levels.
        if (item.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(item.getUserLevelVo().getExperUrl()))
                GlideApp.with(context).load(item.getUserLevelVo()
                        .getExperUrl()).into((ImageView) holder.getView(R.id.iv_level));
            if (!TextUtils.isEmpty(item.getUserLevelVo().getCharmUrl()))
                GlideApp.with(context).load(item.getUserLevelVo()
                        .getCharmUrl()).into((ImageView) holder.getView(R.id.iv_charm_level));
        }

        // Position 2 shows the patriarch tag, position 1 the group leader tag, and any other value
        // hides the tag view.
        if (item.getPosition() == 2) {
            ivPatriarchTag.setVisibility(View.VISIBLE);
            ivPatriarchTag.setImageResource(R.drawable.ic_patriarch_tag);
        } else if (item.getPosition() == 1) {
            ivPatriarchTag.setVisibility(View.VISIBLE);
            ivPatriarchTag.setImageResource(R.drawable.ic_group_leader_tag);
        } else {
            ivPatriarchTag.setVisibility(View.GONE);
        }
    }

    public interface OnRemoveMemberListener {
        void onRemoveMember(FamilyTeamMember member);
    }
}
