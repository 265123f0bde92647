package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * An indicator view that adapters hand to the navigator.
 */
public interface PagerIndicator extends IPagerIndicator {
}
