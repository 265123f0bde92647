/*
 * Shows followed users' live rooms as avatar-only items through BaseQuickAdapter. For each
 * position, convert loads the avatar and sets a click listener. A click passes through onItemClick
 * to enterRoom, which blocks users in juvenile mode with a toast and otherwise starts the room
 * activity.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeAttentionIn;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.ToastUtils;

/**
 * <p> 首页 子页面 直播房间列表。 </p>
 */
public class HomeChildLivingRoomAdapter extends BaseQuickAdapter<HomeAttentionIn, HomeChildLivingRoomAdapter.ViewHolder> {

    /**
     * Each row is inflated from item_living_room into the ViewHolder declared below.
     */
    public HomeChildLivingRoomAdapter() {
        super(R.layout.item_living_room);
    }

    @Override
    protected void convert(ViewHolder helper, HomeAttentionIn item) {
        bindRoom(helper, item);
    }

    protected void bindRoom(ViewHolder holder, HomeAttentionIn homeAttentionIn) {
        // The listener is set again on every bind, so a recycled view always opens the room of the
        // item it currently shows.
        ImageLoader.loadAvatar(mContext, homeAttentionIn.getAvatar(), holder.ivUserAvatar);
        holder.itemView.setOnClickListener(v -> onItemClick(homeAttentionIn, v));
    }

    private void onItemClick(HomeAttentionIn homeAttentionIn, View view) {
        enterRoom(homeAttentionIn);
    }

    private void enterRoom(HomeAttentionIn homeAttentionIn) {

        // Juvenile mode stops room entry with a toast; a null cached user is not blocked.
        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {//青少年模式无法 拒绝打开
            ToastUtils.show(mContext.getString(R.string.adoles_model_toast));
            return;
        }

        // Enters using getRoomUid, not the avatar owner's uid.
        AVRoomActivity.start(mContext, homeAttentionIn.getRoomUid());
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_user_avatar)
          ImageView ivUserAvatar;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
