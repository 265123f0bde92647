package com.priderex.duanhun.decoration.adapter;

import android.graphics.Color;

import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * 我的背景: the current user's room backgrounds, with the selected one highlighted. The preview
 * label is a child click; a bought or renewed background is updated in place.
 */
public class MyBgAdapter extends BaseAdapter<BgInfo> {

    private int selectedPosition;

    public MyBgAdapter(int layoutResId, int brid) {
        super(layoutResId, brid);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BindingViewHolder helper, BgInfo item) {
        super.convert(helper, item);
        helper.itemView.setBackgroundColor(helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition
                ? Color.parseColor("#33FF4362") : Color.TRANSPARENT);
        helper.addOnClickListener(R.id.tv_preview);
    }

    /**
     * After a purchase: the background is owned again (status 1); one still owned gets the bought
     * days on top of the remaining ones, otherwise the remaining days are the bought days.
     */
    public void updateItem(BgInfo bgInfo) {
        for (int i = 0; i < mData.size(); i++) {
            BgInfo item = mData.get(i);
            if (item.getId() == bgInfo.getId()) {
                if (item.getStatus() == 1 && item.getExpireDays() > 0) {
                    item.setExpireDays(item.getExpireDays() + item.getDays());
                } else {
                    item.setExpireDays(item.getDays());
                }
                item.setStatus(1);
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }
}
