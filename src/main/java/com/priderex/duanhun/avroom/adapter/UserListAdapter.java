/*
 * Lists user profiles in rows that show nickname, numeric ID, gender icon, level and charm badges,
 * and avatar. The caller supplies the list through setUsers and must notify the adapter
 * afterwards, because setUsers does not do so. Each row's remove button stores its UserInfo in the
 * view tag. The adapter itself is the one click handler for every button, so onClick reads the
 * user back from the tag and passes it to OnUserClickListener.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Kept by reference and null until setUsers is called. getItemCount treats null as an empty
     * list.
     */
    private List<UserInfo> users;

    private OnUserClickListener clickListener;

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public UserListAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(OnUserClickListener listener) {
        this.clickListener = listener;
    }


    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        bindUser(holder, position);
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_normal, parent, false);
        return new UserViewHolder(view);
    }

    public void bindUser(UserViewHolder holder, int position) {
        UserInfo user = users.get(position);
        holder.nick.setText(user.getNick());
        // Storing the user in the tag lets one listener instance serve every row without capturing
        // per-row state.
        holder.removeButton.setTag(user);
        holder.removeButton.setOnClickListener(this);
        holder.erbanNo.setText("ID:" + user.getErbanNo());
        // Any gender value other than 1 gets the second icon.
        if (user.getGender() == 1) {
            holder.genderIcon.setImageResource(R.drawable.icon_man);
        } else {
            holder.genderIcon.setImageResource(R.drawable.icon_women);
        }

        // Both badge views are cleared first, which cancels loads for the holder's previous user.
        // Without this, a user with no badge URLs would keep a recycled row's old badges.
        GlideApp.with(context).clear(holder.levelIcon);
        GlideApp.with(context).clear(holder.charmIcon);
        // Each badge is loaded only when its URL is non-empty; otherwise its view stays cleared.
        if (user.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(user.getUserLevelVo().getExperUrl())) {
                GlideApp.with(context).load(user.getUserLevelVo().getExperUrl()).into(holder.levelIcon);
            }
            if (!TextUtils.isEmpty(user.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(context).load(user.getUserLevelVo().getCharmUrl()).into(holder.charmIcon);
            }
        }

        ImageLoader.loadImageWithDefault(context,user.getAvatar(), holder.avatar,true);
    }

    @Override
    public int getItemCount() {
        if (users == null) {
            return 0;
        }
        return users.size();
    }

    @Override
    public void onClick(View v) {
        // A view with no tag is ignored. The cast assumes only remove buttons bound in bindUser
        // reach this handler.
        if (v.getTag() != null) {
            UserInfo info = (UserInfo) v.getTag();
            if (clickListener != null) {
                clickListener.onUserClick(info);
            }
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nick;
        private TextView erbanNo;
        private TextView removeButton;
        private ImageView genderIcon;
        private ImageView levelIcon;
        private ImageView charmIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            nick = (TextView) itemView.findViewById(R.id.nick);
            erbanNo = (TextView) itemView.findViewById(R.id.erban_no);
            removeButton = (TextView) itemView.findViewById(R.id.remove_opration);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            charmIcon = (ImageView) itemView.findViewById(R.id.iv_charm_level);
        }
    }

    public interface OnUserClickListener {
        void onUserClick(UserInfo info);
    }
}
