package com.priderex.duanhun.decoration.view;

import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_library.base.BaseView;

public interface FloatScreenDecorationView extends BaseView {

    void onFloatScreenSelected(FloatScreenInfo floatScreen);

    /**
     * A no-op by default, so views without a float-screen preview need not implement it.
     */
    default void onFloatScreenPreview(FloatScreenInfo floatScreen) {

    }

    void showFloatScreenMessage(String msg);

    boolean isFloatScreenSelf();
}
