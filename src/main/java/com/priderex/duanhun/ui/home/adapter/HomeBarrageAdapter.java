/*
 * Turns list items into barrage rows for BarrageAdapter. createViewHolder inflates the row layout
 * into a ViewHolder, and that holder's constructor binds its views through ButterKnife.
 * bindViewHolder then casts the holder and the bean to their concrete types and fills the row: the
 * item's subtitle becomes the message text, with emoji parsed, and its title is loaded as the
 * avatar image.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.item.ListItem;
import com.priderex.duanhun.ui.widget.barrage.BarrageAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

/**
 * <p> 首页弹幕 </p>
 */
public class HomeBarrageAdapter extends BarrageAdapter {

    @Override
    public BarrageAdapter.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent) {
        // Passing parent gives the row its layout params, while attachToRoot false returns the
        // view without adding it to the parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_barrag_item1, parent, false));
    }

    static class ViewHolder extends BarrageAdapter.ViewHolder {
        @BindView(R.id.tv_content)
          SuperTextView tvContent;
        @BindView(R.id.iv_avatar)
          CircleImageView ivAvatar;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void bindViewHolder(BarrageAdapter.ViewHolder holder, Object bean) {
        // Both casts throw ClassCastException if the holder was not made by this adapter or the
        // bean is not a ListItem.
        bindBarrage((ViewHolder) holder, (ListItem) bean);
    }

    public void bindBarrage(ViewHolder holder, ListItem listItem){
        // MoonUtil writes the subtitle into tvContent with emoji expressions recognised; the title
        // is used here as the avatar image address.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), holder.tvContent, listItem.getSubtitle(), 1);
        ImageLoader.loadImageWithDefault(holder.ivAvatar.getContext(),listItem.getTitle(), holder.ivAvatar, true);
    }
}
