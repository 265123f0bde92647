package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the current title of a
 * {@link com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator}.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The titles' positions, given again after every layout of the navigator.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
