/*
 * Binds rows from mWithdrawInfo into list_expend_gift_item, showing a "+" amount, the "送礼人：" label
 * with the target nickname, the gift name and picture, the HH:mm:ss time and the withdraw icon. It
 * then sets the colour of the amount text.
 */
package com.priderex.duanhun.bills.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.IncomeInfo;
import com.priderex.xchat_android_library.utils.DateUtils;

import java.util.List;

public class MagicAdapter1 extends BillBaseAdapter {

    public MagicAdapter1(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void bindInfo(BaseViewHolder holder, BillItemEntity billItemEntity) {
        IncomeInfo infoBean = billItemEntity.mWithdrawInfo;
        if (null == infoBean) return;
        // For example, amount 30 shows as "+30".
        holder.setText(R.id.tv_gift_income, "+" + infoBean.getAmount())
                .setText(R.id.tv_send_name, "送礼人：" + infoBean.getTargetNick())
                .setText(R.id.tv_user_name, infoBean.getGiftName())
                .setText(R.id.gift_date, DateUtils.format(infoBean.getRecordTime(), "HH:mm:ss"))
                .setImageResource(R.id.image, R.drawable.ic_withdraw_unselect);
        // Color.parseColor reads #AARRGGBB, so the leading FF makes the colour fully opaque; it is
        // applied on every bind.
        holder.setTextColor(R.id.tv_gift_income, Color.parseColor("#FFEC5466"));

        // The gift picture is loaded into img_avatar.
        ImageView imageView = (ImageView) holder.getView(R.id.img_avatar);
        ImageLoader.loadImageSimple(mContext, infoBean.getGiftPic(), imageView);
    }
}
