/*
 * Binds gift income rows from mGiftInComeInfo into the same list_expend_gift_item layout used for
 * gift spending. It differs in the "+" sign, the "送礼人 " sender label and the diamond icon.
 */
package com.priderex.duanhun.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.IncomeInfo;
import com.priderex.xchat_android_library.utils.DateUtils;

import java.util.List;

public class GiftIncomeAdapter extends BillBaseAdapter {

    public GiftIncomeAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void bindInfo(BaseViewHolder holder, BillItemEntity billItemEntity) {
        IncomeInfo infoBean = billItemEntity.mGiftInComeInfo;
        if (null == infoBean) return;
        // For example, amount 30 shows as "+30"; only the time of day is shown, while the date
        // comes from the type 1 header rows.
        holder.setText(R.id.tv_gift_income, "+" + infoBean.getAmount())
                .setText(R.id.tv_send_name, "送礼人 " + infoBean.getTargetNick())
                .setText(R.id.tv_user_name, infoBean.getGiftName())
                .setText(R.id.gift_date, DateUtils.format(infoBean.getRecordTime(), "HH:mm:ss"))
                .setImageResource(R.id.image, R.mipmap.ic_diamond);

        // The gift picture is loaded into img_avatar through ImageLoader.loadImageSimple.
        ImageView imageView = (ImageView) holder.getView(R.id.img_avatar);
        ImageLoader.loadImageSimple(mContext, infoBean.getGiftPic(), imageView);
    }
}
