/*
 * Declares the home-screen operations that HomeModel implements: one synchronous read of the
 * cached tab list, plus Single-returning calls for tabs, room lists, feedback, banners and home
 * sections. Methods that HomeModel adds beyond these, such as getPartyRecommendList or
 * getNewWeekStarWin, are reachable only through the concrete class.
 */
package com.priderex.xchat_android_core.home;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.priderex.xchat_android_core.home.bean.HomeAttentionIn;
import com.priderex.xchat_android_core.home.bean.HomeExpansion;
import com.priderex.xchat_android_core.home.bean.HomeParty;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.home.bean.HomeTop;
import com.priderex.xchat_android_core.home.bean.RoomRecommendInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface IHomeModel extends IModel {
    /**
     * Synchronous; HomeModel returns a copy of its cached tabs, which is empty rather than null
     * when no tabs are known.
     */
    ArrayList<TabInfo> getmTabInfoList();

    Single<ArrayList<TabInfo>> getMainTabData();

    Single<List<HomeRoom>> getHomeData(int pageNum, int pageSize);

    Single<String> commitFeedback(String feedbackDesc, String contact);

    Single<List<HomeRoom>> getMainDataByTab(int tabId, int pageNum, int pageSize);

    Single<List<RoomRecommendInfo>> getRoomRecommendInfo();

    Single<List<RoomRecommendInfo>> getRoomHomeInfo();

    Single<List<BannerInfo>> getBannerInfo();

    Single<List<BannerInfo>> getPersonalBannerInfo();

    Single<List<HomeTop>> getHomeTopList();

    Single<List<HomeParty>> getHomeParty(int pageNo, int pageSize);

    Single<List<HomeExpansion>> getHomeExpansion(String gender, int pageNum, int pageSize, List<String> tagIds);

    Single<List<HomeAttentionIn>> getAttentionInRoom();
}
