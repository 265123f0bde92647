/*
 * Fills find-friend cards from HomeExpansion records through BaseQuickAdapter, which calls convert
 * for each position with a recycled ViewHolder. bindFriend resets every view on each call, so a
 * recycled card never shows state left from an earlier user. It sets the avatar, the gender icon,
 * the name, the signature, and up to three tag labels. It also wires three click targets: chat
 * opens a P2P message screen, the go button enters the user's room, and the whole card opens the
 * user's profile. The room and profile actions first check the cached login user and refuse while
 * juvenile mode is on.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.home.bean.HomeExpansion;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;

/**
 * <p> 首页关注 发现好友。 </p>
 */
public class HomeChildFindFriendAdapter extends BaseQuickAdapter<HomeExpansion, HomeChildFindFriendAdapter.ViewHolder> {
    /**
     * Each row is inflated from item_find_friend and wrapped in the ViewHolder declared below.
     */
    public HomeChildFindFriendAdapter() {
        super(R.layout.item_find_friend);
    }

    @Override
    protected void convert(ViewHolder helper, HomeExpansion item) {
        bindFriend(helper, item);
    }

    protected void bindFriend(ViewHolder holder, HomeExpansion homeExpansion) {

        ImageLoader.loadLargeImage(mContext,homeExpansion.getAvatar(), holder.ivUserAvatar, false);

        // Gender 1 shows the male icon and 2 the female icon. Any other value clears the image, so
        // a recycled row does not keep the previous user's icon.
        switch (homeExpansion.getGender()) {
            case 1:
                holder.ivGender.setImageResource(R.mipmap.ic_man);
                break;
            case 2:
                holder.ivGender.setImageResource(R.mipmap.ic_women);
                break;
            default:
                holder.ivGender.setImageBitmap(null);
                break;
        }

        holder.tvUserName.setText(homeExpansion.getNick());
        // An empty or null description falls back to the tips_no_desc string; for example, ""
        // shows that placeholder text.
        holder.tvUserSign.setText(TextUtils.isEmpty(homeExpansion.getUserDesc()) ? mContext.getString(R.string.tips_no_desc) : homeExpansion.getUserDesc());
        // The label container is cleared first because holders are reused; without this, labels
        // would pile up across binds.
        holder.vLabel.removeAllViews();


        if(homeExpansion.getUserTagList() !=null&&homeExpansion.getUserTagList().size()>0){
            holder.vLabel.setVisibility(View.VISIBLE);
            // Shows at most three tags: a list of 5 yields 3 labels, and a list of 2 yields 2. A
            // null or empty list hides the whole container.
            for(int i = 0;i<Math.min(homeExpansion.getUserTagList().size(),3);i++){
                // Each label is inflated with the container as parent but not attached, then added
                // explicitly on the next lines.
                TextView text = (TextView)LayoutInflater.from(mContext).inflate(R.layout.item_find_friend_label,holder.vLabel,false);
                text.setText(homeExpansion.getUserTagList().get(i).getLabelName());
                holder.vLabel.addView(text);
            }
        }else{
            holder.vLabel.setVisibility(View.GONE);
        }

        holder.tvChat.setOnClickListener(v -> openChat(homeExpansion, v));
        // The go button appears only when the user has a room and isValid() returns true; openRoom
        // checks the same condition again when clicked.
        holder.tvGo.setVisibility(homeExpansion.getRoomVo() != null && homeExpansion.getRoomVo().isValid() ? View.VISIBLE : View.GONE);
        holder.tvGo.setOnClickListener(v -> openRoom(homeExpansion, v));
        holder.itemView.setOnClickListener(v -> openProfile(homeExpansion, v));
    }

    private void openChat(HomeExpansion homeExpansion, View v) {
        // The numeric uid is converted to a String because the chat screen takes the account as
        // text.
        NimP2PMessageActivity.start(mContext, String.valueOf(homeExpansion.getUid()));
    }

    private void openRoom(HomeExpansion homeExpansion, View v) {

        // Nothing opens while the cached login user is in juvenile mode; a toast is shown instead.
        // A null cached user passes this check.
        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {//青少年模式无法 拒绝打开
            ToastUtils.show(mContext.getString(R.string.adoles_model_toast));
            return;
        }
        if (homeExpansion.getRoomVo() != null && homeExpansion.getRoomVo().isValid()) {
            // Enters the room by the room owner's uid, passing the KOULIE type value and the
            // user's nick.
            AVRoomActivity.start(mContext, homeExpansion.getRoomVo().getUid(), AVRoomActivity.TypeEnum.KOULIE.getValue(), homeExpansion.getNick());
        } else {
            ToastUtils.show("用户不在任何房间内");
        }
    }

    private void openProfile(HomeExpansion homeExpansion, View v) {

        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {//青少年模式无法 拒绝打开
            ToastUtils.show(mContext.getString(R.string.adoles_model_toast));
            return;
        }
        // The profile opens with the same KOULIE type value and nick that openRoom passes.
        PersonalHomepageActivity.Navigator.start(mContext, homeExpansion.getUid(), AVRoomActivity.TypeEnum.KOULIE.getValue(), homeExpansion.getNick());
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_user_avatar)
          ImageView ivUserAvatar;
        @BindView(R.id.tv_user_name)
          TextView tvUserName;
        @BindView(R.id.iv_gender)
          ImageView ivGender;
        @BindView(R.id.tv_user_sign)
          TextView tvUserSign;
        @BindView(R.id.tv_chat)
          TextView tvChat;
        @BindView(R.id.tv_go)
          TextView tvGo;
        @BindView(R.id.v_label)
          FlexboxLayout vLabel;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
