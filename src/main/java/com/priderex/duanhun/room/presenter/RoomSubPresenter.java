/*
 * Presenter bound to RoomSubView that adds nothing to its base class.
 */
package com.priderex.duanhun.room.presenter;

import com.priderex.duanhun.room.view.RoomSubView;
import com.priderex.xchat_android_library.base.BasePresenter;

public class RoomSubPresenter extends BasePresenter<RoomSubView> {
}
