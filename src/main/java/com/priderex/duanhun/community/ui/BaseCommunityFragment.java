package com.priderex.duanhun.community.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.community.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the community pages: a BaseFragment (getRootLayoutId, initiate, ButterKnife views) that
 * hears the community events (EventPoster) in onEvent, on the main thread, while its views exist.
 */
public abstract class BaseCommunityFragment extends BaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * 社区事件 (EventPoster): 1 删除评论, 2 删除作品, 3 列表滑动或翻页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull EventMessage event) {
    }

    /**
     * 页面的 View 已销毁 (或页面已离开它的 Activity), 异步结果不应再碰 View
     */
    public boolean isPageDestroyed() {
        return getActivity() == null || getView() == null;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
