/*
 * Shows the mic queue as rows of a 1-based number, an avatar and a nick. A tapped row's member and
 * position go to the listener set by setOnMemberClickListener.
 */
package com.priderex.duanhun.avroom.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.room.queue.bean.QueuingMicMemeberInfo;

import java.util.List;

/**
 * 排麦序列: 序号、头像、昵称; 点击某一项回调 OnMemberClickListener
 */
public class MicQueueAdapter extends BaseQuickAdapter<QueuingMicMemeberInfo, BaseViewHolder> {

    private OnMemberClickListener onMemberClickListener;

    public MicQueueAdapter(@Nullable List<QueuingMicMemeberInfo> data) {
        super(R.layout.item_mic_queue, data);
    }

    public void setOnMemberClickListener(OnMemberClickListener onMemberClickListener) {
        this.onMemberClickListener = onMemberClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueuingMicMemeberInfo item) {
        // Headers are subtracted, so the first queued member is numbered 1 however many headers
        // sit above.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        helper.setText(R.id.tv_queue_index, String.valueOf(position + 1));
        helper.setText(R.id.tv_queue_nick, item.getNick());
        ImageLoader.loadAvatar(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.iv_queue_avatar));
        helper.itemView.setOnClickListener(v -> {
            if (onMemberClickListener != null) {
                // The position is read again at tap time, since rows may have moved after they
                // were bound. The listener is also looked up then, so setting it later still
                // works.
                onMemberClickListener.onMemberClick(item, helper.getAdapterPosition() - getHeaderLayoutCount());
            }
        });
    }

    public interface OnMemberClickListener {

        void onMemberClick(QueuingMicMemeberInfo item, int position);
    }
}
