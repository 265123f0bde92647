/*
 * Binds each followed-user record to an attention_item row showing the nickname, avatar,
 * description and badge tags. Click handling runs through private handlers that check the readOnly
 * flag or, for the find action, the cached login user's juvenile status. Only then do they forward
 * to the single OnAttentionListener registered through setListener. When no listener is set, every
 * click is ignored.
 */
package com.priderex.duanhun.ui.relation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.xchat_android_core.Constants;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    /**
     * Indexed by layout position modulo its length, so border colours repeat in a cycle; for
     * example, with a palette of 4 colours, position 5 uses index 1.
     */
    private int[] borderColors = Constants.BG_COLORS;

    private OnAttentionListener listener;

    /**
     * When true, this hides the find button, shows the send button, and makes row and cancel taps
     * do nothing.
     */
    private boolean readOnly;

    public AttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.attention_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AttentionInfo item) {
        convertAttentionItem(holder, item);
    }

    /**
     * Returns early on a null item, so the recycled row keeps whatever it showed before.
     */
    protected void convertAttentionItem(BaseViewHolder holder, AttentionInfo item) {
        if (item == null)
            return;

        // Forces the row root to the full screen width on every bind, overriding the width from
        // the layout.
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.rly).getLayoutParams();
        layoutParams.width =  DensityUtil.getScreenWidth(mContext);
        holder.getView(R.id.rly).setLayoutParams(layoutParams);

        // The divider is hidden only on the last row. Find appears only when the user is in a room
        // and the list is not read-only, while send appears only in read-only mode. Listeners are
        // set again on each bind so they capture the current item.
        holder.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.view_line, holder.getLayoutPosition() != getItemCount() - 1)
                .setVisible(R.id.online, false)
                .setVisible(R.id.find_him_layout, item.getUserInRoom() != null&&!readOnly)
                .setVisible(R.id.tv_send, readOnly)
                .setOnClickListener(R.id.find_him_layout, view -> onFindHimClick(item, view))
                .setOnClickListener(R.id.tv_send, view -> onSendClick(item, view))
                .setOnClickListener(R.id.rly, view -> onItemClick(item, view))
                .setOnClickListener(R.id.tv_cancel, view -> onCancelClick(item, view));

        CircleImageView imageView = holder.getView(R.id.imageView);
        ImageLoader.loadAvatar(mContext, item.getAvatar(), imageView);
        imageView.setBorderColor(borderColors[holder.getLayoutPosition() % borderColors.length]);

        // Uses a fixed placeholder text when the description is null or empty.
        holder.setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : item.getUserDesc());

        ((TagsView) holder.getView(R.id.tags_view)).setGenderAndBirth(item.getGender(), item.getBirth())
                .setVip(item.getDefUser() == 2)
                .setNewUser(item.isNewUser())
                .setUserTags(item.getUserTagList());
    }

    /**
     * A juvenile-mode login user gets a toast and the listener is not called. When there is no
     * cached user, this check is skipped and the click goes through.
     */
    private void onFindHimClick(AttentionInfo item, View v) {
        if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            ToastUtils.showShort(mContext.getString(R.string.adoles_model_toast));
            return;
        }
        if (listener != null) {
            listener.onFindHimClick(item);
        }
    }

    private void onSendClick(AttentionInfo item, View v) {
        if (listener != null) {
            listener.onSendClick(item);
        }
    }

    private void onItemClick(AttentionInfo item, View v) {
        // Row taps are dropped in read-only mode. The send handler above has no such check.
        if (listener != null && !readOnly) {
            listener.onItemClick(item);
        }
    }

    private void onCancelClick(AttentionInfo item, View v) {
        if (listener != null && !readOnly) {
            listener.onCancelClick(item);
        }
    }

    public void setListener(OnAttentionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the row's four clickable areas; each receives the item bound to that row.
     */
    public interface OnAttentionListener {
        void onItemClick(AttentionInfo item);

        void onFindHimClick(AttentionInfo item);

        void onSendClick(AttentionInfo item);

        void onCancelClick(AttentionInfo item);
    }
}
