package com.priderex.xchat_android_core.decoration.car;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 座驾: the car store, the user's garage, buying, driving and giving cars. The float screen model
 * (FloatScreenModel) works the same way.
 */
public class CarModel extends BaseModel {

    private static volatile CarModel model;
    private final Api api = RxNet.create(Api.class);

    private CarModel() {
    }

    public static CarModel get() {
        if (model == null) {
            synchronized (CarModel.class) {
                if (model == null) {
                    model = new CarModel();
                }
            }
        }
        return model;
    }

    /**
     * Buys (or renews) the car for the current user. The raw result is handed on: 2103 means the
     * balance is too low, 6202 that the car is off the shelves.
     */
    public Single<ServiceResult<CarInfo>> buyThisCar(int carId) {
        return api.buy(carId).compose(RxHelper.handleSchedulers());
    }

    /**
     * Makes the car the one the current user drives.
     */
    public Single<ServiceResult<Void>> driveThisCar(int carId) {
        return api.use(carId).compose(RxHelper.handleSchedulers());
    }

    /**
     * The cars of the current user; fails without a request when nobody is logged in.
     */
    public Single<ServiceResult<List<CarInfo>>> getMyCars() {
        long uid = AuthModel.get().getCurrentUid();
        if (uid == 0L) {
            return Single.error(new Throwable("没有Uid"));
        }
        return getUserCars(uid);
    }

    public Single<ServiceResult<List<CarInfo>>> getUserCars(long uid) {
        return api.requestMyList(uid).compose(RxHelper.handleSchedulers());
    }

    public Single<ServiceResult<List<CarInfo>>> getStoreCars(long uid, String pageNum, String pageSize) {
        return api.requestStoreList(pageNum, pageSize, uid).compose(RxHelper.handleSchedulers());
    }

    /**
     * Gives the car carId to targetUid, paid by the current user. Emits a fixed text on success;
     * fails with BalanceNotEnoughExeption (2103), HeadwearPulledOffShelvesException (6202) or
     * the server message.
     */
    public Single<String> sendCar(String targetUid, String carId) {
        return api.send(carId, targetUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("赠送成功");
                        } else if (serviceResult.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                        } else if (serviceResult.getCode() == 6202) {
                            return Single.error(new HeadwearPulledOffShelvesException(serviceResult.getMessage()));
                        }
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    private interface Api {
        @FormUrlEncoded
        @POST("car/pay/byGold")
        Single<ServiceResult<CarInfo>> buy(@Field("carId") int carId);

        @FormUrlEncoded
        @POST("car/user/use")
        Single<ServiceResult<Void>> use(@Field("carId") int carId);

        @GET("car/user/list")
        Single<ServiceResult<List<CarInfo>>> requestMyList(@Query("uid") long uid);

        @GET("car/goods/list")
        Single<ServiceResult<List<CarInfo>>> requestStoreList(@Query("pageNum") String pageNum,
                                                              @Query("pageSize") String pageSize,
                                                              @Query("uid") long uid);

        @FormUrlEncoded
        @POST("car/pay/giveByGold")
        Single<ServiceResult<String>> send(@Field("carId") String carId, @Field("targetUid") String targetUid);
    }
}
