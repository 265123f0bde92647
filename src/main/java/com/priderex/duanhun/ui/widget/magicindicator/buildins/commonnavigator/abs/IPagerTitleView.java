package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * One title of a {@link com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator}.
 */
public interface IPagerTitleView {

    /**
     * The title's page became the current page.
     */
    void onSelected(int index, int totalCount);

    /**
     * Another page became the current page.
     */
    void onDeselected(int index, int totalCount);

    /**
     * The pager is scrolling away from this title's page; leavePercent runs from 0 to 1.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * The pager is scrolling towards this title's page; enterPercent runs from 0 to 1.
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
