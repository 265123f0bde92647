/*
 * Contract for the home page screen, covering top rooms, banners, messages, loading and refresh
 * states, empty and network-error states, and showing a room id.
 */
package com.priderex.duanhun.ui.home.view;

import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.priderex.xchat_android_core.home.bean.HomeTop;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

public interface HomePageView extends BaseView {

    public void showTopRooms(List<HomeTop> obj);

    void showMessage(String msg);

    void setLoading(boolean loading);

    /**
     * Variant of setLoading that also takes an action meant to run once the loading indicator
     * disappears.
     */
    void setLoadingWithAction(boolean loading, Runnable actionAfterDisappear);


    void showRoomId(long roomId);

    /**
     * The banner list may be null, as the annotation allows.
     */
    void showBanners(@Nullable List<BannerInfo> banners);

    void setBannerVisible(boolean visible);

    void hideRefresh();

    void showEmpty();

    void hideEmpty();

    void showNetworkError();
}
