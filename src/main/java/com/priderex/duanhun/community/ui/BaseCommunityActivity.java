package com.priderex.duanhun.community.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.community.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the community screens: the page shows getLayoutId() with its ButterKnife views bound,
 * then initData runs. While the page lives it hears the community events (EventPoster) in
 * onEvent, on the main thread.
 */
public abstract class BaseCommunityActivity extends BaseActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
    }

    /**
     * 页面布局
     */
    protected abstract int getLayoutId();

    /**
     * 布局与 View 就绪后初始化页面
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 社区事件 (EventPoster): 1 删除评论, 2 删除作品, 3 列表滑动或翻页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull EventMessage data) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
