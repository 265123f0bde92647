package com.priderex.duanhun.ui.widget.magicindicator;

/**
 * Same binding as {@link MagicIndicatorHelper#bind}, under the name some screens use.
 */
public class ViewPagerHelper extends MagicIndicatorHelper {
}
