package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;

/**
 * The line indicator under the name the tab adapters use; it draws like {@link LinePagerIndicator}.
 */
public class LinePagerIndicator2 extends LinePagerIndicator {

    public LinePagerIndicator2(Context context) {
        super(context);
    }
}
