/*
 * Binds public chat hall messages (HomeHallMsgInfo) into rows of a multi-type list. Type 3 rows
 * only show a formatted time; other rows show the sender's name, message content, avatar, optional
 * user and charm level badges, and nameplate. Content depends on messageType: type 1 goes through
 * MoonUtil so emoji codes are drawn as faces, and type 2 is built as a gift line with an image
 * span and a coloured count. The context used for binding is captured in getItemView, which runs
 * when a holder is created, before any row is bound.
 */
package com.priderex.duanhun.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.widget.SizedGlideImageSpan;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.SpanBuilder;
import com.priderex.xchat_android_core.public_chat_hall.bean.HomeHallMsgInfo;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class HomeHallAdapter extends BaseMultiItemQuickAdapter {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (HomeHallMsgInfo) item);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Inflating with a null parent discards the layout parameters of the XML root, which is
        // why bindItem sets MATCH_PARENT width and WRAP_CONTENT height on every bind.
        context = parent.getContext();
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    protected HomeHallAdapter() {
        super(null);
    }

    protected void bindItem(BaseViewHolder holder, HomeHallMsgInfo item) {
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // item type 3 is a time tip row
        if (3 == item.getItemType()) {
            holder.setText(R.id.tv_tip_text, item.getFormatTime());
            return;
        }

        holder.setText(R.id.tv_user_name, item.getNick());

        TextView contentTextView = holder.getView(R.id.tv_content);
        if (TextUtils.isEmpty(item.getContent())) {
            contentTextView.setText(contentTextView.getResources().getText(R.string.not_support_message_tip));
        } else if (item.getMessageType() == 1) {
            MoonUtil.identifyFaceExpression(context, contentTextView, item.getContent().toString(), 0);
        } else if (item.getMessageType() == 2) {
            // With target nick "abc", the text "赠送 abc\n" has length 7, so the gift image span
            // covers index 7 to 8, and the count "x3" for three gifts takes 8 to 10.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("赠送").append(" ").append(item.getTargetNick()).append("\n");
            int position = builder.length();

            if (!TextUtils.isEmpty(item.getGiftImage())) {
                builder.append("-");
                // The "-" character is covered by a SizedGlideImageSpan given a transparent
                // drawable, the gift URL and a 35dp width and height.
                builder.setSpan(
                        new SizedGlideImageSpan(new ColorDrawable(Color.TRANSPARENT), contentTextView, item.getGiftImage(), DensityUtil.dip2px(mContext, 35), DensityUtil.dip2px(mContext, 35)),
                        position, builder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
            } else {
                builder.append("礼物");
            }

            position = builder.length();
            builder.append("x").append(String.valueOf(item.getGiftCount()));
            // Only the count text gets the opaque colour 0xFFFF3D56.
            builder.setSpan(new ForegroundColorSpan(0xFFFF3D56),
                    position, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentTextView.setText(builder);
        }

        CircleImageView avatarImageView = holder.getView(R.id.civ_avatar);
        if (!TextUtils.isEmpty(item.getSenderAvatar())) {
            ImageLoader.loadImageWithDefault(context, item.getSenderAvatar(), avatarImageView, true);
        } else {
            avatarImageView.setImageResource(R.drawable.default_user_head);
        }
        AppCompatImageView userLevel = holder.getView(R.id.iv_user_level);
        // Badges are hidden first and shown again only when a URL exists, so a recycled row never
        // keeps the previous sender's badge.
        userLevel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getUserLevelUrl())) {
            userLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadImageSimple(mContext, item.getUserLevelUrl(), userLevel);
        }
        AppCompatImageView charmLevel = holder.getView(R.id.iv_charm_level);
        charmLevel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getUserCharmLevelUrl())) {
            charmLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadImageSimple(mContext, item.getUserCharmLevelUrl(), charmLevel);
        }

        TextView tvNickplateVo = holder.getView(R.id.tv_nameplate_vo);
        SpanBuilder tagBuilder = new SpanBuilder(tvNickplateVo);
        // The nameplate goes through SpanBuilder with a 15dp size, and the resulting spannable
        // replaces the text on each bind.
        tagBuilder.appendSpan(item.getNameplate(), DensityUtil.dip2px(tvNickplateVo.getContext(), 15));
        tvNickplateVo.setText(tagBuilder.getSpannable());
    }
}
