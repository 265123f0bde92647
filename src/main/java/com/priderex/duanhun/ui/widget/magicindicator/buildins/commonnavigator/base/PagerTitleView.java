package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base;

/**
 * A title view, under the package name some adapters use. It is the same kind of title as
 * {@link com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerTitleView}.
 */
public interface PagerTitleView extends com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerTitleView {
}
