/*
 * Binds gift spending rows from mGiftExpendInfo into list_expend_gift_item, showing the amount,
 * the receiver's nickname after "收礼人 ", the gift name, the record time as HH:mm:ss, a small gold
 * coin icon and the gift picture.
 */
package com.priderex.duanhun.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.ExpendInfo;
import com.priderex.xchat_android_library.utils.DateUtils;

import java.util.List;

public class GiftExpendAdapter extends BillBaseAdapter {

    public GiftExpendAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void bindInfo(BaseViewHolder holder,BillItemEntity billItemEntity) {
        ExpendInfo infoBean = billItemEntity.mGiftExpendInfo;
        if (null == infoBean) return;
        // "" + amount turns the number into text with no sign, unlike the "+" used by the income
        // adapter; for example, 30 shows as "30".
        holder.setText(R.id.tv_gift_income, "" + infoBean.getAmount())
                .setText(R.id.tv_send_name, "收礼人 " + infoBean.getTargetNick())
                .setText(R.id.tv_user_name, infoBean.getGiftName())
                .setText(R.id.gift_date, DateUtils.format(infoBean.getRecordTime(), "HH:mm:ss"))
                .setImageResource(R.id.image, R.drawable.ic_gold_coin_small);
        // The gift picture is loaded into the img_avatar view.
        ImageView imageView = (ImageView) holder.getView(R.id.img_avatar);
        ImageLoader.loadImageSimple(mContext, infoBean.getGiftPic(), imageView);
    }
}
