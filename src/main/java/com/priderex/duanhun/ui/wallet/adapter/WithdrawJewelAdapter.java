/*
 * Binds withdrawal options into withdraw_item rows. Each option's product name is split into an
 * amount and a price, and the row is coloured by its selected flag.
 */
package com.priderex.duanhun.ui.wallet.adapter;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.utils.LogUtils;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;

public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {

    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, WithdrwaListInfo item) {
        // Null items are skipped, and the row is left unchanged.
        if (item == null)
            return;
        try {
            // For a name such as "100钻=￥10", the split gives ["100", "10"], so the gold field
            // shows "￥10" and the money field shows "100".
            String[] split = item.cashProdName.split("钻=￥");
            helper.setText(R.id.item_charge_gold, "￥" + split[1]);
            LogUtils.logDebug(split[1]);
            helper.setText(R.id.item_charge_money, split[0]);
        } catch (Exception e) {
            // A name without the separator makes split[1] throw, and the whole name is then shown
            // in the gold field.
            helper.setText(R.id.item_charge_gold, item.cashProdName);
        }
        FrameLayout textView = helper.itemView.findViewById(R.id.select_withdraw);
        // The selected flag drives the frame's selected state and picks one of two text colours
        // for all three text views.
        textView.setSelected(item.isSelected);
        TextView itemChargeGoldTextView = (TextView) helper.getView(R.id.item_charge_gold);
        TextView itemChargeMoney = (TextView) helper.getView(R.id.item_charge_money);
        TextView itemChargeMoneyType = (TextView) helper.getView(R.id.item_charge_money_type);
        if (item.isSelected) {
            itemChargeGoldTextView.setTextColor(Color.parseColor("#DD69F0"));
            itemChargeMoney.setTextColor(Color.parseColor("#DD69F0"));
            itemChargeMoneyType.setTextColor(Color.parseColor("#DD69F0"));
        } else {
            itemChargeGoldTextView.setTextColor(Color.parseColor("#816991"));
            itemChargeMoney.setTextColor(Color.parseColor("#816991"));
            itemChargeMoneyType.setTextColor(Color.parseColor("#816991"));
        }
    }
}
