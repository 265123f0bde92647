package com.priderex.duanhun.decoration.adapter;

import android.graphics.Color;

import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/**
 * 商城的头饰: the store's headwear, with the selected one highlighted; a bought headwear is updated
 * in place.
 */
public class HeadWearShopAdapter extends BaseAdapter<HeadWearInfo> {

    private int selectedPosition;

    public HeadWearShopAdapter(int layoutResId, int brid) {
        super(layoutResId, brid);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BindingViewHolder helper, HeadWearInfo item) {
        super.convert(helper, item);
        helper.itemView.setBackgroundColor(helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition
                ? Color.parseColor("#33FF4362") : Color.TRANSPARENT);
    }

    /**
     * After a purchase: the headwear is owned (status 1); one still owned gets the bought days on
     * top of the remaining ones, otherwise the remaining days are the bought days.
     */
    public void updateItem(HeadWearInfo headWear) {
        for (int i = 0; i < mData.size(); i++) {
            HeadWearInfo item = mData.get(i);
            if (item.getHeadwearId() == headWear.getHeadwearId()) {
                if (item.getStatus() == HeadWearInfo.STATUS_IN_USED && item.getExpireDays() > 0) {
                    item.setExpireDays(item.getExpireDays() + item.getDays());
                } else {
                    item.setExpireDays(item.getDays());
                }
                item.setStatus(HeadWearInfo.STATUS_IN_USED);
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }
}
