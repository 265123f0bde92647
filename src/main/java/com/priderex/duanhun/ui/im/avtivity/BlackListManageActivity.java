/*
 * Shows the current user's blacklist in a scrolling list. On creation it binds the layout, wires
 * the back button and a RecyclerView backed by FriendBlackListAdapter, shows the loading state and
 * asks the presenter for the list. The presenter answers through showBlackList or showError, which
 * switch the screen to the no-data, content or network-error state. onReloadDate repeats the same
 * loading step when the user retries.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.databinding.ActivityFriendBlackListManageBinding;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

@PresenterBinding(BlackListManagePresenter.class)
public class BlackListManageActivity extends BaseMvpActivity<BlackListDataView, BlackListManagePresenter>
        implements View.OnClickListener, BlackListDataView {

    private FriendBlackListAdapter friendAdapter;
    private ActivityFriendBlackListManageBinding binding;

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an instance already on top of the task instead of
     * stacking a second copy of this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BlackListManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_friend_black_list_manage);
        initView();

    }


    /**
     * The adapter is created and attached before loadBlackList runs, so showBlackList always finds
     * friendAdapter set when the result arrives.
     */
    private void initView() {
        showLoading();
        binding.backButton.setOnClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        friendAdapter = new FriendBlackListAdapter(binding.recyclerView);
        binding.recyclerView.setAdapter(friendAdapter);
        getMvpPresenter().loadBlackList();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        showLoading();
        getMvpPresenter().loadBlackList();
    }

    /**
     * The back button is the only view given this listener, so any click closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void showBlackList(List<NimUserInfo> data) {
        // A null or empty result shows the no-data state and leaves the adapter untouched;
        // otherwise the status overlay is hidden and the adapter takes the new list.
        if (CollectionUtils.isEmpty(data)) {
            showNoData();
        } else {
            hideStatus();
            friendAdapter.setUserInfos(data);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        showNetworkErr();
        toast("获取黑名单失败");
    }

}
