package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base;

/**
 * An indicator view, under the package name some adapters use. It is the same kind of indicator as
 * {@link com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerIndicator}.
 */
public interface PagerIndicator extends com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerIndicator {
}
