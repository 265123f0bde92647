/*
 * Supplies a CommonNavigator with one title view per TabInfo and a single line indicator. Each
 * title is a ScaleTitleView named from its tab, white when unselected and the main text colour
 * when selected. A click on a title reports the tab's position to the OnTabClickListener. The
 * indicator is white, fills its parent and sits bottomMargin pixels above the bottom edge. The
 * tabs list is kept by reference, so its size and names are read at call time.
 */
package com.priderex.duanhun.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.title.ScaleTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    private int bottomMargin;

    private int textSize = 16;
    private OnTabClickListener listener;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null tab list reports zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int position) {
        ScaleTitleView simplePagerTitleView = new ScaleTitleView(context);
        simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
        // The selected colour resolves through the adapter's own context, while the view itself is
        // built with the context passed in.
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.project_main_text_color));
        simplePagerTitleView.setMinScale(1);
        simplePagerTitleView.setTextSize(textSize);
        simplePagerTitleView.setText(tabs.get(position).getName());
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is captured per title, so each view reports its own index; with no
                    // listener the tap is ignored.
                    listener.onTabClick(position);
                }
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        LinePagerIndicator2 indicator = new LinePagerIndicator2(context);
        indicator.setMode(LinePagerIndicator2.MODE_WRAP_CONTENT);

        // The dp values here are converted through DensityUtil with the adapter's context.
        indicator.setLineHeight(DensityUtil.dip2px(this.context, 0d));
        indicator.setRoundRadius(DensityUtil.dip2px(this.context, 1.25));
        indicator.setLineWidth(DensityUtil.dip2px(this.context, 27));
        indicator.setColors(Color.parseColor("#ffffff"));
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // bottomMargin is used as given, in pixels, with no dp conversion.
        fl.bottomMargin = bottomMargin;
        indicator.setLayoutParams(fl);
        return indicator;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}
