package com.priderex.xchat_android_core.decoration.floatscreen.bean;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

public class FloatScreenModel
extends BaseModel {
    /**
     * The field is volatile so the unlocked first check in get sees a fully built instance, never
     * a partly constructed one.
     */
    private static volatile FloatScreenModel model;
    private final Api api = a_2.a(Api.class);

    private FloatScreenModel() {
    }

    /**
     * The lock is taken only while model is still null. The second check inside it stops two
     * threads from each creating an instance.
     */
    public static FloatScreenModel get() {
        if (model == null) {
            synchronized (FloatScreenModel.class) {
                if (model == null) {
                    model = new FloatScreenModel();
                }
            }
        }
        return model;
    }

    public y<ServiceResult<FloatScreenInfo>> buyThisCar(int floatingId) {
        return this.api.buy(floatingId).a(RxHelper.handleSchedulers());
    }

    public y<ServiceResult<Void>> driveThisCar(int floatingId) {
        return this.api.use(floatingId).a(RxHelper.handleSchedulers());
    }

    public y<ServiceResult<List<FloatScreenInfo>>> getMyCars() {
        long uid = AuthModel.get().getCurrentUid();
        // A uid of 0 fails at once with an error, and no request is made.
        if (uid == 0L) {
            return y.a(new Throwable("\u6ca1\u6709Uid"));
        }
        return this.getUserCars(uid);
    }

    public y<ServiceResult<List<FloatScreenInfo>>> getStoreCars(long uid, String pageNum, String pageSize) {
        return this.api.requestStoreList(pageNum, pageSize, uid).a(RxHelper.handleSchedulers());
    }

    public y<ServiceResult<List<FloatScreenInfo>>> getUserCars(long uid) {
        return this.api.requestMyList(uid).a(RxHelper.handleSchedulers());
    }

    /**
     * floatingId and targetUid are passed to the Api in its own order, which is the reverse of
     * this method's parameters.
     */
    public y<String> send(String targetUid, String floatingId) {
        return this.api.send(floatingId, targetUid).a((h)new h<ServiceResult, ac<? extends String>>() {

            public ac<? extends String> apply(ServiceResult serviceResult) throws Exception {
                if (serviceResult.isSuccess()) {
                    return y.a("\u8d60\u9001\u6210\u529f");
                }
                // Code 2103 becomes BalanceNotEnoughExeption so callers can tell it apart. Every
                // other failure carries only the server message.
                if (serviceResult.getCode() == 2103) {
                    return y.a(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                }
                return y.a(new Throwable(serviceResult.getMessage()));
            }
        }).a(RxHelper.handleSchedulers());
    }

    public static interface Api {
        @e
        @o(a = "floating/pay/byGold")
        public y<ServiceResult<FloatScreenInfo>> buy(@c(a = "floatingId") int floatingId);

        @e
        @o(a = "floating/user/use")
        public y<ServiceResult<Void>> use(@c(a = "floatingId") int floatingId);

        @f(a = "floating/user/list")
        public y<ServiceResult<List<FloatScreenInfo>>> requestMyList(@t(a = "uid") long uid);

        @f(a = "floating/goods/list")
        public y<ServiceResult<List<FloatScreenInfo>>> requestStoreList(@t(a = "pageNum") String pageNum, @t(a = "pageSize") String pageSize, @t(a = "uid") long uid);

        @e
        @o(a = "floating/pay/giveByGold")
        public y<ServiceResult<String>> send(@c(a = "floatingId") String floatingId, @c(a = "targetUid") String targetUid);
    }

}
