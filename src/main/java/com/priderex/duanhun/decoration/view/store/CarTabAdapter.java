/*
 * Supplies tab titles and a line indicator to the CommonNavigator for a list of TabInfo. Each
 * title is a CarTabView styled from this adapter's colors and text size. The indicator is a
 * LinePagerIndicator2 laid out with the given bottom margin. A tap on a title only reports its
 * index to CarTabListener, so the listener must switch the page itself. Style setters just store
 * values that are read when views are created, so they must be called before the navigator builds
 * its views.
 */
package com.priderex.duanhun.decoration.view.store;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class CarTabAdapter extends CommonNavigatorAdapter {
    private Context context;
    private List<TabInfo> tabs;
    private int lineColor = 0;
    private float lineHeight = 0;
    private float roundRadius = 0;
    private float lineWidth = 0;
    private float textSize = 0;
    private int selectedColor = Color.parseColor("#ffffff");
    private int normalColor = Color.parseColor("#E3E5EC");
    private int bottomMargin;
    /**
     * bottomMargin is used as given and is not passed through dip2px like the line sizes.
     */
    public CarTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
        //这里更改UI样式
        setLineColor(Color.parseColor("#DD69F0"));
        // context is assigned above before these calls because the line height, round radius and
        // line width setters pass it to DensityUtil.dip2px. So height 3, radius 1.5 and width 23
        // all go through that conversion, while text size 16 is stored unchanged.
        setLineHeight(3);
        setRoundRadius(1.5f);
        setLineWidth(23);
        setTextSize(16);
    }

    @Override
    public int getCount() {
        // A null tab list yields zero tabs rather than failing.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, int index) {
        CarTabView view = new CarTabView(context);
        view.setNormalColor(normalColor);
        view.setSelectedColor(selectedColor);
        view.setMinScale(1.0f);
        view.setTextSize(textSize);
        view.setText(tabs.get(index).getName());
        // 车库标签的角标使用单独的 id
        if (tabs.get(index).getName().equals("车库")) {
            // findViewById returns the badge that CarTabView created with id car_badge. Renaming
            // it means a lookup by car_badge_garage finds only the garage tab's badge.
            View carView = view.findViewById(R.id.car_badge);
            carView.setId(R.id.car_badge_garage);
        }
        // index is captured per title, so each tap reports its own position.
        view.setOnClickListener(v -> onTabViewClick(index, v));
        return view;
    }

    private void onTabViewClick(int index, View v) {
        if (null != listener) {
            listener.onTabSelected(index);
        }
    }


    @Override
    public PagerIndicator getIndicator(Context context) {
        LinePagerIndicator2 indicator = new LinePagerIndicator2(context);
        indicator.setMode(LinePagerIndicator2.MODE_EXACTLY);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(roundRadius);
        indicator.setLineWidth(lineWidth);
        indicator.setColors(lineColor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = bottomMargin;
        indicator.setLayoutParams(params);
        return indicator;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = DensityUtil.dip2px(context, lineHeight);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = DensityUtil.dip2px(context, roundRadius);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = DensityUtil.dip2px(context, lineWidth);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * Null until setOnTabSelectedListener is called; taps are ignored while it is unset.
     */
    private CarTabListener listener;

    public void setOnTabSelectedListener(CarTabListener listener) {
        this.listener = listener;
    }

    public interface CarTabListener {
        public void onTabSelected(int position);
    }
}
