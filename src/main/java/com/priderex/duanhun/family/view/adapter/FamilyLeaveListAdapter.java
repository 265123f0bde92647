/*
 * Lists members who have applied to leave the family, reusing the member list layout. Each row
 * shows an avatar, a name, an automatic-quit time line and level and charm badges, and the remove
 * view is relabeled as the agree action. bindLeaveItem fills each row and wires two taps, avatar
 * and agree, to the OnLeaveClickListener with that row's application. Badge images are cleared on
 * every bind before any new load.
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
import com.priderex.xchat_android_core.family.bean.FamilyApplyExitInfo;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/**
 * <p> 家族申请退出列表 </p>
 *
 */
public class FamilyLeaveListAdapter extends BaseQuickAdapter<FamilyApplyExitInfo, BaseViewHolder> {

    private Context context;
    /**
     * Read at tap time; while it is null, both taps do nothing.
     */
    private OnLeaveClickListener listener;

    public FamilyLeaveListAdapter(Context context, @Nullable List<FamilyApplyExitInfo> data) {
        // Shares item_family_member_list with the member list, which is why the remove view is
        // relabeled and the gender view is hidden below.
        super(R.layout.item_family_member_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyApplyExitInfo item) {
        bindLeaveItem(helper, item);
    }

    protected void bindLeaveItem(BaseViewHolder holder, final FamilyApplyExitInfo apply) {
        CircleImageView avatarView = (CircleImageView) holder.getView(R.id.civ_avatar);
        ImageView patriarchFlag = (ImageView) holder.getView(R.id.iv_patriarch_tag);
        TextView nameView = (TextView) holder.getView(R.id.tv_name);
        TextView idView = (TextView) holder.getView(R.id.tv_erban_id);
        final TextView operate = (TextView) holder.getView(R.id.tv_member_remove);

        // The remove view's text is replaced with the agree label on each bind, and the gender
        // icon is hidden on every row.
        operate.setText("同意");
        holder.setVisible(R.id.iv_gender, false);

        // An empty avatar URL loads default_user_head directly, and the same drawable also serves
        // as the placeholder and the error image.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(apply.getAvatar()) ? R.drawable.default_user_head : apply.getAvatar())
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .into(avatarView);

        nameView.setText(apply.getNick());
        // The validity time string is inserted as-is into family_auto_quit_time and shown in
        // tv_erban_id.
        String timerText = apply.getValidTime();

        String tips = context.getResources().getString(R.string.family_auto_quit_time);
        tips = String.format(tips, timerText);
        idView.setText(tips);

        UserLevelVo userLevelVo = apply.getUserLevelVo();
        // Glide's clear cancels any pending load for the view, and the drawable is then nulled, so
        // a badge with no URL stays empty instead of showing a recycled row's image.
        GlideApp.with(context).clear((ImageView) holder.getView(R.id.iv_level));
        ((ImageView) holder.getView(R.id.iv_level)).setImageDrawable(null);
        GlideApp.with(context).clear((ImageView) holder.getView(R.id.iv_charm_level));
        ((ImageView) holder.getView(R.id.iv_charm_level)).setImageDrawable(null);
        if (userLevelVo != null) {
            // Each badge loads only when its own URL is non-empty.
            if (!TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                ImageView levelView = (ImageView) holder.getView(R.id.iv_level);
                GlideApp.with(context).load(apply.getUserLevelVo().getExperUrl()).into(levelView);
            }

            if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                ImageView charmView = (ImageView) holder.getView(R.id.iv_charm_level);
                GlideApp.with(context).load(apply.getUserLevelVo().getCharmUrl()).into(charmView);
            }
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(apply);
                }
            }
        });

        // The agree tap passes the whole application object, so the listener chooses what to act
        // on.
        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgreeClick(apply);
                }
            }
        });
    }

    public void setOnLeaveClickListener(OnLeaveClickListener listener) {
        this.listener = listener;
    }

    public interface OnLeaveClickListener {
        void onAvatarClick(FamilyApplyExitInfo information);

        void onAgreeClick(FamilyApplyExitInfo information);
    }
}
