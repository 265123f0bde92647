/*
 * Supplies headwear list data, either the current user's own headwear or a store's headwear in
 * pages of 12. It also sends the request to wear one of the user's headwear items. The mine and
 * storeId fields must be set before loading.
 */
package com.priderex.duanhun.decoration.viewmodel;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.databinding.FragmentRecyclerBinding;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

import java.util.List;

public class HeadWearListViewModel extends BaseListViewModel<FragmentRecyclerBinding, HeadWearInfo> {

    private String storeId;
    private boolean mine;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public HeadWearListViewModel(FragmentRecyclerBinding binding) {
        super(binding);
        // Replaces the base class page size, so store requests ask for 12 items per page.
        this.pageSize = 12;
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getSingle() {
        // The mine branch passes the uid as a long and sends no paging values. The store branch
        // needs storeId to be a decimal long, or Long.parseLong throws.
        if (mine) {
            return HeadwearModel.get().getHeadWearList(AuthModel.get().getCurrentUid());
        } else {
            return HeadwearModel.get().getStoreHeadWearList(Long.parseLong(storeId), page + "", pageSize + "");
        }
    }


    /**
     * Errors go to ErrorConsumer(true) and are still passed on to the subscriber.
     */
    public Single<String> wearHeadWear(String goodsIdStr) {
        return HeadwearModel.get().userMyHeadWear(goodsIdStr)
                .doOnError(new ErrorConsumer(true));
    }

}
