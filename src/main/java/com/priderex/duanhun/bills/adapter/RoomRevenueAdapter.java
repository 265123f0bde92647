/*
 * Binds room revenue rows from mEarningsRecordInfo into list_room_revenue_item, reading the bean's
 * public fields directly. It shows the gift name and picture, the HH:mm:ss creation time, the
 * sender and receiver nicknames with labels, and the diamond count with "+".
 */
package com.priderex.duanhun.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.EarningsRecordBean;
import com.priderex.xchat_android_library.utils.DateUtils;

import java.util.List;

public class RoomRevenueAdapter extends BillBaseAdapter {

    public RoomRevenueAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_room_revenue_item);
    }

    @Override
    public void bindInfo(BaseViewHolder holder, BillItemEntity item) {
        EarningsRecordBean infoBean = item.mEarningsRecordInfo;
        if (null == infoBean) return;
        // For example, diamondNum 20 shows as "+20".
        holder.setText(R.id.tv_user_name, infoBean.giftName)
                .setText(R.id.gift_date, DateUtils.format(infoBean.createTime, "HH:mm:ss"))
                .setText(R.id.tv_send_name, "送礼人:" + infoBean.sendNick)
                .setText(R.id.tv_recive_nick, "收礼人:" + infoBean.reciveNick)
                .setText(R.id.tv_recive_nick, "收礼人:" + infoBean.reciveNick)
                .setText(R.id.tv_gift_income, "+" + infoBean.diamondNum);
        // The picture comes from the giftPicUrl field.
        ImageView imageView = (ImageView) holder.getView(R.id.img_avatar);
        ImageLoader.loadImageSimple(mContext, infoBean.giftPicUrl, imageView);
    }
}
