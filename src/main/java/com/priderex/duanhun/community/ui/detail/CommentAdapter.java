/*
 * Binds each comment to a row in convert, using its own ViewHolder, which finds every view once.
 * Each bind resets the texts, counts and listeners from the current Comment, so recycled rows
 * carry nothing over. The reply list keeps one nested adapter per row and only swaps its data.
 * Likes, dislikes and the comment menu are handed to CommunityActionHelper, which receives the
 * row's menu view along with the comment.
 */
package com.priderex.duanhun.community.ui.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.community.entity.Comment;
import com.priderex.duanhun.community.entity.CommentInfo;
import com.priderex.duanhun.community.ui.home.NestReplyAdapter;
import com.priderex.duanhun.community.utils.CommunityActionHelper;
import com.priderex.duanhun.community.widget.DynamicMenuView;
import com.priderex.duanhun.community.widget.UserHeadView2;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

import java.util.List;

/**
 * Comments of a post. Each row shows the commenter, the floor, the text, its like / dislike /
 * reply counts and the first replies. Tapping the row, its replies or its reply button opens the
 * comment with all its replies (CommentDetailActivity); the more button opens the comment menu.
 */
public class CommentAdapter extends BaseQuickAdapter<Comment, CommentAdapter.ViewHolder> {

    public CommentAdapter() {
        super(R.layout.community_layout_item_comment);
        // openCommentDetail ignores a null item, so a position with no comment does nothing.
        setOnItemClickListener((adapter, view, position) -> openCommentDetail(getItem(position)));
    }

    private void openCommentDetail(Comment comment) {
        if (comment != null) {
            // Only the id is passed; the detail page loads the comment itself.
            CommentDetailActivity.start(mContext, comment.getId());
        }
    }

    @Override
    protected void convert(ViewHolder holder, Comment comment) {
        holder.vUser.setData(comment);
        holder.tvPosition.setText(comment.getFloorName());
        // Emoji codes in the text are turned into inline images before it is shown.
        holder.tvContent.setText(MoonUtil.replaceEmoticons(mContext, comment.getContent(), 0.5f, 0));

        holder.vMenu.setCommentCount(comment.getReplyCount());
        holder.vMenu.setDislikeCount(comment.getUnlikeCount());
        // The like button shows as active when the user's own like count for this comment is above
        // zero.
        holder.vMenu.setLikeState(comment.getLikeCount(), comment.getUserLikeCount() > 0);
        // Set on every bind, so a recycled row acts on the comment it shows now.
        holder.vMenu.setOnClickListener(new DynamicMenuView.OnMenuClickListener() {
            @Override
            public void onCommentClick() {
                openCommentDetail(comment);
            }

            @Override
            public void onLikeClick() {
                CommunityActionHelper.likeComment(mContext, holder.vMenu, comment);
            }

            @Override
            public void onDislikeClick() {
                CommunityActionHelper.dislikeComment(mContext, holder.vMenu, comment);
            }
        });
        // Precondition: the list must be shown in a BaseActivity, because mContext is cast to one
        // to open the menu.
        holder.ivMore.setOnClickListener(v -> CommunityActionHelper.showCommentMenu((BaseActivity) mContext, comment));

        List<CommentInfo> replies = comment.getReplies();
        // A row without replies hides its nested list, so a recycled row never shows an earlier
        // comment's replies.
        if (replies == null || replies.isEmpty()) {
            holder.rvReply.setVisibility(View.GONE);
        } else {
            holder.rvReply.setVisibility(View.VISIBLE);
            NestReplyAdapter replyAdapter = (NestReplyAdapter) holder.rvReply.getAdapter();
            // The nested adapter and its layout manager are created on a holder's first bind that
            // has replies, then reused on later binds.
            if (replyAdapter == null) {
                replyAdapter = new NestReplyAdapter();
                holder.rvReply.setLayoutManager(new LinearLayoutManager(mContext));
                holder.rvReply.setAdapter(replyAdapter);
            }
            // Set again on every bind because the listener captures this comment. Tapping any
            // reply opens the parent comment, not the reply itself.
            replyAdapter.setOnItemClickListener((adapter, view, position) -> openCommentDetail(comment));
            replyAdapter.setNewData(replies);
        }
    }

    /**
     * Holds the row's views, found once when the holder is created, so convert does no view
     * lookups.
     */
    static class ViewHolder extends BaseViewHolder {
        UserHeadView2 vUser;
        TextView tvPosition;
        TextView tvContent;
        ImageView ivMore;
        DynamicMenuView vMenu;
        RecyclerView rvReply;

        ViewHolder(View view) {
            super(view);
            vUser = view.findViewById(R.id.v_user);
            tvPosition = view.findViewById(R.id.tv_position);
            tvContent = view.findViewById(R.id.tv_content);
            ivMore = view.findViewById(R.id.iv_more);
            vMenu = view.findViewById(R.id.v_menu);
            rvReply = view.findViewById(R.id.rv_reply);
        }
    }
}
