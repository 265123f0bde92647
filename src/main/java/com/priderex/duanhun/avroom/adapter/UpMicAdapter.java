/*
 * Draws a fixed grid of eight microphone seats and reads each seat's state from AvRoomDataManager
 * at bind time, keeping no data of its own. An empty seat gets a clickable icon that reports its
 * zero-based index to OnMicPosClickListener. An occupied seat shows a different icon and ignores
 * taps. Index 7 uses a separate chair icon while it is empty.
 */
package com.priderex.duanhun.avroom.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

public class UpMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    OnMicPosClickListener listener;

    public void setListener(OnMicPosClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_up_mic, parent, false);
        return new MicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MicViewHolder micViewHolder = (MicViewHolder) holder;
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        // A seat that the manager has no entry for is not bound at all.
        if (roomQueueInfo == null) {
            return;
        }
        if (position == 7){
            micViewHolder.micIcon.setImageResource(R.drawable.boss_chair);
        }else{
            micViewHolder.micIcon.setImageResource(R.drawable.icon_room_up_micro);
        }
        // The click listener is cleared for occupied seats because a recycled holder may still
        // carry one from an empty seat.
        if (roomQueueInfo.mChatRoomMember == null) {
            micViewHolder.micIcon.setOnClickListener(view -> onMicClicked(position, view));
            micViewHolder.posText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            micViewHolder.micIcon.setImageResource(R.drawable.icon_room_up_micro2);
            micViewHolder.micIcon.setOnClickListener(null);
            micViewHolder.posText.setTextColor(Color.parseColor("#f7f7f7"));
        }
        // The label is one-based, so index 0 shows 1 followed by a fixed suffix.
        micViewHolder.posText.setText((position + 1) + "号麦位");
    }

    private void onMicClicked(int pos, View v) {
        if (listener != null) {
            listener.onUpMicBtnClick(pos);
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at eight no matter how many entries the manager holds, so indices 0
        // to 7 are always queried.
        return 8;
    }

    public class MicViewHolder extends RecyclerView.ViewHolder {
        private ImageView micIcon;
        private TextView posText;

        public MicViewHolder(View itemView) {
            super(itemView);
            micIcon = (ImageView) itemView.findViewById(R.id.iv_mic);
            posText = (TextView) itemView.findViewById(R.id.tv_pos);
        }
    }

    public interface OnMicPosClickListener {
        void onUpMicBtnClick(int pos);
    }
}
