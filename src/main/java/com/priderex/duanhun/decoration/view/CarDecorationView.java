/*
 * Callbacks a car decoration screen implements: refresh the car panel, preview an entry effect,
 * open a car dialog, and answer takePendingInit.
 */
package com.priderex.duanhun.decoration.view;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_library.base.BaseView;

public interface CarDecorationView extends BaseView {

    void updateCarPanel(CarInfo car);

    /**
     * Plays a car's entering-room animation as a preview.
     */
    void showSvgaEffect(String effect);

    void openCarDialog(CarInfo car);

    boolean takePendingInit();
}
