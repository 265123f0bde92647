/*
 * View contract for the half-hour room rank: each outcome ends the loading state with hideStatus,
 * then shows empty, a network error, or the own-room info together with the top entries and the
 * rest of the list.
 */
package com.priderex.duanhun.avroom.fragment;

import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * 房间半小时榜, 由 RoomRankHalfHourPresenter 回调
 */
public interface RoomRankView extends BaseView {

    /**
     * 当前房间的排名, null 表示没有
     */
    void showMineInfo(RoomRankHalfHourMeInfo halfHourMeInfo);

    /**
     * 前三名
     */
    void showRankList(List<RoomRankHalfHourRankInfo> halfHourRankInfoList);

    /**
     * 第四名起的榜单
     */
    void showRankData(List<RoomRankHalfHourRankInfo> halfHourRankInfoList);

    void showEmpty();

    /**
     * 结束加载状态
     */
    void hideStatus();

    void showNetworkErr();
}
