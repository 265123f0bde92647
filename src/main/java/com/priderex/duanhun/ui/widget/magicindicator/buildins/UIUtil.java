package com.priderex.duanhun.ui.widget.magicindicator.buildins;

/**
 * dp conversion and screen width for the indicator views; the same helpers as
 * {@link com.priderex.duanhun.ui.widget.marqueeview.DensityUtil}.
 */
public class UIUtil extends com.priderex.duanhun.ui.widget.marqueeview.DensityUtil {
}
