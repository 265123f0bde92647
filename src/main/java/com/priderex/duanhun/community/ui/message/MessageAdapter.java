/*
 * Recycler adapter for community message rows. Each row shows who acted, the action text and the
 * content with emoticons replaced. It also shows a voice, video or cover thumbnail, chosen from
 * the item's work and upload types. Tapping a row opens the post or comment the message refers to,
 * unless that target is marked deleted. ViewHolder binds its views with ButterKnife in its
 * constructor, and bindItem fills them.
 */
package com.priderex.duanhun.community.ui.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.community.entity.MsgItem;
import com.priderex.duanhun.community.ui.detail.CommentDetailActivity;
import com.priderex.duanhun.community.ui.detail.DynamicDetailActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class MessageAdapter extends BaseQuickAdapter<MsgItem, MessageAdapter.ViewHolder> {

    public MessageAdapter() {
        super(R.layout.community_layout_item_message);
        // Registered once here, so every tap goes through onItemClick.
        setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MsgItem msgItem = getItem(position);
        // getItem returns null for a position outside the data, and in that case the tap is
        // ignored.
        if (msgItem == null) return;
        if (msgItem.isRefIsDeleted()) {
            ToastUtils.show(mContext, "内容已被删除");
            return;
        }
        // Ref types other than REF_TYPE_WORK and REF_TYPE_COMMENT fall through and do nothing.
        switch (msgItem.getRefType()) {
            case MsgItem.REF_TYPE_WORK:
                DynamicDetailActivity.launch(mContext, msgItem.getRefId());
                break;
            case MsgItem.REF_TYPE_COMMENT:
                CommentDetailActivity.start(mContext, msgItem.getRefId());
                break;
        }
    }

    @Override
    protected void convert(ViewHolder holder, MsgItem item) {
        bindItem(holder, item);
    }

    protected void bindItem(ViewHolder holder, MsgItem item) {
        ImageLoader.loadAvatar(mContext, item.getSourceAvatar(), holder.ivFace);
        holder.tvTargetNick.setText(item.getSourceNick());
        holder.tvAction.setText(item.getTypeDesc());
        holder.tvContent.setText(MoonUtil.replaceEmoticons(mContext, item.getContent(), 0.5f, 0));
        // All three optional views start GONE because holders are reused; without this a row could
        // keep the icon or voice view of an item it showed earlier.
        holder.ivIcon.setVisibility(View.GONE);
        holder.iconVideo.setVisibility(View.GONE);
        holder.vVoice.setVisibility(View.GONE);
        if (item.getWorkType() == 1 && item.getUploadType() == 2) {
            holder.vVoice.setVisibility(View.VISIBLE);
            // A null or unparseable audio duration leaves 0 and shows "0s". The int cast
            // truncates, so "12.8" shows as "12s".
            double duration = 0;
            try {
                duration = Double.parseDouble(item.getAudioDuration());
            } catch (Exception e) {

            }
            holder.tvDuration.setText((int) duration + "s");
        } else {
            if (item.getWorkType() == 1 && item.getUploadType() == 3) {
                holder.iconVideo.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(item.getCover())) {
                holder.ivIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadCover(holder.ivIcon, item.getCover());
            } else {
                // INVISIBLE rather than GONE keeps the thumbnail's space in the row when there is
                // no cover.
                holder.ivIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The holder type given to BaseQuickAdapter. Its constructor runs the generated binding, so
     * the annotated fields are set before convert uses them.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_face)
        RoundedImageView ivFace;
        @BindView(R.id.tv_target_nick)
        TextView tvTargetNick;
        @BindView(R.id.tv_action)
        TextView tvAction;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.icon_video)
        ImageView iconVideo;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.v_voice)
        LinearLayout vVoice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
