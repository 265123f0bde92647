/*
 * Shows one comment per row as the commenter's nickname and a colon in color_4783f1, followed by
 * the comment text with emoticons replaced through MoonUtil, all set into tv_content.
 */
package com.priderex.duanhun.community.ui.home;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.community.entity.CommentInfo;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class NestCommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    public NestCommentAdapter() {
        super(R.layout.community_layout_item_nest_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder helper, CommentInfo item) {
        SpannableStringBuilder replyName = new SpannableStringBuilder();
        String reply = item.getNick();
        // Nicknames longer than 7 characters are cut to 7 followed by "...", so a 10-character
        // name shows 7 characters then "...". A null nick is formatted as "null:".
        if(reply != null && reply.length() > 7) {
            reply = reply.substring(0, 7) + "...";
        }
        SpannableString replyStr = new SpannableString(String.format("%s:", reply));
        replyStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_4783f1)), 0, replyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        replyName.append(replyStr);
        replyName.append(MoonUtil.replaceEmoticons(mContext, item.getContent(), 0.5f, 0));
        helper.setText(R.id.tv_content, replyName);
    }
}
