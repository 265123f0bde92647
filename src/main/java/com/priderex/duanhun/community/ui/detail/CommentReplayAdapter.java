/*
 * Shows a list of comment replies. BaseQuickAdapter inflates the reply row layout and calls
 * convert for each Comment. convert fills the holder's user head, floor label and content text,
 * and wires the more button to the shared comment menu. ButterKnife binds the holder's view fields
 * when the holder is built, so they are ready before convert runs.
 */
package com.priderex.duanhun.community.ui.detail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.community.entity.Comment;
import com.priderex.duanhun.community.utils.CommunityActionHelper;
import com.priderex.duanhun.community.widget.UserHeadView2;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class CommentReplayAdapter extends BaseQuickAdapter<Comment, CommentReplayAdapter.ViewHolder> {

    public CommentReplayAdapter() {
        super(R.layout.community_layout_item_comment_reply);
    }

    @Override
    protected void convert(ViewHolder helper, Comment item) {
        bindComment(helper, item);
    }

    /**
     * The content is an optional coloured mention prefix followed by the comment text with
     * emoticons replaced. For example, atUid 7 and nick "Ann" give "回复@", then "Ann" in
     * color_4783f1, then a space, then the text. An atUid of 0 or an empty nick drops the prefix.
     */
    protected void bindComment(ViewHolder holder, final Comment comment) {
        holder.vUser.setData(comment);
        holder.tvPosition.setText(comment.getFloorName());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (comment.getAtUid() > 0 && !TextUtils.isEmpty(comment.getAtNick())) {
            builder.append("回复@");
            SpannableString atString = new SpannableString(comment.getAtNick());
            atString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_4783f1)), 0, atString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(atString);
            builder.append(" ");
        }
        builder.append(MoonUtil.replaceEmoticons(mContext, comment.getContent(), 0.5f, 0));
        holder.tvContent.setText(builder);

        // A new listener is set on every bind, so a recycled row always opens the menu for the
        // comment it now shows.
        holder.ivMore.setOnClickListener(v -> showMoreMenu(comment, v));
    }

    private void showMoreMenu(Comment comment, View v) {
        // The cast needs the adapter's context to be a BaseActivity; any other context throws
        // ClassCastException here.
        CommunityActionHelper.showCommentMenu((BaseActivity) mContext, comment);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.v_user)
        UserHeadView2 vUser;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.iv_more)
        ImageView ivMore;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
