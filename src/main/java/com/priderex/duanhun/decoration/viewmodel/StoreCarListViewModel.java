/*
 * Supplies the paged store car list for one store, using the base class's page and pageSize.
 * storeId must be set before each request.
 */
package com.priderex.duanhun.decoration.viewmodel;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.databinding.FragmentRecyclerBinding;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

public class StoreCarListViewModel extends BaseListViewModel<FragmentRecyclerBinding, CarInfo> {

    private String storeId;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public StoreCarListViewModel(FragmentRecyclerBinding binding) {
        super(binding);
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getSingle() {
        // storeId must parse as a long; null or text that is not a number makes Long.parseLong
        // throw NumberFormatException.
        return CarModel.get().getStoreCars(Long.parseLong(storeId), String.valueOf(page), String.valueOf(pageSize));
    }
}
