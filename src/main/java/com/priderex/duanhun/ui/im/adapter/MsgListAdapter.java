/*
 * Binds ListItemAdapter values to notification rows, choosing at construction between a layout
 * with a content line and one without. Each row gets an avatar with a rotating border colour, the
 * nick, hint, time and a rounded cover. The avatar is also registered as a child click target.
 */
package com.priderex.duanhun.ui.im.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.Constants;

import java.util.List;

public class MsgListAdapter extends BaseQuickAdapter<ListItemAdapter, BaseViewHolder> {

    private int layoutMode;
    private int[] bgColors = Constants.BG_COLORS;

    public MsgListAdapter(@Nullable List<ListItemAdapter> data, int layoutMode) {
        // layoutMode 1 selects the layout without a content view; any other value uses the full
        // layout.
        super(layoutMode == 1 ? R.layout.item_msg_list_without_content : R.layout.item_msg_list, data);
        this.layoutMode = layoutMode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ListItemAdapter bean) {
        bindItem(baseViewHolder, bean);
    }

    protected void bindItem(BaseViewHolder holder, ListItemAdapter bean) {
        CircleImageView ivAvatar = holder.getView(R.id.iv_user_avatar);
        // The border colour cycles through the palette by row position. With five colours, row 7
        // takes index 2.
        ivAvatar.setBorderColor(bgColors[holder.getLayoutPosition() % bgColors.length]);
        ImageLoader.loadAvatar(mContext, bean.getAvatar(), ivAvatar);
        holder.setText(R.id.tv_user_nick, bean.getNick());
        // layout mode 1 has no content view
        if (layoutMode != 1) {
            holder.setText(R.id.tv_msg_content, bean.getContent());
        }
        holder.setText(R.id.tv_msg_hint, bean.getHint());
        holder.setText(R.id.tv_msg_time, bean.getTimeText());
        ImageLoader.loadImageWithCorners(mContext, bean.getCover(), (ImageView) holder.getView(R.id.iv_cover), R.drawable.default_user_head, 26);
        // Avatar taps go to the adapter's item child click listener rather than to the row click.
        holder.addOnClickListener(R.id.iv_user_avatar);
    }

}
