package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A title view that adapters hand to the navigator.
 */
public interface PagerTitleView extends IPagerTitleView {
}
