package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the titles and the indicator of a
 * {@link com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator}.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /**
     * The title for one page; it must be a view.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The mark under the current title, a view; null for no mark.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
