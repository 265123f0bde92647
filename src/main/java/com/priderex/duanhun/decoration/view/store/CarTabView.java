/*
 * Wraps a ScaleTitleView in a RelativeLayout together with a small badge view, so a pager tab can
 * show a badge beside its title. Every PagerTitleView callback and style setter is forwarded
 * unchanged to the ScaleTitleView, so scaling and color changes come from it. The badge starts
 * GONE and nothing in this class makes it visible.
 */
package com.priderex.duanhun.decoration.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.title.ScaleTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;

public class CarTabView extends RelativeLayout implements PagerTitleView {
    private ScaleTitleView indicator;
    private View badge;
    private Context context;
    public CarTabView(Context context) {
        this(context, null);
    }

    public CarTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        indicator = new ScaleTitleView(context);
        badge = new View(context);
        badge.setBackground(context.getResources().getDrawable(R.drawable.bg_car_tab_badge));
        // The 20 by 20 size and the 10 margin are raw pixel values, not converted from dp.
        LayoutParams params = new LayoutParams(20, 20);
        // The badge's right edge is aligned to the title's, referenced by id; RelativeLayout
        // resolves this even though the title is added after the badge.
        params.addRule(ALIGN_RIGHT, R.id.car_indicator);
        params.leftMargin = 10;
        params.addRule(CENTER_VERTICAL, 1);
        badge.setLayoutParams(params);
        // CarTabAdapter looks the badge up by this id and may replace it with car_badge_garage.
        badge.setId(R.id.car_badge);
        badge.setVisibility(View.GONE);
        addView(badge);

        // The title is centered in the tab, and its id must match the one named by the badge's
        // ALIGN_RIGHT rule.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        indicator.setLayoutParams(layoutParams);
        indicator.setId(R.id.car_indicator);
        addView(indicator);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        indicator.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        indicator.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        indicator.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        indicator.onDeselected(index, totalCount);
    }

    public void setMinScale(float minScale) {
        indicator.setMinScale(minScale);
    }

    public void setNormalColor(int color) {
        indicator.setNormalColor(color);
    }

    public void setSelectedColor(int color) {
        indicator.setSelectedColor(color);
    }

    public void setTextSize(float size) {
        indicator.setTextSize(size);
    }

    public void setText(String text) {
        indicator.setText(text);
    }
}
