/*
 * Binds ChargeBean recharge options into list_item_charge rows and highlights one selected
 * position, which starts at the first row. Each bind sets the name, price and description, then
 * chooses a top-right badge by iconType. It styles the row as selected or unselected by comparing
 * its layout position with selectedPosition, then shrinks the last two characters of the name.
 * setSelectedPosition only stores the index, so the caller must refresh the list for rows to
 * restyle.
 */
package com.priderex.duanhun.ui.pay;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.pay.bean.ChargeBean;

/**
 * <p> 充值选项列表适配器
 */
public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {
    /**
     * Compared against each row's layout position, so 0 highlights the first row until it is
     * changed.
     */
    private int selectedPosition = 0;

    public ChargeAdapter() {
        super(R.layout.list_item_charge);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBean item) {
        bindCharge(helper, item);
    }


    /**
     * 绑定充值选项数据
     */
    protected void bindCharge(BaseViewHolder helper, ChargeBean item) {
        if (item == null) {
            return;
        }
        // A space is inserted before "金币", so "100金币" shows as "100 金币", and the price gets a "￥"
        // prefix. setGone with false hides the description view after its text is set.
        helper.setText(R.id.item_charge_gold, item.prodName.replace("金币", " 金币"))
                .setText(R.id.item_charge_money, "￥" + item.money)
                .setText(R.id.item_charge_warning, item.prodDesc)
                .setGone(R.id.item_charge_warning, false);
        int position = helper.getLayoutPosition();
        Log.d("=====3", item.iconType + "," + item.prodName);
        // iconType 0 hides the badge, while 1 and 2 each set their own badge image and show it.
        // Any other value leaves the badge view as it was.
        switch (item.iconType) {
            case 0:
                helper.setVisible(R.id.iv_top_right, false);
                break;
            case 1:
                helper.setImageResource(R.id.iv_top_right, R.drawable.bg_charge_card_shenhao);
                helper.setVisible(R.id.iv_top_right, true);
                break;
            case 2:
                helper.setImageResource(R.id.iv_top_right, R.drawable.bg_charge_card_first);
                helper.setVisible(R.id.iv_top_right, true);
                break;
        }


        // In every iconType case, a selected row marks its container as selected, shows the
        // selected check image and colours the name and price #DD69F0. Cases 1 and 2 also set
        // their badge image again.
        if (position == selectedPosition) {

            helper.getView(R.id.ll_selector).setSelected(true);
            helper.setImageResource(R.id.iv_is_select, R.drawable.bg_charge_card_selected);
            switch (item.iconType) {
                case 0:
                    ((TextView) helper.getView(R.id.item_charge_gold)).setTextColor(Color.parseColor("#DD69F0"));
                    ((TextView) helper.getView(R.id.item_charge_money)).setTextColor(Color.parseColor("#DD69F0"));
                    break;
                case 1:
                    helper.setImageResource(R.id.iv_top_right, R.drawable.bg_charge_card_shenhao);
                    ((TextView) helper.getView(R.id.item_charge_gold)).setTextColor(Color.parseColor("#DD69F0"));
                    ((TextView) helper.getView(R.id.item_charge_money)).setTextColor(Color.parseColor("#DD69F0"));
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_top_right, R.drawable.bg_charge_card_first);
                    ((TextView) helper.getView(R.id.item_charge_gold)).setTextColor(Color.parseColor("#DD69F0"));
                    ((TextView) helper.getView(R.id.item_charge_money)).setTextColor(Color.parseColor("#DD69F0"));
                    break;
            }
        } else {
            // Recycled row views may carry the selected styling, so the unselected branch resets
            // the state, the check image and both text colours to #816991.
            helper.getView(R.id.ll_selector).setSelected(false);
            helper.setImageResource(R.id.iv_is_select, R.drawable.bg_charge_card_selected_normal);
            ((TextView) helper.getView(R.id.item_charge_money)).setTextColor(Color.parseColor("#816991"));
            ((TextView) helper.getView(R.id.item_charge_gold)).setTextColor(Color.parseColor("#816991"));

        }
        // 缩小末尾两个字（"金币"）
        String s = ((TextView) helper.getView(R.id.item_charge_gold)).getText().toString();
        SpannableString spannableString = new SpannableString(s);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        // The span covers only the last two characters and scales them to 0.6 size; "100 金币" has
        // length 6, so the span is 4 to 6. A name shorter than two characters gives a negative
        // start and setSpan throws.
        spannableString.setSpan(sizeSpan, s.length() - 2, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.item_charge_gold, spannableString);
    }
}
