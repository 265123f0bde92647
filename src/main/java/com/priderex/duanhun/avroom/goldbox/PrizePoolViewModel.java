/*
 * Supplies one box level's prize pool to the shared list view model. The level is fixed at
 * construction, and getSingle requests that level's prizes from BoxModel.
 */
package com.priderex.duanhun.avroom.goldbox;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.databinding.BoxPrizeBinding;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_core.room.box.BoxModel;

import io.reactivex.Single;

import java.util.List;

public class PrizePoolViewModel extends BaseListViewModel<BoxPrizeBinding, PrizeInfo> {

    private int boxLevel;

    public PrizePoolViewModel(BoxPrizeBinding binding, int boxLevel) {
        super(binding);
        this.boxLevel = boxLevel;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        // No paging values are passed, so every load asks for the same whole pool.
        return BoxModel.get().getPrizes(boxLevel);
    }
}
