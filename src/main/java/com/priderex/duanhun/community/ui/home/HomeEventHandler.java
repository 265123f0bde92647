/*
 * Adds to the home list callbacks a default common event handler that posts a clear.
 */
package com.priderex.duanhun.community.ui.home;

import com.priderex.duanhun.community.event.EventPoster;

public interface HomeEventHandler extends HomeListCallback {

    default void onCommonEvent() {
        EventPoster.postClear();
    }
}
