/*
 * Serves head-wear store listings, details, a user's own head-wear and bill, and the use, buy and
 * donate actions against the server, each returned as an RxJava Single. get() lazily builds the
 * one shared instance, typed as IHeadwearModel, with double-checked locking. The three actions
 * read the current uid and ticket from AuthModel, send them as query parameters, and turn the
 * ServiceResult into a fixed success string or an error. Listing and detail calls pass the raw
 * ServiceResult on, and every call is composed with RxHelper.handleSchedulers().
 */
package com.priderex.xchat_android_core.decoration.headwear;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HeadwearModel extends BaseModel implements IHeadwearModel {
    private static final String TAG = "HeadwearModel";

    private HeadwearModel() {
    }

    /**
     * Created once per instance, so the singleton holds the only Api proxy this class makes.
     */
    private Api api = RxNet.create(Api.class);

    /**
     * volatile is needed for the double-checked locking in get() to publish a fully built
     * instance.
     */
    private static volatile IHeadwearModel model;

    public static IHeadwearModel get() {
        if (model == null) {
            synchronized (HeadwearModel.class) {
                if (model == null) {
                    model = new HeadwearModel();
                }
            }
        }
        return model;
    }

    private interface Api {
        @GET("v1/headwear")
        Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(@Query("uid") String uid, @Query("page") String page,
                                                             @Query("pageSize") String pageSize);
        /**
         * Same path as getHeadWearList; the two requests differ only in their query parameters,
         * headwearId here versus uid and paging there.
         */
        @GET("v1/headwear")
        Single<ServiceResult<HeadWearInfo>> getHeadWearDetai(@Query("headwearId")String headwearId);

        @GET("v1/user/headwear")
        Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWear(@Query("uid") String uid);

        @GET("v1/headwear/bill")
        Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(@Query("uid") String uid, @Query("page") String page,
                                                               @Query("pageSize") String pageSize);

        /**
         * Although these are POSTs, every value, the ticket included, travels as a URL query
         * parameter, not in a form body.
         */
        @POST("v1/user/headwear/use")
        Single<ServiceResult<String>> userMyHeadWear(@Query("uid") String uid,
                                                @Query("headwearId") String headwearId, @Query("ticket") String ticket);

        @POST("v1/headwear/buy")
        Single<ServiceResult<String>> buyHeadWear(@Query("uid") String uid,
                                             @Query("headwearId") String headwearId, @Query("type") String type, @Query("ticket") String ticket);

        @POST("v1/headwear/donate")
        Single<ServiceResult<String>> sendHeadWear(@Query("uid") String uid,
                                              @Query("headwearId") String headwearId, @Query("targetUid") String targetUid, @Query
                                                      ("ticket") String ticket);
    }

    /**
     * 获取头饰商店列表
     */
    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(
            long uid, String page, String pageSize) {
        // uid is sent as its decimal string; page and pageSize pass through unchanged.
        return api.getHeadWearList(String.valueOf(uid), page, pageSize)
                .compose(RxHelper.<ServiceResult<List<HeadWearInfo>>>handleSchedulers());
    }

    @Override
    public Single<ServiceResult<HeadWearInfo>> getHeadWearDetail(String headwearId) {
      return api.getHeadWearDetai(headwearId)
              .compose(RxHelper.<ServiceResult<HeadWearInfo>> handleSchedulers());
    }

    /**
     * 获取自己的头饰列表
     */
    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid) {
        return api.getMyHeadWear(String.valueOf(uid))
                .compose(RxHelper.<ServiceResult<List<HeadWearInfo>>>handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(String uid, String page, String pageSize) {
        return api.getMyHeadWearBill(uid, page, pageSize).compose(RxHelper.<ServiceResult<List<HeadWearInfo>>>handleSchedulers());
    }

    /**
     * 使用自己的头饰
     */
    @Override
    public Single<String> userMyHeadWear(String headwearId) {
        // uid and ticket are read when this method runs, not when the Single is subscribed, so a
        // Single built before the account changes still carries the old values.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return api.userMyHeadWear(String.valueOf(uid), headwearId,ticket).
                flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        // 请求成功
                        if (stringServiceResult.isSuccess()) {
                            // Success yields a fixed message; any failure, whatever its code,
                            // becomes a plain Throwable with the server's message, with none of
                            // the balance or off-shelf mapping that buying does.
                            return Single.just("使用成功");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    /**
     * 购买头饰
     */
    @Override
    public Single<String> buyHeadWear(long headwearId, String type) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // headwearId goes out as its decimal string, so 15 becomes "15"; type is sent as given.
        return api.buyHeadWear(String.valueOf(uid), String.valueOf(headwearId), type,ticket).
                flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    // Checks success first, then code 2103 for BalanceNotEnoughExeption, then 6202
                    // for HeadwearPulledOffShelvesException; any other code becomes a Throwable
                    // with the server's message, so callers tell the two known failures apart by
                    // exception type.
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        // 请求成功
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("购买成功.");
                        } else if (2103 == stringServiceResult.getCode()) {
                            return Single.error(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                        } else if (6202 == stringServiceResult.getCode()) {
                            return Single.error(new HeadwearPulledOffShelvesException(stringServiceResult.getMessage()));
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());

    }

    /**
     * 赠送头饰
     */
    @Override
    public Single<String> sendHeadWear(String headwearId, String targetUid) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Maps results the same way buyHeadWear does, differing only in its success message and in
        // sending targetUid as the recipient.
        return api.sendHeadWear(String.valueOf(uid), headwearId, targetUid, ticket).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                if (stringServiceResult.isSuccess()) {
                    return Single.just("赠送成功.");
                } else if (2103 == stringServiceResult.getCode()) {
                    return Single.error(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                } else if (6202 == stringServiceResult.getCode()) {
                    return Single.error(new HeadwearPulledOffShelvesException(stringServiceResult.getMessage()));
                }
                return Single.error(new Throwable(stringServiceResult.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }
}
