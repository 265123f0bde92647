/*
 * Shows the occupants of microphone seats as a list of avatars, leaving out the room owner.
 * refreshMembers rebuilds the members list from AvRoomDataManager's mic-queue map and redraws
 * everything. onCreateViewHolder and onBindViewHolder then inflate one of two row layouts, chosen
 * by layoutType, and load each member's avatar. Tapping a row passes the bound ChatRoomMember to
 * the OnMemberClickListener, if one is set. The list starts empty, so nothing appears until
 * refreshMembers is called.
 */
package com.priderex.duanhun.avroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberAdapter extends RecyclerView.Adapter {

    private List<ChatRoomMember> members = new ArrayList<>();
    private OnMemberClickListener listener;
    /**
     * A value of 1 selects the compact row layout, and any other value selects the larger one.
     */
    private int layoutType;

    public RoomMemberAdapter(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    public void refreshMembers() {
        if (members.size() > 0) {
            members.clear();
        }

        // The SparseArray is walked by index with valueAt, so seats are added in ascending key
        // order. Seats with no member, and the room owner's seat, are skipped. For example, seats
        // holding the owner, nobody and one guest give a one-item list.
        SparseArray<RoomQueueInfo> mManageList = AvRoomDataManager.get().getmMicQueueMemberMap();
        int size = mManageList.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo info = mManageList.valueAt(i);
            if (info.mChatRoomMember == null) {
                continue;
            }
            if (AvRoomDataManager.get().isRoomOwner(info.mChatRoomMember.getAccount())) {
                continue;
            }
            members.add(info.mChatRoomMember);
        }
        // The list can change length and order, so a full notifyDataSetChanged is used instead of
        // per-item notifications.
        notifyDataSetChanged();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((MemberViewHolder) holder, position);
    }

    public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (layoutType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_user, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_user_big, parent, false);
        }
        return new MemberViewHolder(view);
    }

    public void bindMember(MemberViewHolder holder, int position) {

        final ChatRoomMember member = members.get(position);
        // Holders are recycled, so any speaking indicator left from a previous member is removed
        // before the new one is bound.
        holder.speakIcon.setImageDrawable(null);
        holder.speakIcon.clearAnimation();
        ImageLoader.loadAvatar(holder.avatar.getContext(), member.getAvatar(), holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // takes effect.
                if (listener != null) {
                    listener.onMemberClick(member);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private ImageView micIcon;
        private ImageView speakIcon;

        MemberViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            micIcon = (ImageView) itemView.findViewById(R.id.user_mic);
            speakIcon = (ImageView) itemView.findViewById(R.id.user_speek);
        }
    }

    public interface OnMemberClickListener {
        void onMemberClick(ChatRoomMember member);
    }
}
