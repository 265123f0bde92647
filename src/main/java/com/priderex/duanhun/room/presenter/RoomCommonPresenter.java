/*
 * Presenter typed on Object whose only addition to its base class is a page counter starting at 1.
 */
package com.priderex.duanhun.room.presenter;

import com.priderex.xchat_android_library.base.BasePresenter;

public class RoomCommonPresenter extends BasePresenter<Object> {
    private int page = 1;
}
