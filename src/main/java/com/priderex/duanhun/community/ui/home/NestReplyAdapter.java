/*
 * Shows one reply per row as the replier's nickname and a colon in the fixed colour #FF816991,
 * followed by the reply text with emoticons replaced through MoonUtil, all set into tv_content.
 */
package com.priderex.duanhun.community.ui.home;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.community.entity.CommentInfo;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class NestReplyAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    public NestReplyAdapter() {
        super(R.layout.community_layout_item_nest_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        bindReply(helper, item);
    }

    protected void bindReply(BaseViewHolder helper, CommentInfo item) {
        SpannableStringBuilder replyName = new SpannableStringBuilder();
        String reply = item.getNick();
        // Nicknames longer than 7 characters are cut to 7 followed by "...", so a 12-character
        // name shows 7 characters then "...". A null nick is formatted as "null:".
        if(reply != null && reply.length() > 7) {
            reply = reply.substring(0, 7) + "...";
        }
        SpannableString replyStr = new SpannableString(String.format("%s:", reply));
        replyStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF816991")), 0, replyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        replyName.append(replyStr);
        replyName.append(MoonUtil.replaceEmoticons(mContext, item.getContent(), 0.5f, 0));
        helper.setText(R.id.tv_content, replyName);
    }
}
