package com.priderex.duanhun.decoration.adapter;

import android.graphics.Color;

import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * 商城的座驾: the store's cars, with the selected one highlighted. The preview label is a child
 * click; a bought car is updated in place.
 */
public class CarShopAdapter extends BaseAdapter<CarInfo> {

    private int selectedPosition;

    public CarShopAdapter(int layoutResId, int brid) {
        super(layoutResId, brid);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BindingViewHolder helper, CarInfo item) {
        super.convert(helper, item);
        helper.itemView.setBackgroundColor(helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition
                ? Color.parseColor("#33FF4362") : Color.TRANSPARENT);
        helper.addOnClickListener(R.id.tv_preview);
    }

    /**
     * After a purchase: the car is usable (status 3); a car still usable gets the bought days on
     * top of the remaining ones, otherwise the remaining days are the bought days.
     */
    public void updateItem(CarInfo car) {
        int index = mData.indexOf(car);
        if (index < 0) {
            return;
        }
        CarInfo item = mData.get(index);
        if (item.getStatus() == 3 && item.getRemainingDay() > 0) {
            item.setRemainingDay(item.getRemainingDay() + item.getDays());
        } else {
            item.setRemainingDay(item.getDays());
        }
        item.setStatus(3);
        notifyItemChanged(index + getHeaderLayoutCount());
    }
}
