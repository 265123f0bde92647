/*
 * Binds a user's received gifts into grid cells and folds the list to a fixed number of cells
 * until the user expands it. getItemCount sets how many cells exist from the list size and the
 * expanded flag. onBindViewHolder decides for each cell whether it shows the expand arrow, an
 * empty filler or a gift. The arrow's click flips the flag and redraws everything, so the count,
 * the arrow's rotation and the cell contents change together.
 */
package com.priderex.duanhun.ui.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;

import java.util.List;
import java.util.Locale;

/**
 * 礼物墙: the gifts a user received, with picture, name and count. Collapsed, it shows 8 cells,
 * the last one being the expand arrow; gift id -9998 is an empty filler cell and -9999 the arrow at
 * the end of the expanded list.
 */
public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftWallHolder> {

    private static final int COLLAPSED_COUNT = 8;

    private final Context context;
    private List<GiftWallInfo> giftWallList;
    /**
     * Starts collapsed; only toggleExpand changes it.
     */
    private boolean expanded = false;

    public GiftWallAdapter(Context context) {
        this.context = context;
    }

    public void setGiftWallList(List<GiftWallInfo> giftWallList) {
        // The list is kept by reference and the whole grid redraws.
        this.giftWallList = giftWallList;
        notifyDataSetChanged();
    }

    @Override
    public GiftWallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_wall, parent, false);
        return new GiftWallHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftWallHolder holder, int position) {
        GiftWallInfo info = giftWallList.get(position);
        // When collapsed, position 7 (the eighth cell) is always the arrow, whatever gift sits
        // there. When expanded, only a cell whose gift id is -9999 is the arrow.
        boolean arrow = (!expanded && position == COLLAPSED_COUNT - 1) || info.getGiftId() == -9999;
        if (arrow) {
            holder.giftLayout.setVisibility(View.GONE);
            holder.dropImage.setVisibility(View.VISIBLE);
            // Turned 180 degrees while expanded and back to 0 when collapsed.
            holder.dropImage.setRotation(expanded ? 180 : 0);
            holder.dropImage.setOnClickListener(v -> toggleExpand());
            return;
        }
        holder.dropImage.setVisibility(View.GONE);
        // Holders are reused, so an arrow's click handler must be cleared when the cell becomes a
        // gift or a filler.
        holder.dropImage.setOnClickListener(null);
        if (info.getGiftId() == -9998) {
            // The filler keeps its place in the grid but shows nothing.
            holder.giftLayout.setVisibility(View.GONE);
            return;
        }
        holder.giftLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImageSimple(context, info.getPicUrl(), holder.giftImage);
        holder.giftName.setText(info.getGiftName());
        // Shows the received count after an x, so 12 gives "x12".
        holder.giftCount.setText(String.format(Locale.CHINA, "x%d", info.getReciveCount()));
    }

    private void toggleExpand() {
        expanded = !expanded;
        notifyDataSetChanged();
    }

    /**
     * Collapsed, more than 8 gifts show as 8 cells; otherwise every gift shows.
     */
    @Override
    public int getItemCount() {
        int size = giftWallList == null ? 0 : giftWallList.size();
        // Example: 20 gifts give 8 cells collapsed and 20 expanded; 5 gifts give 5 cells in both
        // states.
        if (size > COLLAPSED_COUNT && !expanded) {
            return COLLAPSED_COUNT;
        }
        return size;
    }

    static class GiftWallHolder extends RecyclerView.ViewHolder {
        View giftLayout;
        ImageView giftImage;
        TextView giftName;
        TextView giftCount;
        ImageView dropImage;

        GiftWallHolder(View itemView) {
            super(itemView);
            giftLayout = itemView.findViewById(R.id.ll_gift_layout);
            giftImage = itemView.findViewById(R.id.iv_gift_pic);
            giftName = itemView.findViewById(R.id.tv_gift_name);
            giftCount = itemView.findViewById(R.id.tv_gift_count);
            dropImage = itemView.findViewById(R.id.iv_drop);
        }
    }
}
