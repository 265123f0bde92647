package com.priderex.duanhun.decoration.view;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_library.base.BaseView;

public interface CarDecorationView extends BaseView {

    void onCarSelected(CarInfo car);

    /**
     * A no-op by default, so views without a car preview need not implement it.
     */
    default void onCarPreview(CarInfo car) {

    }

    void showMessage(String msg);

    boolean isSelf();
}
