/*
 * Callback contract for showing a room whose RoomInfo may be null, and for toggling a loading
 * indicator.
 */
package com.priderex.duanhun.home.view;

import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_library.base.BaseView;

public interface RoomView extends BaseView {

    void showRoom(@Nullable RoomInfo data);

    void showLoading();
    void hideLoading();
}
