/*
 * Feeds the prize-record list: getSingle requests one page of the current user's records from
 * BoxModel, filtered by record type and box kind.
 */
package com.priderex.duanhun.avroom.goldbox;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.databinding.SwipeRecyclerBindingBase;
import com.priderex.duanhun.utils.UserHelper;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_core.room.box.BoxModel;

import io.reactivex.Single;

import java.util.List;

public class PrizeRecordViewModel extends BaseListViewModel<SwipeRecyclerBindingBase, PrizeInfo> {

    private String recordType;

    /**
     * 是否是钻石宝箱记录
     */
    public int eggType;

    public PrizeRecordViewModel(SwipeRecyclerBindingBase binding, String recordType,int eggType) {
        super(binding);
        this.recordType = recordType;
        // Overrides the base page size, so each request asks for up to 300 records.
        pageSize = 300;
        this.eggType = eggType;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        // eggType is read on every call, so a change the fragment makes applies to the next load.
        return BoxModel.get().getPrizeRecord(page, pageSize, recordType, UserHelper.getCurrentUid(),eggType);
    }
}
