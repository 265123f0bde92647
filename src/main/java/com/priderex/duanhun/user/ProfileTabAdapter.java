/*
 * Supplies tab titles and a single underline indicator to a common navigator, one title per
 * TabInfo. The constructor keeps the context and applies default styling through the setters.
 * getTitleView and getIndicator read those stored values each time they build a view, so a setter
 * call only affects views built after it. A tap on a title is reported by its index to the
 * OnTabClickListener, if one is set.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priderex.duanhun.decoration.view.store.CarTabView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class ProfileTabAdapter extends CommonNavigatorAdapter {
    private List<TabInfo> tabs;
    private Context context;

    /**
     * Indicator and title styling. The three dimension fields hold pixels, converted from dp by
     * their setters, while textSize is kept exactly as passed.
     */
    private int lineColor = 0;
    private float lineHeight = 0f;
    private float roundRadius = 0f;
    private float lineWidth = 0f;
    private float textSize = 0f;
    private int selectedColor = 0;
    private int normalColor = 0;

    private OnTabClickListener listener;

    /**
     * Applied as-is to the indicator's layout params to lift the line off the navigator's bottom
     * edge.
     */
    private int bottomMargin;

    public ProfileTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        // The context must be stored before the setters below run, because three of them convert
        // dp through it.
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
        // 默认值根据实际情况设置
        setLineColor(Color.parseColor("#DD69F0"));
        // These are passed in dp. With 1dp = 3px, the stored height becomes about 9px, the radius
        // about 4.5px and the width about 69px.
        setLineHeight(3);
        setRoundRadius(1.5f);
        setLineWidth(23);
        setTextSize(16);
        setSelectedColor(Color.parseColor("#FFFFFF"));
        setNormalColor(Color.parseColor("#816991"));
    }

    @Override
    public int getCount() {
        // A null list yields zero tabs instead of failing.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int index) {
        CarTabView titleView = new CarTabView(context);
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setMinScale(1f);
        titleView.setTextSize(textSize);
        // The navigator only asks for indexes below getCount, so index can be used on tabs
        // directly.
        titleView.setText(tabs.get(index).getName());
        // The final index is captured so each title reports its own position.
        titleView.setOnClickListener(view -> onTabItemClick(index, view));

        return titleView;
    }

    /**
     * The clicked view is ignored and only the index reaches the listener. Taps are dropped while
     * no listener is set.
     */
    private void onTabItemClick(int index, View view) {
        if (listener != null) {
            listener.onTabClick(index);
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
        // With match-parent params and only a bottom margin, the indicator spans the navigator and
        // sits bottomMargin pixels above its bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineHeight(float lineHeight) {
        // Converted to pixels when set, so getIndicator receives pixel values rather than dp.
        this.lineHeight = DensityUtil.dp2px(context, lineHeight);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = DensityUtil.dp2px(context, roundRadius);
    }

    /**
     * Stored without conversion and handed straight to each title view.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = DensityUtil.dp2px(context, lineWidth);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
