/*
 * Binds red packet withdrawal options into the same withdraw_item rows, showing only the packet
 * number and marking the selected row.
 */
package com.priderex.duanhun.ui.wallet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedListInfo;

public class WithdrawRedListAdapter extends BaseQuickAdapter<WithdrawRedListInfo, BaseViewHolder> {

  public WithdrawRedListAdapter() {
    super(R.layout.withdraw_item);
  }

  @Override
  protected void convert(BaseViewHolder helper, WithdrawRedListInfo item) {
    bindItem(helper, item);
  }

  protected void bindItem(BaseViewHolder helper, WithdrawRedListInfo item) {
    if (item == null) {
      return;
    }
    // Concatenating with an empty string turns the packet number into text for setText.
    helper.setText(R.id.item_charge_gold, item.getPacketNum()+"");
    // The money field is hidden, so only the packet number shows in the row.
    helper.getView(R.id.item_charge_money).setVisibility(View.GONE);
    FrameLayout textView = helper.itemView.findViewById(R.id.select_withdraw);
    textView.setSelected(item.isSelected);
    TextView itemChargeGoldTextView = (TextView) helper.getView(R.id.item_charge_gold);
    itemChargeGoldTextView.setSelected(item.isSelected);
    // The left icon switches between the white and black currency drawables with the selected
    // flag; the zeros leave the other sides without a drawable.
    itemChargeGoldTextView.setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_rmb_white : R.drawable.ic_rmb_black,0,0,0);
  }

}
