/*
 * Loads the half-hour rank of the room the user is currently in and feeds it to a RoomRankView,
 * splitting it into the first three entries and the rest; each outcome first ends the view's
 * loading state.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.avroom.fragment.RoomRankView;
import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.priderex.xchat_android_core.room.model.RoomRankModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间半小时榜: 当前房间的名次, 前三名与其后的榜单
 */
public class RoomRankHalfHourPresenter extends BaseMvpPresenter<RoomRankView> {

    /**
     * 前三名单独显示, 其后的进列表
     */
    private static final int TOP_COUNT = 3;

    /**
     * 加载当前所在房间的半小时榜
     */
    public void loadData() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room nothing is requested.
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().hideStatus();
                getMvpView().showEmpty();
            }
            return;
        }
        // The request is dropped once the presenter reaches DESTROY.
        RoomRankModel.get().getRoomRankHalfHourList(roomInfo.getUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(this::onRankLoaded, this::onRankFailed);
    }

    private void onRankLoaded(RoomRankHalfHourDataInfo dataInfo) {
        // The view may be detached by the time the result arrives.
        if (getMvpView() == null) {
            return;
        }
        getMvpView().hideStatus();
        if (dataInfo == null) {
            getMvpView().showEmpty();
            return;
        }
        // Called even when the response has no own-room entry, passing null.
        getMvpView().showMineInfo(dataInfo.getMe());
        List<RoomRankHalfHourRankInfo> rankList = dataInfo.getRankVoList();
        if (CollectionUtils.isEmpty(rankList)) {
            getMvpView().showRankList(null);
            getMvpView().showRankData(null);
            return;
        }
        // 5 entries give topEnd 3, so entries 0 to 2 go to showRankList and 3 to 4 to
        // showRankData; 2 entries give topEnd 2 and an empty, not null, second list.
        int topEnd = Math.min(TOP_COUNT, rankList.size());
        // subList is a view of the response list, so copies are passed.
        getMvpView().showRankList(new ArrayList<>(rankList.subList(0, topEnd)));
        getMvpView().showRankData(new ArrayList<>(rankList.subList(topEnd, rankList.size())));
    }

    private void onRankFailed(Throwable throwable) {
        if (getMvpView() != null) {
            getMvpView().hideStatus();
            getMvpView().showNetworkErr();
        }
    }
}
