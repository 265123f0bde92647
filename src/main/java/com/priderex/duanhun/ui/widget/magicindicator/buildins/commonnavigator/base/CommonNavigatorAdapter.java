package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base;

/**
 * The navigator adapter, under the package name some adapters use.
 */
public abstract class CommonNavigatorAdapter extends com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
}
