/*
 * Binds each fan record to a fans_list_item row with the nickname, card-style avatar, cycling
 * border colour, description fallback and badge tags. The follow button shows only when the fan is
 * not an IM friend, the adapter is not read-only, and mode is not 5. The send button shows only in
 * read-only mode. Row taps call onAlternateItemClick in mode 4 and onItemClick otherwise, while
 * send always calls onAlternateItemClick.
 */
package com.priderex.duanhun.ui.relation.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.Constants;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.user.bean.FansInfo;

import java.util.List;

public class FansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    private int[] borderColors = Constants.BG_COLORS;

    private OnFansListener listener;

    private boolean readOnly;

    /**
     * Host-set mode number. Only 4, which changes the row tap callback, and 5, which hides the
     * follow button, are acted on here. Any other value behaves like the default 0.
     */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public FansViewAdapter(List<FansInfo> data) {
        super(R.layout.fans_list_item, data);
    }

    /**
     * Affects only rows bound after the call; visible rows keep their old state until they are
     * rebound.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
    @Override
    protected void convert(BaseViewHolder holder, FansInfo item) {
        convertFansItem(holder, item);
    }

    public void setListener(OnFansListener listener) {
        this.listener = listener;
    }

    protected void convertFansItem(BaseViewHolder holder, FansInfo item) {
        if (item == null)
            return;

        // The friend lookup takes the uid as a decimal string, so uid 1234 is checked as "1234".
        holder.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.tv_state, false)
                .setVisible(R.id.attention_img, !IMFriendModel.get().isMyFriend(item.getUid()+"")&& !readOnly&&mode!=5)
                .setVisible(R.id.tv_send, readOnly)
                .setOnClickListener(R.id.tv_send, view -> onSendClick(item, view))
                .setOnClickListener(R.id.rly, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignored in read-only mode, unlike the send button, which stays active.
                        if (listener != null && !readOnly) {
                            if (mode == 4) {
                                listener.onAlternateItemClick(item);
                            } else {
                                listener.onItemClick(item);
                            }
                        }

                    }
                })
                .setOnClickListener(R.id.attention_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Not gated by readOnly, but the button itself is hidden in read-only
                        // mode.
                        if (listener != null) listener.onAttentionClick(item);
                    }
                });

        CircleImageView imageView = holder.getView(R.id.imageView);
        ImageLoader.loadCardImage(mContext, item.getAvatar(), imageView);
        // The border colour comes from the layout position modulo the palette length, the same as
        // in the attention list.
        imageView.setBorderColor(borderColors[holder.getLayoutPosition() % borderColors.length]);

        holder.setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : item.getUserDesc());

        ((TagsView) holder.getView(R.id.tags_view)).setGenderAndBirth(item.getGender(), item.getBirth())
                .setVip(item.getDefUser() == 2)
                .setNewUser(item.isNewUser())
                .setUserTags(item.getUserTagList());
    }

    /**
     * Send is reported as an alternate item click, so the listener sees it exactly like a mode 4
     * row tap.
     */
    private void onSendClick(FansInfo item, View v) {
        if (listener != null) {
            listener.onAlternateItemClick(item);
        }
    }

    public interface OnFansListener {
        void onItemClick(FansInfo item);

        void onAttentionClick(FansInfo item);

        void onAlternateItemClick(FansInfo item);
    }
}
