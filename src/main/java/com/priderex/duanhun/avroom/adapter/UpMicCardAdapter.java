/*
 * Draws nine seat cards whose state comes from AvRoomDataManager, offset by one so that adapter
 * position 0 maps to mic position -1 and position 8 maps to mic position 7. An empty seat hides
 * its cover and, when tapped, reports its adapter position (not the mic position) to
 * OnOwnerMicClickListener. An occupied seat shows its cover and ignores taps.
 */
package com.priderex.duanhun.avroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

public class UpMicCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnOwnerMicClickListener listener;

    public void setListener(OnOwnerMicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card_up_mic, parent, false);
        return new OwnerMicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OwnerMicViewHolder micViewHolder = (OwnerMicViewHolder) holder;
        // For example, position 3 reads mic position 2, while the label and the click callback
        // both use 3.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        if (roomQueueInfo == null) {
            return;
        }
        // The click listener is removed for occupied seats because a recycled holder may still
        // carry one from an empty seat.
        if (roomQueueInfo.mChatRoomMember == null) {
            micViewHolder.cover.setVisibility(View.GONE);
            micViewHolder.micIcon.setOnClickListener(view -> onMicClicked(position, view));
        } else {
            micViewHolder.cover.setVisibility(View.VISIBLE);
            micViewHolder.micIcon.setOnClickListener(null);
        }
        // Position 0 gets a fixed text label. Every other position shows its own number, which is
        // its mic position plus one.
        if (position == 0) {
            micViewHolder.posText.setText("房主位");
        } else {
            micViewHolder.posText.setText(position + "");
        }
    }

    private void onMicClicked(int pos, View v) {
        if (listener != null) {
            listener.onUpMicBtnClick(pos);
        }
    }


    @Override
    public int getItemCount() {
        // Nine items cover mic positions -1 through 7.
        return 9;
    }

    public class OwnerMicViewHolder extends RecyclerView.ViewHolder {
        private ImageView micIcon;
        private View cover;
        private TextView posText;

        public OwnerMicViewHolder(View itemView) {
            super(itemView);
            micIcon = (ImageView) itemView.findViewById(R.id.iv_mic);
            cover = itemView.findViewById(R.id.cover);
            posText = (TextView) itemView.findViewById(R.id.tv_pos);
        }
    }

    public interface OnOwnerMicClickListener {
        void onUpMicBtnClick(int pos);
    }
}
