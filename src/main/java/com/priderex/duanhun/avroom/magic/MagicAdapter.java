/*
 * RecyclerView adapter for the magic page, reusing the gift item layout and its view ids. It keeps
 * one selected index, draws that row with the selected background, and on a tap refreshes only the
 * old and new rows; callers read the choice through getSelectedMagic.
 */
package com.priderex.duanhun.avroom.magic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;

import java.util.List;

/**
 * 礼物面板的魔法页: 魔法的图标、名称和价格, 点击选中一个魔法
 */
public class MagicAdapter extends RecyclerView.Adapter<MagicAdapter.MagicViewHolder> {

    private final Context context;
    /**
     * The caller's list is kept by reference; changes to it need a notify call from outside.
     */
    private final List<MagicInfo> magics;
    /**
     * 与 GiftSelectAdapter 相同的面板主题
     */
    private final int theme;
    /**
     * Starts at 0, so the first magic is selected before any tap.
     */
    private int selectedIndex;

    public MagicAdapter(Context context, List<MagicInfo> magics, int theme) {
        this.context = context;
        this.magics = magics;
        this.theme = theme;
    }

    /**
     * 选中的魔法; 没有魔法时为 null
     */
    public MagicInfo getSelectedMagic() {
        // Null for a null list or an index outside it, such as 0 with an empty list.
        if (magics == null || selectedIndex < 0 || selectedIndex >= magics.size()) {
            return null;
        }
        return magics.get(selectedIndex);
    }

    @Override
    public MagicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gift_black, parent, false);
        return new MagicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MagicViewHolder holder, int position) {
        MagicInfo magicInfo = magics.get(position);
        holder.nameText.setText(magicInfo.getName());
        holder.goldText.setText(magicInfo.getPrice() + "D币");
        ImageLoader.loadGiftIcon(holder.magicImage, magicInfo.getIcon());
        boolean selected = position == selectedIndex;
        holder.itemView.setSelected(selected);
        // Resource 0 clears the background on unselected rows, needed because views are recycled.
        holder.layoutRoot.setBackgroundResource(selected ? R.drawable.shape_gift_dialog_item_bg_selected : 0);
        // The position is read at click time, since the bound one goes stale when items move.
        holder.itemView.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    private void select(int position) {
        // Taps on a row being removed, or on the row already selected, change nothing.
        if (position == RecyclerView.NO_POSITION || position == selectedIndex) {
            return;
        }
        int old = selectedIndex;
        selectedIndex = position;
        // With row 0 selected, tapping row 2 rebinds rows 0 and 2 only.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return magics == null ? 0 : magics.size();
    }

    static class MagicViewHolder extends RecyclerView.ViewHolder {

        private final View layoutRoot;
        private final ImageView magicImage;
        private final TextView goldText;
        private final TextView nameText;

        MagicViewHolder(View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.layout_gift_item);
            magicImage = itemView.findViewById(R.id.gift_image);
            goldText = itemView.findViewById(R.id.gift_gold);
            nameText = itemView.findViewById(R.id.gift_name);
        }
    }
}
