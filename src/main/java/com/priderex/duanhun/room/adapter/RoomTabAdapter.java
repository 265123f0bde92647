/*
 * Builds the category room tab bar for a CommonNavigator. Each title gets one ScaleTitleView, grey
 * when idle and dark when selected, and the bar has a short rounded line indicator in the selected
 * colour. A tap on a title passes its position to the OnTabSelectListener set from outside; with
 * no listener set, taps do nothing.
 */
package com.priderex.duanhun.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2;
import com.priderex.duanhun.ui.widget.title.ScaleTitleView;

import java.util.List;

/**
 * 分类房间页的标签栏: 每个标签一个标题, 点击时通知选中该页
 */
public class RoomTabAdapter extends CommonNavigatorAdapter {

    private final Context context;
    private final List<String> titles;
    private OnTabSelectListener onTabSelectListener;

    public RoomTabAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int position) {
        // Each call makes a new title view, and the click listener captures position, so every
        // title reports its own index.
        ScaleTitleView titleView = new ScaleTitleView(context);
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setTextSize(16);
        titleView.setText(titles.get(position));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after the views are
                // built still receives taps.
                if (onTabSelectListener != null) {
                    onTabSelectListener.setCurrentTab(position);
                }
            }
        });
        return titleView;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        LinePagerIndicator2 indicator = new LinePagerIndicator2(context);
        indicator.setMode(1);
        // Sizes are converted with the constructor's context: 3 dp tall, 16 dp wide and a 1.5 dp
        // corner radius.
        indicator.setLineHeight(DensityUtil.dip2px(this.context, 3));
        indicator.setLineWidth(DensityUtil.dip2px(this.context, 16));
        indicator.setRoundRadius(DensityUtil.dip2px(this.context, 1.5));
        indicator.setColors(Color.parseColor("#333333"));
        return indicator;
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public interface OnTabSelectListener {
        /**
         * 选中第 index 个标签
         */
        void setCurrentTab(int index);
    }
}
