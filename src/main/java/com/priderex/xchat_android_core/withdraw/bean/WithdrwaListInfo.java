package com.priderex.xchat_android_core.withdraw.bean;

import com.priderex.xchat_android_core.initial.bean.TaxInfo;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;

/**
 * 提现商品: one withdrawal option, diamondNum diamonds for cashNum yuan.
 */
public class WithdrwaListInfo {
    public int cashProdId;
    /**
     * e.g. "100钻=￥10".
     */
    public String cashProdName;
    /**
     * The cash paid out, in yuan, before tax.
     */
    public double cashNum;
    /**
     * The diamonds the option costs.
     */
    public double diamondNum;
    /**
     * Local selection state of the withdraw screen.
     */
    public boolean isSelected;

    public String getCashProdName() {
        return cashProdName;
    }

    /**
     * The tax withheld from cashNum at the current tax rate (WithdrawModel's TaxInfo); 0 while no
     * rate is known.
     */
    public double getTax() {
        TaxInfo taxInfo = WithdrawModel.get().getTaxInfo();
        if (taxInfo == null) {
            return 0;
        }
        return cashNum * taxInfo.getRate();
    }
}
