/*
 * Binds search results into list_item_search rows and routes taps on each row to a room, a profile
 * or a listener. bindItem fills the name, avatar, ID and badges, then attaches click handlers that
 * capture that row's SearchRoomInfo. The selectMode flag switches rows between browsing, where
 * taps open a room or profile, and picking, where only the send button acts and hands the item to
 * the ItemClickListener. bindItem reads selectMode when a row is bound, and the handlers read it
 * again when tapped.
 */
package com.priderex.duanhun.ui.search;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchRoomInfo, BaseViewHolder> {

    /**
     * Decides send-button and find_him_layout visibility at bind time, and blocks room and profile
     * navigation at tap time.
     */
    private boolean selectMode;
    private ItemClickListener listener;

    @Override
    protected void convert(BaseViewHolder holder, SearchRoomInfo info) {
        bindItem(holder, info);
    }

    public SearchAdapter(List<SearchRoomInfo> list) {
        super(R.layout.list_item_search, list);
    }

    public void setItemClickListener(ItemClickListener l) {
        this.listener = l;
    }

    public void setSelectMode(boolean select) {
        this.selectMode = select;
    }

    protected void bindItem(BaseViewHolder holder, final SearchRoomInfo info) {
        holder.setText(R.id.user_name, info.getNick());
        ImageLoader.loadCardImage(mContext, info.getAvatar(), (ImageView) holder.getView(R.id.avatar));
        // room_title is hidden for invalid items and shown again for valid ones.
        holder.getView(R.id.room_title).setVisibility(info.isValid() ? View.VISIBLE : View.GONE);
        holder.setText(R.id.erban_no, "ID:" + info.getErbanNo());

        // 是否漂亮ID
        holder.getView(R.id.iv_beautiful).setVisibility(info.hasPrettyErbanNo ? View.VISIBLE : View.GONE);
        // 官方认证
        holder.getView(R.id.iv_offical).setVisibility(info.getDefUser() == 2 ? View.VISIBLE : View.GONE);

        // In select mode find_him_layout keeps whatever visibility the layout or an earlier bind
        // gave it. Otherwise it shows only for a real room: a null roomVo hides it, roomId 0 hides
        // it, and roomId 123 shows it.
        if (!selectMode) {
            holder.setVisible(R.id.find_him_layout, !(info.getRoomVo() == null || info.getRoomVo().getRoomId() == 0L));
        }

        holder.getView(R.id.container).setOnClickListener(v -> openRoomOrProfile(info, v));

        // The send button appears only while picking, and never on the row whose uid matches the
        // logged-in user.
        if (selectMode && AuthModel.get().getCurrentUid() != info.getUid()) {
            holder.setVisible(R.id.tv_send, true);
        } else {
            holder.setVisible(R.id.tv_send, false);
        }
        // Handlers are reattached on every bind, so a recycled row acts on the item it now shows.
        holder.getView(R.id.tv_send).setOnClickListener(v -> onSendClick(info, v));
        holder.getView(R.id.find_him_layout).setOnClickListener(v -> openRoom(info, v));
        holder.getView(R.id.avatar).setOnClickListener(v -> onAvatarClick(info, v));
    }

    /**
     * 有房间则进入房间
     */
    private void openRoomOrProfile(SearchRoomInfo info, View v) {
        // Container taps do nothing in select mode. Otherwise a user with no room (null or id 0)
        // gets the profile, and one with a room enters it by the room's uid with the KOULIE type.
        if (!selectMode) {
            if (info.getRoomVo() == null || info.getRoomVo().getRoomId() == 0L) {
                RoomNavigator.openUserInfo(mContext, info.getUid());
            } else {
                AVRoomActivity.start(mContext, info.getRoomVo().getUid(), AVRoomActivity.TypeEnum.KOULIE.getValue(), info.getNick());
            }
        }
    }

    private void onSendClick(SearchRoomInfo info, View v) {
        if (listener != null) {
            listener.onClick(info);
        }
    }

    private void openRoom(SearchRoomInfo info, View v) {
        // Reached from find_him_layout, which bindItem shows only when getRoomVo() is non-null
        // with a non-zero id, so the room is read directly.
        if (!selectMode) {
            AVRoomActivity.start(mContext, info.getRoomVo().getUid(), AVRoomActivity.TypeEnum.KOULIE.getValue(), info.getNick());
        }
    }

    private void onAvatarClick(SearchRoomInfo info, View v) {
        if (!selectMode) {
            // Sets inRoomSource to 1 before opening the profile; the container path opens the
            // profile without touching it.
            AvRoomDataManager.get().inRoomSource = 1;
            RoomNavigator.openUserInfo(mContext, info.getUid());
        }
    }

    /**
     * Receives the row's item when its send button is tapped; with no listener set, the tap is
     * ignored.
     */
    public interface ItemClickListener {
        void onClick(SearchRoomInfo info);
    }
}
