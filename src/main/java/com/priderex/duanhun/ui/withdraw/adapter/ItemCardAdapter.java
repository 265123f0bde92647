/*
 * Binds a list of strings into item_card_list rows and reports taps on each row's iv_card_et view
 * to one optional OnCardClickListener, passing the adapter and the position. convert delegates to
 * convertCard, which is empty here, and the click hook is attached in onBindViewHolder after the
 * base binding.
 */
package com.priderex.duanhun.ui.withdraw.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;

import java.util.List;

public class ItemCardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnCardClickListener listener;

    public ItemCardAdapter(List<String> data) {
        super(R.layout.item_card_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        convertCard(helper, item);
    }

    protected void convertCard(BaseViewHolder helper, String item) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Set on every bind, replacing the previous listener on a recycled holder, so a tap
        // reports the position captured at the last bind.
        holder.getView(R.id.iv_card_et).setOnClickListener(v -> onCardClick(position, v));

    }

    private void onCardClick(int position, View v) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onCardClick(this, position);
        }
    }

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public interface OnCardClickListener {
        void onCardClick(ItemCardAdapter adapter, int position);
    }
}
