/*
 * A data binding adapter that lets a Banner in XML take its pager adapter factory, item list,
 * autoplay delay and animation duration. requireAll is false, so unset int attributes arrive as 0.
 * Those zeros leave the banner's own settings in place.
 */
package com.priderex.duanhun.bindadapter;

import android.databinding.BindingAdapter;
import android.databinding.ObservableList;

import com.priderex.duanhun.home.adapter.ObservableListPagerAdapter;
import com.priderex.duanhun.ui.widget.Banner;

/**
 * <p> 使用databingding适配器 为banner控件添加属性
 */
public class BindingAdapterForBanner {

    // 多个参数 要加 requireAll = false
    // 给banner控件添加属性，xml中banner控件就可以使用这些属性了
    @BindingAdapter(value = {"bannerAdapter", "bannerItemList", "bannerPlayDelay", "animInterval"}, requireAll = false)
    public static <T> void setBannerAdapter(
            Banner banner,
            ObservableListPagerAdapter.Factory<T> factory, ObservableList<T> list, int delay, int interval) {
        // The factory builds a fresh pager adapter on every call, so any change to one of the four
        // attributes replaces the banner's adapter.
        banner.setAdapter(factory.create(banner.getContext(), list));
        // Only a positive value overrides the banner. With delay unset (0), the banner keeps its
        // existing play delay.
        if (delay > 0) {
            banner.setPlayDelay(delay);
        }
        if (interval > 0) {
            banner.setAnimationDurtion(interval);
        }

    }
}
