/*
 * View contract through which a bill list screen receives its results.
 */
package com.priderex.duanhun.family.contract;

import com.priderex.xchat_android_core.family.bean.VMBillItemInfo;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * 账单明细
 */
public interface BillView extends BaseView {


    /**
     * Signals the empty state, a case separate from the error callback.
     */
    void showEmpty();
    /**
     * 账户成功数据
     */
    void onBillsLoaded(List<VMBillItemInfo> bean, int start, int end);

    /**
     * 账户失败数据
     */
    void onBillError(String error);
}
