/*
 * Binds family member rows in item_family_member_list: gender icon, avatar, name, a line with the
 * member's number and join time, level and charm badges, a rank tag and a remove button. Whether
 * the remove button appears depends on the viewer's own family position together with
 * isPatriarchView. That position is read once from FamilyModel when the adapter is built. Taps on
 * remove go to the OnRemoveListener given through setRemoveListener. Each branch sets visibility
 * or image explicitly, so a recycled row does not keep the previous member's state.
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

public class FamilyMemberListAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    private Context context;
    /**
     * A snapshot taken in the constructor only. If the viewer's position changes afterwards, the
     * rows do not reflect it until a new adapter is built.
     */
    private FamilyInfo myFamily;
    /**
     * Chooses which viewer position sees the remove button: team leaders when true, the patriarch
     * when false.
     */
    private boolean isPatriarchView;
    private OnRemoveListener removeListener;

    /**
     * data may be null, as the annotation allows.
     */
    public FamilyMemberListAdapter(Context context, @Nullable List<FamilyMemberInfo> data, boolean isPatriarchView) {
        super(R.layout.item_family_member_list, data);
        this.context = context;
        this.isPatriarchView = isPatriarchView;
        myFamily = FamilyModel.Instance().getMyFamily();
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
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
        // With no family loaded, the remove button is always hidden.
        if (myFamily != null){
            // For example, isPatriarchView true with a viewer at LEVEL_TEAM_LEADER shows the
            // button. isPatriarchView false needs a viewer at LEVEL_PATRIARCH. Every other
            // combination hides it.
            if ((isPatriarchView && myFamily.getPosition() == FamilyInfo.LEVEL_TEAM_LEADER) || (!isPatriarchView && myFamily.getPosition() == FamilyInfo.LEVEL_PATRIARCH)){
                tvRemove.setVisibility(View.VISIBLE);
                // The button stays visible but disabled for members who cannot be removed, and a
                // disabled view does not report clicks.
                tvRemove.setEnabled(member.isCanRemove());
                tvRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so a listener set after
                        // binding still receives the event.
                        if (removeListener != null) {
                            removeListener.onRemove(member);
                        }
                    }
                });
            } else {
                tvRemove.setVisibility(View.GONE);
            }
        } else {
            tvRemove.setVisibility(View.GONE);
        }

        // Only gender 1 gets the man icon. Any other value, including unset, shows the woman icon.
        if(member.getGender()==1){
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_man);
        }else{
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_women);
        }
        // An empty icon loads the default head as a drawable resource id. Otherwise the icon URL
        // string is loaded. The variable is an Object so that it can hold either type.
        Object likeNums = TextUtils.isEmpty(member.getIcon())?Integer.valueOf(R.drawable.default_user_head):member.getIcon();
        GlideApp.with(context).load(likeNums)
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .into(avatarImageView);

        tvName.setText(member.getName());
        // The format string takes two arguments: the member number as text, then the join time.
        tvErbanId.setText(String.format(context.getResources().getString(R.string.family_member_erban_id),String.valueOf(member.getErbanNo()),member.getJoinTime()));

        // A badge without a URL is cleared rather than left alone, so a recycled row drops the
        // previous member's badge.
        if (member.getUserLevelVo() != null){
            if(!TextUtils.isEmpty(member.getUserLevelVo().getExperUrl())) {
                GlideApp.with(context).load(member.getUserLevelVo().getExperUrl())
                        .into((ImageView) helper.getView(R.id.iv_level));
            } else {
                GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_level));
            }

            if(!TextUtils.isEmpty(member.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(context).load(member.getUserLevelVo().getCharmUrl())
                        .into((ImageView) helper.getView(R.id.iv_charm_level));
            } else {
                GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_charm_level));
            }
        } else {
            GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_level));
            GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_charm_level));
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



    /**
     * Receives the member of the row whose remove button was tapped.
     */
    public interface OnRemoveListener{
        void onRemove(FamilyMemberInfo familyMemberInfo);
    }

}
