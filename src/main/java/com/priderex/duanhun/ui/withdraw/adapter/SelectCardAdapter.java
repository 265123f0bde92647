/*
 * Binds a list of strings into item_select_card_list rows and marks the tv_car_name view as
 * selected only in the row at selectedPosition. convert delegates to convertItem, which is empty
 * here.
 */
package com.priderex.duanhun.ui.withdraw.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;

import java.util.List;

public class SelectCardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row shows as selected before any setter call.
     */
    private int selectedPosition = 0;

    public SelectCardAdapter(List<String> data) {
        super(R.layout.item_select_card_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, String item) {

    }

    /**
     * Stores the new index only; rows update when they are next bound, for example after a notify
     * call on the adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Both branches are needed because recycled holders may still carry the selected state
        // from an earlier position.
        if (position == selectedPosition) {
            holder.getView(R.id.tv_car_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_car_name).setSelected(false);
        }
    }
}
