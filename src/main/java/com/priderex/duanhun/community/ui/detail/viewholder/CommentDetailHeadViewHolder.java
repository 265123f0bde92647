/*
 * Fills the header of a comment detail screen from a Comment: the author view, the text with
 * emoticons rendered, and a menu that shows reply, dislike and like counts. The constructor binds
 * the views and wires the menu callbacks once. bind then stores the comment that those callbacks
 * act on, so a like or dislike tap only refers to a comment after bind has run.
 */
package com.priderex.duanhun.community.ui.detail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.entity.Comment;
import com.priderex.duanhun.community.utils.CommunityActionHelper;
import com.priderex.duanhun.community.widget.DynamicMenuView;
import com.priderex.duanhun.community.widget.UserHeadView2;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class CommentDetailHeadViewHolder {

    @BindView(R.id.v_user)
    UserHeadView2 vUser;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.v_menu)
    DynamicMenuView vMenu;

    View itemView;
    private Context context;
    /**
     * Comment from the latest bind call, read by the like and dislike callbacks; it stays null
     * until bind runs.
     */
    private Comment comment;

    public CommentDetailHeadViewHolder(View view) {
        this.itemView = view;
        this.context = view.getContext();
        ButterKnife.bind(this, view);

        //menu
        vMenu.setOnClickListener(new DynamicMenuView.OnMenuClickListener() {
            @Override
            public void onCommentClick() {
                // A comment tap is forwarded to whatever click listener itemView has, so the menu
                // and a tap on the whole header behave the same.
                itemView.performClick();
            }

            @Override
            public void onLikeClick() {
                CommunityActionHelper.likeComment(context, vMenu, comment);
            }

            @Override
            public void onDislikeClick() {
                CommunityActionHelper.dislikeComment(context, vMenu, comment);
            }
        });
    }

    public void bind(Comment comment) {
        this.comment = comment;

        //头像
        vUser.setData(comment);
        //内容
        tvContent.setText(MoonUtil.replaceEmoticons(context, comment.getContent(), 0.5f,0));

        //评论，踩，点赞
        vMenu.setCommentCount(comment.getReplyCount());
        vMenu.setDislikeCount(comment.getUnlikeCount());
        // Like shows as active when the current user's like count is above zero; for example, a
        // user count of 1 shows liked and 0 shows not liked, while getLikeCount supplies the
        // total.
        vMenu.setLikeState(comment.getLikeCount(), comment.getUserLikeCount() > 0);
    }

}
