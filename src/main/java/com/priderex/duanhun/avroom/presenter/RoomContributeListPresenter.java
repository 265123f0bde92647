/*
 * Holds the RoomContributeListModel obtained from RoomContributeListModel.get() when it is
 * constructed. It has no methods of its own and uses Object as its view type.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.room.model.RoomContributeListModel;

public class RoomContributeListPresenter extends BaseMvpPresenter<Object> {

    private RoomContributeListModel contributeListModel;

    public RoomContributeListPresenter() {
        contributeListModel = RoomContributeListModel.get();
    }

}
