package com.priderex.duanhun.decoration.view;

import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_library.base.BaseView;

public interface FloatScreenDecorationView extends BaseView {

    void updateFloatScreenPanel(FloatScreenInfo floatScreen);

    /**
     * Previews a float screen effect on the user's own homepage.
     */
    void openUserHomepage(String effect);

    void openFloatScreenDialog(FloatScreenInfo floatScreen);

    boolean takePendingRefresh();
}
