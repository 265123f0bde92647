/*
 * Declares the refresh and load-more check that a home list host must provide.
 */
package com.priderex.duanhun.community.ui.home;

public interface HomeListCallback {

    void onRefresh();

    boolean canLoadMore();
}
