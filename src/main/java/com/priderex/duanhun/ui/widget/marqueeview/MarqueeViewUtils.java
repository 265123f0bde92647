package com.priderex.duanhun.ui.widget.marqueeview;

/**
 * Screen sizes for the marquee views; the same helpers as {@link DensityUtil}.
 */
public class MarqueeViewUtils extends DensityUtil {
}
