/*
 * Keeps, in one lazily created instance, the new-user reward state and the first-charge reward
 * setup fetched from the server. refresh starts both loads and discards their results.
 * loadNewUserInfo sorts the items into days, keeps the info in current only while some day is
 * unreceived, and posts RookieicMisc after either success or failure. loadFirstRecharge sorts the
 * items into two tiers and caches them only on success. receiveNewUserAward calls refresh after a
 * successful claim, so current and the event follow the new state.
 */
package com.priderex.duanhun.rookieic;

import com.priderex.duanhun.rookieic.bean.RookieicFirstRecharge;
import com.priderex.duanhun.rookieic.bean.RookieicNewReceive;
import com.priderex.duanhun.rookieic.bean.RookieicNewUserInfo;
import com.priderex.duanhun.rookieic.misc.RookieicMisc;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_core.withdraw.bean.RookieicFirstRechargeInfo;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 小白 (新用户) 福利: 新用户三天登录奖励与首充奖励的配置和领取状态.
 * <p>
 * refresh() 在登录后拉取两者; 新用户奖励的状态更新后发出 {@link RookieicMisc}, 首页据此显示入口.
 */
public class RookieicModel {

    /** 新用户奖励的天数 */
    private static final int NEW_USER_DAYS = 3;
    /** 首充奖励列表中 index 为 1 的是 8 元档, 为 2 的是 48 元档 */
    private static final int INDEX_CHARGE_EIGHT = 1;
    private static final int INDEX_CHARGE_FORTY_EIGHT = 2;

    private final Api api = RxNet.create(Api.class);

    /** 还有奖励未领取的新用户活动; 没有时为 null */
    private volatile RookieicNewUserInfo current;
    /** 首充奖励配置; 未加载时为 null */
    private volatile RookieicFirstRecharge firstRecharge;

    /**
     * The JVM creates INSTANCE on the first get() call, and class initialisation runs once even
     * when several threads call get() together.
     */
    private static final class Helper {
        private static final RookieicModel INSTANCE = new RookieicModel();
    }

    public static RookieicModel get() {
        return Helper.INSTANCE;
    }

    private RookieicModel() {
    }

    /**
     * 重新拉取新用户奖励与首充配置
     */
    public void refresh() {
        // The cache updates and the event live in doOnSuccess and doOnError, so these
        // subscriptions are what trigger them.
        loadNewUserInfo().subscribe(info -> {
        }, Throwable::printStackTrace);
        loadFirstRecharge().subscribe(info -> {
        }, Throwable::printStackTrace);
    }

    /**
     * 还有奖励可领的新用户活动, 没有时为 null
     */
    public RookieicNewUserInfo getCurrent() {
        return current;
    }

    /**
     * 已缓存的首充配置, 未加载时为 null
     */
    public RookieicFirstRecharge getFirstRecharge() {
        return firstRecharge;
    }

    /**
     * 拉取新用户奖励; 完成 (或失败) 后发出 RookieicMisc
     */
    public Single<RookieicNewUserInfo> loadNewUserInfo() {
        // handleBeanData turns the ServiceResult into its data, as the following map over
        // RookieicNewUserInfo shows.
        return api.getNewUserInfo(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData())
                .map(this::splitDays)
                .doOnSuccess(info -> {
                    // For example, a state with days 1 and 2 received and day 3 not received keeps
                    // the info. All three received, or no state at all, clears current.
                    current = hasUnreceived(info) ? info : null;
                    EventBus.getDefault().post(new RookieicMisc());
                })
                .doOnError(throwable -> {
                    // A failed load also clears current, so getCurrent returns null after any
                    // failure.
                    current = null;
                    EventBus.getDefault().post(new RookieicMisc());
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 领取新用户当天的奖励; 成功后重新拉取状态
     */
    public Single<RookieicNewReceive> receiveNewUserAward() {
        return api.receiveNewUserAward(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(receive -> refresh());
    }

    /**
     * 拉取首充配置并缓存
     */
    public Single<RookieicFirstRecharge> loadFirstRecharge() {
        return api.getFirstRecharge(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData())
                .map(this::splitTiers)
                .doOnSuccess(info -> firstRecharge = info)
                .compose(RxHelper.handleSchedulers());
    }

    private RookieicNewUserInfo splitDays(RookieicNewUserInfo info) {
        // Clearing first lets the same object be split again without doubled items. day1, day2 and
        // day3 must already be non-null lists.
        info.day1.clear();
        info.day2.clear();
        info.day3.clear();
        if (info.newUserActivityList != null) {
            for (RookieicNewUserInfo.NewUserFirstDayBean item : info.newUserActivityList) {
                // Items are sorted by index. Indexes 1, 1, 2, 3, 4 put two items in day1, one in
                // day2 and one in day3, and the item with index 4 is dropped.
                if (item.index == 1) {
                    info.day1.add(item);
                } else if (item.index == 2) {
                    info.day2.add(item);
                } else if (item.index == NEW_USER_DAYS) {
                    info.day3.add(item);
                }
            }
        }
        return info;
    }

    private boolean hasUnreceived(RookieicNewUserInfo info) {
        RookieicNewUserInfo.NewUserActivityInfoBean state = info.newUserActivityInfo;
        return state != null && !(state.firstHasReceive && state.secondHasReceive && state.thirdHasReceive);
    }

    private RookieicFirstRecharge splitTiers(RookieicFirstRecharge info) {
        info.list8.clear();
        info.list48.clear();
        if (info.firstRechargeInfo == null) {
            // A missing firstRechargeInfo is replaced by an empty bean, so readers of the cache
            // need no null check for it.
            info.firstRechargeInfo = new RookieicFirstRecharge.FirstRechargeInfoBean();
        }
        if (info.firstRechargeActivityList != null) {
            for (RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean item : info.firstRechargeActivityList) {
                // Index 1 goes to list8 and index 2 to list48; any other index is dropped.
                if (item.index == INDEX_CHARGE_EIGHT) {
                    info.list8.add(item);
                } else if (item.index == INDEX_CHARGE_FORTY_EIGHT) {
                    info.list48.add(item);
                }
            }
        }
        return info;
    }

    private interface Api {
        /**
         * 新用户三天奖励与领取状态
         */
        @GET("activity/newUser/get")
        Single<ServiceResult<RookieicNewUserInfo>> getNewUserInfo(@Query("uid") long uid);

        /**
         * 领取新用户当天的奖励
         */
        @POST("activity/newUser/receive")
        Single<ServiceResult<RookieicNewReceive>> receiveNewUserAward(@Query("uid") long uid, @Query("ticket") String ticket);

        /**
         * 首充奖励配置与首充状态
         */
        @GET("activity/firstRecharge/get")
        Single<ServiceResult<RookieicFirstRecharge>> getFirstRecharge(@Query("uid") long uid);
    }
}
