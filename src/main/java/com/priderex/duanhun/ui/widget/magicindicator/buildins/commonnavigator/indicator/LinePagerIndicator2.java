package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicator;

import android.content.Context;

/**
 * The line indicator under the package name the decoration tabs use; it draws like
 * {@link com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator}.
 */
public class LinePagerIndicator2 extends com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2 {

    public LinePagerIndicator2(Context context) {
        super(context);
    }
}
