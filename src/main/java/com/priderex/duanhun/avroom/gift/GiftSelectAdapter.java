/*
 * Shows the gift list of the bottom gift dialog, binding each GiftInfo to a cell with name, icon,
 * price, badges and an optional count, and highlighting the cell at selectedIndex. Both the price
 * and the discount badge depend on showDiscount, and the count label depends on showCount. Clicks
 * are reported through OnGiftItemClickListener with the position stored in the holder at bind
 * time.
 */
package com.priderex.duanhun.avroom.gift;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;

import java.util.List;
import java.util.Locale;

/**
 * 底部dialog礼物展示
 */
public class GiftSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Defaults to true, so discounted gifts show their discount price and badge until this is
     * turned off.
     */
    private boolean showDiscount = true;
    private List<GiftInfo> gifts;
    private Context context;
    public int itemLayout;
    private boolean showCount;
    // 点击记录
    private int selectedIndex;

    GiftSelectAdapter(Context context, List<GiftInfo> gifts, int item) {
        this.gifts = gifts;
        this.context = context;
        this.itemLayout = item;
    }

    /**
     * The index starts at 0, so the first gift is highlighted until another is set; setting it
     * does not refresh the list, so the caller must notify the adapter for the highlight to move.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gift_black, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftViewHolder viewHolder = (GiftViewHolder) holder;
        GiftInfo giftInfo = gifts.get(position);
        viewHolder.nameText.setText(giftInfo.getGiftName());
        bindPrice(viewHolder, giftInfo);
        // The holder keeps this position so its click handler can report it; a recycled holder
        // gets it overwritten on each bind.
        viewHolder.setPosition(position);
        ImageLoader.loadGiftIcon(viewHolder.giftImage, giftInfo.getGiftUrl());

        boolean select = position == selectedIndex;
        viewHolder.itemView.setSelected(select);
        if (select) {
            viewHolder.layoutRoot.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_selected);
        } else {
            // Resource 0 removes the background, which a recycled holder may still carry from a
            // selected cell.
            viewHolder.layoutRoot.setBackgroundResource(0);
        }

        // 下面角标部分
        viewHolder.effectIcon.setVisibility(giftInfo.isHasEffect() ? View.VISIBLE : View.GONE);
        viewHolder.limitIcon.setVisibility(giftInfo.isHasTimeLimit() ? View.VISIBLE : View.GONE);
        viewHolder.newIcon.setVisibility(giftInfo.isHasLatest() ? View.VISIBLE : View.GONE);
        // Example: a count of 5 reads "x5"; the text is always set and only its visibility depends
        // on showCount.
        viewHolder.countText.setText(String.format(Locale.CHINA, "x%d", giftInfo.getCount()));
        viewHolder.countText.setVisibility(showCount ? View.VISIBLE : View.GONE);

        // The discount badge may be absent from the layout, so it is only touched when found.
        if (viewHolder.discountIcon != null) {
            if (giftInfo.isDiscount() && showDiscount) {
                viewHolder.discountIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.discountIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds text such as "520D币": the discount gold number in one color when a discount applies
     * and is shown, otherwise the regular gold price in another color, followed by the currency
     * suffix.
     */
    private void bindPrice(GiftViewHolder holder, GiftInfo gift) {
        SpannableStringBuilder total = new SpannableStringBuilder();
        if (gift.isDiscount() && showDiscount) {
            SpannableString num = new SpannableString(String.valueOf(gift.getDiscountGoldNum()));
            num.setSpan(new ForegroundColorSpan(Color.parseColor("#FD9567")), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            total.append(num);
        } else {
            SpannableString num = new SpannableString(String.valueOf(gift.getGoldPrice()));
            num.setSpan(new ForegroundColorSpan(Color.parseColor("#DD69F0")), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            total.append(num);
        }

        total.append("D币");
        holder.goldText.setText(total);
    }

    public void setGifts(List<GiftInfo> gifts) {
        // The given list is kept as-is, not copied, and every cell is redrawn.
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private OnGiftItemClickListener listener;

    public void setOnItemClickListener(OnGiftItemClickListener l) {
        this.listener = l;
    }

    public interface OnGiftItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the views of one cell and reports clicks on the whole cell.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView giftImage;
        private TextView goldText;
        private TextView countText;
        private TextView nameText;
        int position;

        private ImageView effectIcon;
        private ImageView newIcon;
        private ImageView discountIcon;
        private ImageView limitIcon;
        private View layoutRoot;

        GiftViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.layoutRoot = itemView.findViewById(R.id.layout_gift_item);
            this.giftImage = (ImageView) itemView.findViewById(R.id.gift_image);
            this.goldText = (TextView) itemView.findViewById(R.id.gift_gold);
            this.nameText = (TextView) itemView.findViewById(R.id.gift_name);
            this.effectIcon = (ImageView) itemView.findViewById(R.id.icon_gift_effect);
            this.newIcon = (ImageView) itemView.findViewById(R.id.icon_gift_new);
            this.discountIcon = (ImageView) itemView.findViewById(R.id.icon_gift_discount);
            this.limitIcon = (ImageView) itemView.findViewById(R.id.icon_gift_limit_time);
            this.countText = (TextView) itemView.findViewById(R.id.tv_count);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored.
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public void setShowDiscount(boolean showDiscount) {
        // Refreshes every cell, since both the price text and the discount badge depend on this
        // flag.
        this.showDiscount = showDiscount;
        notifyDataSetChanged();
    }
}
