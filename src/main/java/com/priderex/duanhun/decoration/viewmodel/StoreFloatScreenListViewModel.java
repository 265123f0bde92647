/*
 * Supplies the paged list of float screen items for one store, using the base class's page and
 * pageSize. The store is chosen by storeId, set through setStoreId.
 */
package com.priderex.duanhun.decoration.viewmodel;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.databinding.FragmentRecyclerBinding;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenModel;

import io.reactivex.Single;

import java.util.List;

public class StoreFloatScreenListViewModel extends BaseListViewModel<FragmentRecyclerBinding, FloatScreenInfo> {

    private String storeId;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public StoreFloatScreenListViewModel(FragmentRecyclerBinding binding) {
        super(binding);
    }

    @Override
    public Single<ServiceResult<List<FloatScreenInfo>>> getSingle() {
        // FloatScreenModel's getStoreCars is the request used here. storeId must parse as a long,
        // or Long.parseLong throws NumberFormatException.
        return FloatScreenModel.get().getStoreCars(Long.parseLong(storeId), String.valueOf(page), String.valueOf(pageSize));
    }
}
