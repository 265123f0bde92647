package com.priderex.duanhun.ui.widget.magicindicator.abs;

/**
 * What a {@link com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator} shows: a view that
 * follows the pager's scroll and selection. Implementations are views.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called when the navigator becomes the indicator's content.
     */
    void onAttachToMagicIndicator();

    /**
     * Called when another navigator replaces this one.
     */
    void onDetachFromMagicIndicator();
}
