package com.priderex.duanhun.ui.widget.magicindicator.buildins;

/**
 * dp conversions and screen sizes for the tab indicators; the same helpers as
 * {@link com.priderex.duanhun.ui.widget.marqueeview.DensityUtil}.
 */
public class DensityUtil extends com.priderex.duanhun.ui.widget.marqueeview.DensityUtil {
}
