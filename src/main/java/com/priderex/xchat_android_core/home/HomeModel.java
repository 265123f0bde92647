/*
 * Exposes home-screen server calls as RxJava Singles from one lazily created shared instance that
 * owns an Api proxy made by RxNet. Most methods convert their arguments, call one endpoint and
 * pass the response through RxHelper transformers for unwrapping and threading. The tab list is
 * cached both in mTabInfoList and in DemoCache: getmTabInfoList loads it lazily and hands out
 * copies, while getMainTabData refreshes both caches on a non-empty server answer.
 * getPartyRecommendList and getHomeBanners both reshape getRoomHomeInfo, where section type 2
 * carries room items and type 1 carries banners.
 */
package com.priderex.xchat_android_core.home;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceListResult;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.priderex.xchat_android_core.home.bean.HomeAttentionIn;
import com.priderex.xchat_android_core.home.bean.HomeExpansion;
import com.priderex.xchat_android_core.home.bean.HomeItem;
import com.priderex.xchat_android_core.home.bean.HomeParty;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.home.bean.HomeTop;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_core.home.bean.RoomRecommendInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.home.bean.WeekStarWinData;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.StringUtils2;
import com.orhanobut.logger.Logger;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeModel extends BaseModel implements IHomeModel {
    /**
     * In-memory tab cache, null until getmTabInfoList reads DemoCache or getMainTabData receives a
     * non-empty list; once non-null it is only ever replaced by another non-empty list.
     */
    private ArrayList<TabInfo> mTabInfoList;
    /**
     * volatile lets the double-checked locking in get publish a fully constructed instance to
     * other threads.
     */
    private static volatile HomeModel instance;

    public static HomeModel get() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HomeModel.class) {
                if (instance == null) {
                    instance = new HomeModel();
                }
            }
        }
        return instance;
    }

    private HomeModel() {
    }

    /**
     * Initialized when the private constructor runs, so the single instance holds the one Api
     * proxy that every method here shares.
     */
    private Api api = RxNet.create(Api.class);

    /**
     * Paging values go out as strings. Every returned item is set to item type 2, the same type
     * getPartyRecommendList gives room entries, while banners use type 1.
     */
    public Single<List<HomeItem>> getNewMainDataByTab(int tagId, int pageNum, int pageSize) {
        Single<ServiceResult<List<HomeItem>>> single = api.getNewMainDataByTab(String.valueOf(tagId), String.valueOf(pageNum), String.valueOf(pageSize));
        return single.compose(RxHelper.singleMainResult())
                .map(items -> {
                    for (HomeItem i : items) {
                        i.setItemType(2);
                    }
                    return items;
                });
    }

    /**
     * Calls the same hot-index endpoint as getHomeData but parses the items as HomeItem; the uid
     * is AuthModel's current uid, read at the moment this method is called.
     */
    public Single<List<HomeItem>> getNewHomeData(int pageNum, int pageSize) {
        Single<ServiceResult<List<HomeItem>>> single = api.getNewMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageNum), String.valueOf(pageSize));
        return single
                .compose(RxHelper.<List<HomeItem>>handleBeanData())
                .compose(RxHelper.<List<HomeItem>>handleSchedulers());
    }

    /**
     * Seeds the cache from DemoCache on the first call, then returns a fresh ArrayList copy, so
     * callers can modify the result without touching the cache; the TabInfo objects themselves are
     * shared. If neither source has tabs, the result is an empty list rather than null, and
     * DemoCache is asked again on the next call.
     */
    @Override
    public ArrayList<TabInfo> getmTabInfoList() {
        if (mTabInfoList == null) {
            mTabInfoList = DemoCache.getMainTabList();
        }
        ArrayList<TabInfo> list = new ArrayList<>();
        if (mTabInfoList != null) {
            list.addAll(mTabInfoList);
        }
        return list;
    }

    /**
     * Fetches tabs for UserUtils.getUserUid(). Only a non-empty result replaces the memory cache
     * and is saved to DemoCache, so an empty answer keeps the previous tabs. Errors are logged and
     * still reach the subscriber, because doOnError does not consume them.
     */
    @Override
    public Single<ArrayList<TabInfo>> getMainTabData() {
        return api.getMainTabList(UserUtils.getUserUid())
                .compose(RxHelper.<ServiceResult<ArrayList<TabInfo>>>handleSchedulers())
                .compose(RxHelper.<ArrayList<TabInfo>>handleBeanData())
                .doOnSuccess(list -> {
                    if (CollectionUtils.isEmpty(list))
                        return;
                    mTabInfoList = list;
                    DemoCache.saveMainTabList(list);
                })
                .doOnError(throwable -> {
                    Logger.e("获取首页Tab失败......");
                });
    }

    /**
     * Same endpoint as getNewHomeData, parsed as HomeRoom; the uid, pageNum and pageSize are sent
     * as strings.
     */
    @Override
    public Single<List<HomeRoom>> getHomeData(int pageNum, int pageSize) {
        return api.getMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageNum), String.valueOf(pageSize))
                .compose(RxHelper.<List<HomeRoom>>handleBeanData())
                .compose(RxHelper.<List<HomeRoom>>handleSchedulers());
    }

    /**
     * Sends the uid, text, contact and AuthModel ticket as query parameters of a POST. A failed
     * ServiceResult becomes an error that carries the server's message, and success emits a fixed
     * confirmation string.
     */
    @Override
    public Single<String> commitFeedback(String feedbackDesc, String contact) {
        return api.commitFeedback(String.valueOf(AuthModel.get().getCurrentUid()), feedbackDesc, contact, AuthModel.get().getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("反馈成功");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * Unlike most methods here, this one unwraps the response by hand. A successful response with
     * null data emits an empty list, because RxJava 2 forbids null values in Single.just. A
     * failure emits an error carrying the server message.
     */
    @Override
    public Single<List<HomeRoom>> getMainDataByTab(int tagId, int pageNum, int pageSize) {
        return api.getMainDataByTab(String.valueOf(tagId), String.valueOf(pageNum), String.valueOf(pageSize))
                .flatMap(new Function<ServiceResult<List<HomeRoom>>, SingleSource<List<HomeRoom>>>() {
                    @Override
                    public SingleSource<List<HomeRoom>> apply(ServiceResult<List<HomeRoom>> listServiceResult) throws Exception {
                        if (listServiceResult.isSuccess()) {
                            if (listServiceResult.getData() == null) {
                                return Single.just(new ArrayList<HomeRoom>());
                            }
                            return Single.just(listServiceResult.getData());
                        } else {
                            return Single.error(new Throwable(listServiceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<List<HomeRoom>>handleSchedulers());
    }

    /**
     * Sets threads explicitly: the request subscribes on the IO scheduler and delivers its result
     * on the Android main thread.
     */
    @Override
    public Single<List<RoomRecommendInfo>> getRoomRecommendInfo() {
        return api.getRoomRecommendInfo()
                .compose(RxHelper.<List<RoomRecommendInfo>>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Source for getPartyRecommendList and getHomeBanners, which reshape its typed sections.
     */
    @Override
    public Single<List<RoomRecommendInfo>> getRoomHomeInfo() {
        return api.getRoomHomeInfo().compose(RxHelper.<List<RoomRecommendInfo>>handleBeanData())
                .compose(RxHelper.<List<RoomRecommendInfo>>handleSchedulers());
    }

    @Override
    public Single<List<BannerInfo>> getBannerInfo() {
        return api.getRoomBannerInfo()
                .compose(RxHelper.<List<BannerInfo>>handleBeanData())
                .compose(RxHelper.<List<BannerInfo>>handleSchedulers());
    }

    @Override
    public Single<List<BannerInfo>> getPersonalBannerInfo() {
        return api.getPersonalBannerInfo()
                .compose(RxHelper.<List<BannerInfo>>handleBeanData())
                .compose(RxHelper.<List<BannerInfo>>handleSchedulers());
    }

    /**
     * Unwrapped with handleListData, whereas getHomeParty and getHomeExpansion use
     * handleListBeanData because their endpoints answer with ServiceListResult instead of
     * ServiceResult.
     */
    @Override
    public Single<List<HomeTop>> getHomeTopList() {
        return api.getHomeTop()
                .compose(RxHelper.<List<HomeTop>>handleListData())
                .compose(RxHelper.<List<HomeTop>>handleSchedulers());
    }

    @Override
    public Single<List<HomeParty>> getHomeParty(int pageNo, int pageSize) {
        return api.getHomeParty(pageNo, pageSize)
                .compose(RxHelper.<List<HomeParty>>handleListBeanData())
                .compose(RxHelper.<List<HomeParty>>handleSchedulers());
    }

    @Override
    public Single<List<HomeExpansion>> getHomeExpansion(String gender, int pageNum, int pageSize, List<String> tagIds) {
        // The tag id list is turned into a single tagIds query value by StringUtils2.join with a
        // comma separator.
        String tagIdsString = StringUtils2.join(tagIds, ",");
        return api.getHomeExpansion(gender, tagIdsString, pageNum, pageSize)
                .compose(RxHelper.<List<HomeExpansion>>handleListBeanData())
                .compose(RxHelper.<List<HomeExpansion>>handleSchedulers());
    }

    @Override
    public Single<List<HomeAttentionIn>> getAttentionInRoom() {
        return api.getAttentionInRoom()
                .compose(RxHelper.<List<HomeAttentionIn>>handleListData())
                .compose(RxHelper.<List<HomeAttentionIn>>handleSchedulers());
    }

    /**
     * 新用户列表, 最新注册的在前; gender 0 为全部, 1 男, 2 女
     */
    public Single<List<RoomNewUserInfo>> getRoomNewUserInfo(int page, int pageSize, long uid, int gender) {
        // Not declared in IHomeModel, so it is reachable only through HomeModel.get(); page, uid
        // and gender pass through to the query unchanged.
        return api.getRoomNewUserInfo(page, pageSize, uid, gender)
                .compose(RxHelper.<List<RoomNewUserInfo>>handleListData())
                .compose(RxHelper.<List<RoomNewUserInfo>>handleSchedulers());
    }



    /*
     *   Home Api
     * */
    private interface Api {
        /**
         * Under Retrofit's URL rules, a path starting with / replaces the base URL's path, while a
         * path without it is appended. The two styles used here therefore match only when the base
         * URL has no path beyond the host.
         */
        @GET("/room/tag/top")
        Single<ServiceResult<ArrayList<TabInfo>>> getMainTabList(@Query("uid") long uid);


        /**
         * 房间列表
         */
        @GET("/home/v2/hotindex")
        Single<ServiceResult<List<HomeRoom>>> getMainHotData(@Query("uid") String uid, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

        /**
         * 房间列表
         */
        @GET("/home/v2/hotindex")
        Single<ServiceResult<List<HomeItem>>> getNewMainHotData(@Query("uid") String uid, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

        /**
         * All feedback fields, ticket included, travel as query parameters even though the method
         * is a POST.
         */
        @POST("/feedback")
        Single<ServiceResult> commitFeedback(@Query("uid") String uid, @Query("feedbackDesc") String feedbackDesc, @Query("contact") String contact, @Query("ticket") String ticket);

        /**
         * 首页标签列表换取
         */
//        1)pageNum
//        2)pageSize
//        3)tagId
        @POST("home/v2/tagindex")
        Single<ServiceResult<List<HomeRoom>>> getMainDataByTab(@Query("tagId") String tagID, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);


        /**
         * Same tagindex endpoint as getMainDataByTab, but parsed into HomeItem for
         * getNewMainDataByTab.
         */
        @POST("home/v2/tagindex")
        Single<ServiceResult<List<HomeItem>>> getNewMainDataByTab(@Query("tagId") String tagID, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

        /**
         * 获取房间列表数据,首页推荐页接口
         */
        @GET("home/v2/list")
        Single<ServiceResult<List<RoomRecommendInfo>>> getRoomRecommendInfo();

        /**
         * 获取首页房间列表数据
         */
        @GET("home/v2/listV2")
        Single<ServiceResult<List<RoomRecommendInfo>>> getRoomHomeInfo();

        @GET("banner/list")
        Single<ServiceResult<List<BannerInfo>>> getRoomBannerInfo();

        @GET("banner/personal/list")
        Single<ServiceResult<List<BannerInfo>>> getPersonalBannerInfo();

        @GET("home/v2/top/get")
        Single<ServiceResult<List<HomeTop>>> getHomeTop();

        @GET("home/v2/homeParty/get")
        Single<ServiceListResult<HomeParty>> getHomeParty(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        @GET("home/v2/expansion/get")
        Single<ServiceListResult<HomeExpansion>> getHomeExpansion(@Query("gender") String gender, @Query("tagIds") String tagIds,
                                                                  @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

        @GET("home/v2/getAttentionInRoom")
        Single<ServiceResult<List<HomeAttentionIn>>> getAttentionInRoom();

        @GET("user/list/new")
        Single<ServiceResult<List<RoomNewUserInfo>>> getRoomNewUserInfo(@Query("page") int page, @Query("pageSize") int pageSize,
                                                                        @Query("uid") long uid, @Query("gender") int gender);

        /**
         * 周星奖池
         */
        @GET("weekStar/getNewWeekStarWin")
        Single<ServiceResult<WeekStarWinData>> getNewWeekStarWin();


    }

    /**
     * Builds a party feed from getRoomHomeInfo. Room items come from type-2 sections, and one
     * banner item collects the banners from type-1 sections. Sections that are null or have no
     * data are skipped.
     */
    public Single<List<HomeItem>> getPartyRecommendList() {
        return getRoomHomeInfo()
                .map(list -> {
                    List<HomeItem> result = new ArrayList<>();
                    List<BannerInfo> bannerInfos = new ArrayList<>();
                    for (RoomRecommendInfo item : list) {
                        if (item == null || item.getData() == null || item.getData().size() == 0)
                            continue;

                        // 添加列表item
                        if (item.getType() == 2) {
                            // Each room entry is retyped to 2 in place, so the HomeItem objects
                            // from the response are changed, not copied.
                            for (HomeItem homeItem : item.getData()) {
                                homeItem.setItemType(2);
                                result.add(homeItem);
                            }
                        }

                        // 添加banner
                        if (item.getType() == 1) {
                            // Only the first entry of a banner section supplies banners; banner
                            // lists on any later entries are ignored.
                            List<BannerInfo> info = item.getData().get(0).getTopBannerList();
                            if (!CollectionUtils.isEmpty(info))
                                bannerInfos.addAll(info);
                        }
                    }

                    // Pads an odd count to an even one with a blank HomeItem(2); for example, 5
                    // rooms become 6 items.
                    if (result.size() % 2 == 1) {
                        result.add(new HomeItem(2));
                    }
                    // An empty result gets two blanks instead; zero is even, so the padding check
                    // above does not fire for it.
                    if (result.size() == 0) {
                        result.add(new HomeItem(2));
                        result.add(new HomeItem(2));
                    }
                    // 插入到第四个之后的位置
                    if (bannerInfos.size() > 0) {
                        HomeItem bannerItem = new HomeItem(1);
                        bannerItem.setTopBannerList(bannerInfos);
                        // The index is capped at the list size, so a short list takes the banner
                        // at its end. With 5 rooms: padded to 6, banner at index 4, 7 items in
                        // all. With no rooms: two blanks, banner at index 2.
                        result.add(Math.min(result.size(), 4), bannerItem);
                    }
                    return result;
                })
                .compose(RxHelper.<List<HomeItem>>handleSchedulers());
    }

    /**
     * Collects only the banners, using the same first-entry rule as getPartyRecommendList, and
     * ignores room sections; the list is empty when no type-1 section has banners.
     */
    public Single<List<BannerInfo>> getHomeBanners() {
        return getRoomHomeInfo()
                .map(list -> {
                    List<BannerInfo> bannerInfos = new ArrayList<>();
                    for (RoomRecommendInfo item : list) {
                        if (item == null || item.getData() == null || item.getData().size() == 0)
                            continue;
                        // 添加banner
                        if (item.getType() == 1) {
                            List<BannerInfo> info = item.getData().get(0).getTopBannerList();
                            if (!CollectionUtils.isEmpty(info))
                                bannerInfos.addAll(info);
                        }
                    }
                    return bannerInfos;
                })
                .compose(RxHelper.<List<BannerInfo>>handleSchedulers());
    }

    public Single<WeekStarWinData> getNewWeekStarWin() {
        return api.getNewWeekStarWin()
                .compose(RxHelper.<WeekStarWinData>handleBeanData())
                .compose(RxHelper.<WeekStarWinData>handleSchedulers());
    }
}
