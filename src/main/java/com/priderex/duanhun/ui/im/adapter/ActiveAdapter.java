/*
 * Shows a list of activity messages, one row per ActiveBean, and opens each item's link when it is
 * tapped. The base adapter calls convert for every row, and convert hands off to bindItem.
 * ButterKnife fills the holder's fields when the holder is built. A tap looks up the bean by
 * position and passes its skip type and skip target to MessageRouter.
 */
package com.priderex.duanhun.ui.im.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.activity.bean.ActiveBean;

public class ActiveAdapter extends BaseQuickAdapter<ActiveBean, ActiveAdapter.ViewHolder> {

    public ActiveAdapter() {
        super(R.layout.layout_item_active_message);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check keeps a tap that has no bean from reaching the router.
                ActiveBean bean = getItem(position);
                if (bean != null) {
                    MessageRouter.routeLink(ActiveAdapter.this.mContext, bean.getSkipType(), bean.getSkipUri());
                }
            }
        });
    }

    @Override
    protected void convert(ViewHolder baseViewHolder, ActiveBean bean) {
        bindItem(baseViewHolder, bean);
    }

    protected void bindItem(ViewHolder holder, ActiveBean bean) {
        holder.tvTime.setText(bean.getCreateTime());
        // Rows are recycled, so each optional view has its visibility set on both branches.
        // Without this, a row reused from an item that had a title would keep showing the old
        // title view.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.tvTitle.setText(bean.getTitle());
            holder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getPicUrl())) {
            ImageLoader.loadImageSimple(mContext, bean.getPicUrl(), holder.ivPic);
            holder.ivPic.setVisibility(View.VISIBLE);
        } else {
            holder.ivPic.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getMsgDesc())) {
            holder.tvDes.setVisibility(View.VISIBLE);
            // With a picture the description is cut to one line; without one it may wrap freely.
            // For example, a three-line text shows one line next to a picture and all three lines
            // otherwise.
            if (!TextUtils.isEmpty(bean.getPicUrl())) {
                holder.tvDes.setMaxLines(1);
            } else {
                holder.tvDes.setMaxLines(Integer.MAX_VALUE);
            }
            holder.tvDes.setText(bean.getMsgDesc());
        } else {
            holder.tvDes.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_des)
        TextView tvDes;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields from itemView, and must run before bindItem touches
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
