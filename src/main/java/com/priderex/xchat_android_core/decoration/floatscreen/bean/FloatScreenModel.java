/*
 * Fetches, buys, equips and gifts float-screen items through a Retrofit interface built by
 * RxNet.create, handing each request back as an RxJava Single. One shared instance comes from
 * get(), and every call is composed with RxHelper.handleSchedulers() before it reaches the caller.
 * getMyCars reads the current uid from AuthModel and delegates to getUserCars, while send turns
 * the server's result into a message string or a typed error.
 */
package com.priderex.xchat_android_core.decoration.floatscreen.bean;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FloatScreenModel
extends BaseModel {
    /**
     * volatile lets the double-checked locking in get() publish a fully built instance to other
     * threads.
     */
    private static volatile FloatScreenModel model;
    private final Api api = RxNet.create(Api.class);

    private FloatScreenModel() {
    }

    public static FloatScreenModel get() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (model == null) {
            synchronized (FloatScreenModel.class) {
                if (model == null) {
                    model = new FloatScreenModel();
                }
            }
        }
        return model;
    }

    public Single<ServiceResult<FloatScreenInfo>> buyThisCar(int floatingId) {
        return this.api.buy(floatingId).compose(RxHelper.handleSchedulers());
    }

    public Single<ServiceResult<Void>> driveThisCar(int floatingId) {
        return this.api.use(floatingId).compose(RxHelper.handleSchedulers());
    }

    public Single<ServiceResult<List<FloatScreenInfo>>> getMyCars() {
        long uid = AuthModel.get().getCurrentUid();
        // A uid of 0 yields an error Single with a fixed message, and no request is made.
        if (uid == 0L) {
            return Single.error(new Throwable("\u6ca1\u6709Uid"));
        }
        return this.getUserCars(uid);
    }

    public Single<ServiceResult<List<FloatScreenInfo>>> getStoreCars(long uid, String pageNum, String pageSize) {
        return this.api.requestStoreList(pageNum, pageSize, uid).compose(RxHelper.handleSchedulers());
    }

    public Single<ServiceResult<List<FloatScreenInfo>>> getUserCars(long uid) {
        return this.api.requestMyList(uid).compose(RxHelper.handleSchedulers());
    }

    /**
     * Callers pass the target first and the floating id second, but Api.send takes them the other
     * way round, so the swap happens here.
     */
    public Single<String> send(String targetUid, String floatingId) {
        return this.api.send(floatingId, targetUid).flatMap((Function)new Function<ServiceResult, SingleSource<? extends String>>() {

            public SingleSource<? extends String> apply(ServiceResult serviceResult) throws Exception {
                // Success becomes a fixed message; code 2103 becomes BalanceNotEnoughExeption so
                // callers can single out that case; any other failure becomes a plain Throwable
                // carrying the server's message.
                if (serviceResult.isSuccess()) {
                    return Single.just("\u8d60\u9001\u6210\u529f");
                }
                if (serviceResult.getCode() == 2103) {
                    return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                }
                return Single.error(new Throwable(serviceResult.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Form-encoded POSTs send floatingId as a body field; GETs send uid and paging as query
     * parameters, with paging passed as strings.
     */
    public static interface Api {
        @FormUrlEncoded
        @POST("floating/pay/byGold")
        public Single<ServiceResult<FloatScreenInfo>> buy(@Field("floatingId") int floatingId);

        @FormUrlEncoded
        @POST("floating/user/use")
        public Single<ServiceResult<Void>> use(@Field("floatingId") int floatingId);

        @GET("floating/user/list")
        public Single<ServiceResult<List<FloatScreenInfo>>> requestMyList(@Query("uid") long uid);

        @GET("floating/goods/list")
        public Single<ServiceResult<List<FloatScreenInfo>>> requestStoreList(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize, @Query("uid") long uid);

        @FormUrlEncoded
        @POST("floating/pay/giveByGold")
        public Single<ServiceResult<String>> send(@Field("floatingId") String floatingId, @Field("targetUid") String targetUid);
    }

}
