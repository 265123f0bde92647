package com.priderex.duanhun.decoration.adapter;

import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/**
 * 我的头饰: the current user's headwear; the one worn is marked by its item layout. A bought or
 * renewed headwear is updated in place.
 */
public class MyHeadWearAdapter extends BaseAdapter<HeadWearInfo> {

    public MyHeadWearAdapter(int layoutResId, int brid) {
        super(layoutResId, brid);
    }

    /**
     * After a purchase: the headwear is owned again (status 1); one still owned gets the bought
     * days on top of the remaining ones, otherwise the remaining days are the bought days.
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
