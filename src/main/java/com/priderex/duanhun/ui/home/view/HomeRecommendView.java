/*
 * List contract for recommended home parties; it adds nothing to HomeListView.
 */
package com.priderex.duanhun.ui.home.view;

public interface HomeRecommendView extends HomeListView<com.priderex.xchat_android_core.home.bean.HomeParty> {
}
