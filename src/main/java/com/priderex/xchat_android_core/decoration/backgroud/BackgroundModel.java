/*
 * Wraps the remote background endpoints for listing, buying, gifting, applying and cancelling room
 * backgrounds, and returns RxJava Singles. One shared instance, built lazily by get(), owns an Api
 * proxy. Each public method calls the matching Api method and composes the result with
 * RxHelper.handleSchedulers(). The list, use and cancel methods hand the raw ServiceResult to the
 * caller. buyBg and sendBg unwrap it in flatMap, turning success into a fixed message and failure
 * codes into typed errors. Methods acting for the user read the current uid and ticket from
 * AuthModel when called.
 */
package com.priderex.xchat_android_core.decoration.backgroud;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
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

public class BackgroundModel extends BaseModel implements IBackgroundModel {

    private static final String TAG = "BackgroundModel";
    /**
     * Typed as the interface and volatile so that the double-checked creation in get() hands other
     * threads a fully built instance.
     */
    private static volatile IBackgroundModel model;
    private Api api;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check, under the lock, stops two racing threads from each building an instance.
     */
    public static IBackgroundModel get() {
        if (null == model) {
            synchronized (BackgroundModel.class) {
                if (null == model) {
                    model = new BackgroundModel();
                }
            }
        }
        return model;
    }

    private BackgroundModel() {
        api = RxNet.create(Api.class);
    }

    /**
     * Retrofit service: each method maps to one HTTP call, and every argument is sent as a query
     * parameter, even on POST.
     */
    public interface Api {
        @GET("background/list")
        Single<ServiceResult<List<BgInfo>>> getBgList(@Query("uid") String uid,
                                                 @Query("page") String page,
                                                 @Query("pageSize") String pageSize);

        @GET("background/listByAvailable")
        Single<ServiceResult<List<BgInfo>>> getBgListCanUse(@Query("uid") String uid);

        @GET("background/listByUser")
        Single<ServiceResult<List<BgInfo>>> getBgListByUser(@Query("uid") String uid);

        @POST("background/buy")
        Single<ServiceResult<String>> buyBg(@Query("uid") String uid,
                                       @Query("backgroundId") String backgroundId,
                                       @Query("ticket") String ticket);

        /**
         * 赠送背景
         */
        @POST("background/donate")
        Single<ServiceResult<String>> sendBg(@Query("uid") String uid,
                                        @Query("backgroundId") String backgroundId,
                                        @Query("targetUid") String targetUid,
                                        @Query("ticket") String ticket);

        @POST("background/doUse")
        Single<ServiceResult<String>> userBg(@Query("roomUid") String roomUid,
                                        @Query("uid") String uid,
                                        @Query("backgroundId") String backgroundId,
                                        @Query("ticket") String ticket);

        @POST("background/cancel")
        Single<ServiceResult<String>> cancelBg(@Query("roomUid") String roomUid,
                                          @Query("uid") String uid,
                                          @Query("backgroundId") String backgroundId,
                                          @Query("ticket") String ticket);
    }

    /**
     * The three list calls take the uid from the caller rather than from AuthModel, and page and
     * pageSize travel as strings.
     */
    @Override
    public Single<ServiceResult<List<BgInfo>>> getBgList(String uid, String page, String pageSize) {
        return api.getBgList(uid, page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<BgInfo>>> getBgListCanUse(String uid) {
        return api.getBgListCanUse(uid)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<BgInfo>>> getBgListByUser(String uid) {
        return api.getBgListByUser(uid)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> buyBg(String backgroundId) {
        // Uid and ticket are read now, when buyBg is invoked, and fixed into the request.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // The flatMap unwraps the ServiceResult, so subscribers get only the message string or an
        // error.
        return api.buyBg(String.valueOf(uid), backgroundId, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                        // Success becomes a Single of a fixed message. Code 2103 becomes
                        // BalanceNotEnoughExeption and code 6202 becomes
                        // HeadwearPulledOffShelvesException, both carrying the server message. Any
                        // other code fails with a plain Throwable. Example: a response with code
                        // 2103 reaches onError as BalanceNotEnoughExeption.
                        if (response.isSuccess()) {
                            return Single.just("购买成功.");
                        } else if (2103 == response.getCode()) {
                            return Single.error(new BalanceNotEnoughExeption(response.getMessage()));
                        } else if (6202 == response.getCode()) {
                            return Single.error(new HeadwearPulledOffShelvesException(response.getMessage()));
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 赠送背景
     */
    @Override
    public Single<String> sendBg(String backgroundId, String targetUid) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Same unwrapping as buyBg, with the target user's uid added; the same two codes map to
        // the same exception types.
        return api.sendBg(String.valueOf(uid), backgroundId, targetUid, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                        if (response.isSuccess()) {
                            return Single.just("赠送成功.");
                        } else if (2103 == response.getCode()) {
                            return Single.error(new BalanceNotEnoughExeption(response.getMessage()));
                        } else if (6202 == response.getCode()) {
                            return Single.error(new HeadwearPulledOffShelvesException(response.getMessage()));
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 使用房间聊天室背景
     */
    @Override
    public Single<ServiceResult<String>> userBg(String roomUid, String backgroundId) {
        // Unlike buyBg, no error mapping is done: the ServiceResult is returned as is, so callers
        // must check its success and code themselves.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Argument order differs from the method signature: roomUid goes first, then the current
        // uid, backgroundId and ticket.
        return api.userBg(roomUid, String.valueOf(uid), backgroundId, ticket)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 取消使用房间聊天室背景
     */
    @Override
    public Single<ServiceResult<String>> cancelBg(String roomUid, String backgroundId) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Same parameters as userBg, and the ServiceResult is again passed through unchanged.
        return api.cancelBg(roomUid, String.valueOf(uid), backgroundId, ticket)
                .compose(RxHelper.handleSchedulers());
    }
}
