/*
 * Binds member search results into the same row layout as the family member list, but read-only:
 * the remove button is always hidden and no click listeners are set. The row shows the gender
 * icon, avatar, name, member number with join time, level and charm badges, and the rank tag.
 * Badges are blanked before any load, so a recycled row never keeps an earlier member's images.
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
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FamilySearchAddMemberListAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    private Context context;
    private FamilyInfo myFamily;
    private boolean isPatriarchView;

    /**
     * data may be null, as the annotation allows.
     */
    public FamilySearchAddMemberListAdapter(Context context, @Nullable List<FamilyMemberInfo> data) {
        super(R.layout.item_family_member_list, data);
        this.context = context;
        this.isPatriarchView = isPatriarchView;
        myFamily = FamilyModel.Instance().getMyFamily();
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
       bindMember(helper,item);
    }

    protected void bindMember(BaseViewHolder helper, FamilyMemberInfo member){

        CircleImageView avatarImageView = helper.getView(R.id.civ_avatar);
        ImageView patriarchTagImageView = helper.getView(R.id.iv_patriarch_tag);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvErbanId = helper.getView(R.id.tv_erban_id);

        TextView tvRemove = helper.getView(R.id.tv_member_remove);
        // The shared layout includes a remove button, which this list always hides.
        tvRemove.setVisibility(View.GONE);

        // Only gender 1 gets the man icon. Any other value shows the woman icon.
        if(member.getGender()==1){
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_man);
        }else{
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_women);
        }
        // An empty icon loads the default head by resource id. Otherwise the icon URL string is
        // loaded, which is why the variable is an Object.
        Object likeNums = TextUtils.isEmpty(member.getIcon())?Integer.valueOf(R.drawable.default_user_head):member.getIcon();
        GlideApp.with(context).load(likeNums)
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .into(avatarImageView);

        tvName.setText(member.getName());
        // The format string takes two arguments: the member number as text, then the join time.
        tvErbanId.setText(String.format(context.getResources().getString(R.string.family_member_erban_id),String.valueOf(member.getErbanNo()),member.getJoinTime()));

        // Cancels pending loads and sets the drawable to null on both badges before the
        // conditional loads. A member with no URL therefore shows an empty badge instead of the
        // previous row's badge.
        GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_level));
        ((ImageView) helper.getView(R.id.iv_level)).setImageDrawable(null);
        GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_charm_level));
        ((ImageView) helper.getView(R.id.iv_charm_level)).setImageDrawable(null);
        // A null level object leaves both badges blank.
        if (member.getUserLevelVo() != null){
            if(!TextUtils.isEmpty(member.getUserLevelVo().getExperUrl())) {
                GlideApp.with(context).load(member.getUserLevelVo().getExperUrl())
                        .into((ImageView) helper.getView(R.id.iv_level));
            }

            if(!TextUtils.isEmpty(member.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(context).load(member.getUserLevelVo().getCharmUrl())
                        .into((ImageView) helper.getView(R.id.iv_charm_level));
            }
        }


        // position 2 is the patriarch, 1 a group leader
        if(member.getPosition()==2) {
            patriarchTagImageView.setVisibility(View.VISIBLE);
            patriarchTagImageView.setImageResource(R.drawable.ic_patriarch_tag);
        } else if(member.getPosition()==1){
            patriarchTagImageView.setVisibility(View.VISIBLE);
            patriarchTagImageView.setImageResource(R.drawable.ic_group_leader_tag);
        }else{
            // Any position other than 1 or 2 hides the tag.
            patriarchTagImageView.setVisibility(View.GONE);
        }


    }
}
