/*
 * Supplies the data request for a paged list of backgrounds. The result depends on the mine flag:
 * either the current user's own backgrounds or a paged list for the userId passed in through
 * setUserId. The page and pageSize values come from BaseListViewModel.
 */
package com.priderex.duanhun.decoration.viewmodel;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.databinding.FragmentRecyclerBinding;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.Single;

import java.util.List;

public class BackgroundListViewModel extends BaseListViewModel<FragmentRecyclerBinding, BgInfo> {

    private boolean mine;
    private String userId;

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public BackgroundListViewModel(FragmentRecyclerBinding binding) {
        super(binding);
    }

    @Override
    public Single<ServiceResult<List<BgInfo>>> getSingle() {
        // getSingle reads both flags on every call, so setMine and setUserId must be called first.
        // The mine branch sends only the logged-in uid, as a string, and ignores page and
        // pageSize.
        if (mine) {
            long uid = AuthModel.get().getCurrentUid();
            return BackgroundModel.get().getBgListByUser(uid + "");
        } else {
            return BackgroundModel.get().getBgList(userId, page + "", pageSize + "");
        }
    }
}
