/*
 * Binds each AttentionInfo into an item_attention_fragment row and forwards taps to one
 * AttentionClickListener. Two setters shape the rows. readOnly swaps the "find him" area for the
 * send button and makes row taps do nothing. listType 4 turns a row tap into a send event instead
 * of an item click. Visibility is fixed when a row is bound, but onRowClick reads readOnly and
 * listType at tap time, so changing either should be followed by a data refresh to keep the two in
 * step.
 */
package com.priderex.duanhun.home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.Constants;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter {

    /**
     * Avatar border colours cycle by layout position: with a 5-colour palette, position 7 gets
     * index 7 % 5 = 2.
     */
    private int[] bgColors = Constants.BG_COLORS;
    private AttentionClickListener listener;

    private int listType;
    private boolean readOnly;
    /**
     * Elements are untyped here, but convert casts each one to AttentionInfo, so the list may only
     * hold AttentionInfo or null.
     */
    public AttentionListAdapter(List data) {
        super(R.layout.item_attention_fragment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (AttentionInfo) item);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    protected void bindItem(BaseViewHolder helper, AttentionInfo item) {
        if (item == null)
            return;

        // The find-him area needs a room and not readOnly, while the send button needs readOnly,
        // so the two are never shown together; the online marker is always hidden.
        helper.setText(R.id.tv_userName, item.getNick())
            .setVisible(R.id.online, false)
            .setVisible(R.id.find_him_layout, item.getUserInRoom() != null && !readOnly)
            .setVisible(R.id.tv_send, readOnly)
            .setOnClickListener(R.id.find_him_layout, v -> onFindHimClick(item, v))
            .setOnClickListener(R.id.tv_send, v -> onSendClick(item, v))
            .setOnClickListener(R.id.rly, v -> onRowClick(item, v));
        CircleImageView iv_avatar = helper.getView(R.id.imageView);
        ImageLoader.loadAvatar(mContext, item.getAvatar(), iv_avatar);
        iv_avatar.setBorderColor(bgColors[helper.getLayoutPosition() % bgColors.length]);

        // Null or empty descriptions fall back to a fixed placeholder line.
        if (TextUtils.isEmpty(item.getUserDesc())) {
            helper.setText(R.id.tv_user_desc, "这个家伙很懒,什么也没留下~");
        } else {
            helper.setText(R.id.tv_user_desc, item.getUserDesc());
        }

        TagsView tagsView = helper.getView(R.id.tags_view);
        tagsView.setGenderAndBirth(item.getGender(), item.getBirth())
            .setDefUser(item.getDefUser() == 2).setNewUser(item.isNewUser()).setUserTags(item.getUserTagList());
    }

    private void onFindHimClick(AttentionInfo info, View v) {
        if (listener != null)
            listener.onFindHimClick(info);
    }

    private void onSendClick(AttentionInfo info, View v) {
        if (listener != null)
            listener.onSendClick(info);
    }

    private void onRowClick(AttentionInfo info, View v) {
        // With no listener, or in readOnly mode, the tap is dropped.
        if (listener != null && !readOnly) {
            if (listType == 4) {
                listener.onSendClick(info);
            } else {
                listener.onItemClick(info);
            }
        }
    }

    public void setListener(AttentionClickListener listener) {
        this.listener = listener;
    }

    public interface AttentionClickListener {
        void onItemClick(AttentionInfo attentionInfo);

        void onFindHimClick(AttentionInfo attentionInfo);

        void onSendClick(AttentionInfo attentionInfo);
    }
}
