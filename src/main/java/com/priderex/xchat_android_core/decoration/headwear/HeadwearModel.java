package com.priderex.xchat_android_core.decoration.headwear;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Each uid is sent as a decimal string: 10086 becomes "10086".
 */
public class HeadwearModel extends BaseModel implements IHeadwearModel {
    private static final String TAG = "HeadwearModel";

    private HeadwearModel() {
    }

    private Api api = a_2.a(Api.class);

    /**
     * This field is typed as IHeadwearModel, so get hands out the interface. It is volatile for
     * the unlocked first check in get.
     */
    private static volatile IHeadwearModel model;

    /**
     * Only the first caller to find model null while holding the lock creates the instance. Later
     * callers get the same one.
     */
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
        @f(a = "v1/headwear")
        y<ServiceResult<List<HeadWearInfo>>> getHeadWearList(@t(a = "uid") String uid, @t(a = "page") String page,
                                                             @t(a = "pageSize") String pageSize);
        /**
         * This uses the same path as getHeadWearList. The two calls differ only in the parameters
         * they send.
         */
        @f(a = "v1/headwear")
        y<ServiceResult<HeadWearInfo>> getHeadWearDetai(@t(a = "headwearId")String headwearId);

        @f(a = "v1/user/headwear")
        y<ServiceResult<List<HeadWearInfo>>> getMyHeadWear(@t(a = "uid") String uid);

        @f(a = "v1/headwear/bill")
        y<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(@t(a = "uid") String uid, @t(a = "page") String page,
                                                               @t(a = "pageSize") String pageSize);

        /**
         * Each POST call here takes uid and ticket alongside its ids. The methods below read both
         * from AuthModel.
         */
        @o(a = "v1/user/headwear/use")
        y<ServiceResult<String>> userMyHeadWear(@t(a = "uid") String uid,
                                                @t(a = "headwearId") String headwearId, @t(a = "ticket") String ticket);

        @o(a = "v1/headwear/buy")
        y<ServiceResult<String>> buyHeadWear(@t(a = "uid") String uid,
                                             @t(a = "headwearId") String headwearId, @t(a = "type") String type, @t(a = "ticket") String ticket);

        @o(a = "v1/headwear/donate")
        y<ServiceResult<String>> sendHeadWear(@t(a = "uid") String uid,
                                              @t(a = "headwearId") String headwearId, @t(a = "targetUid") String targetUid, @t
                                                      (a = "ticket") String ticket);
    }

    /**
     * 获取头饰商店列表
     */
    @Override
    public y<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(
            long uid, String page, String pageSize) {
        // page and pageSize go through as given, with no default or range check.
        return api.getHeadWearList(String.valueOf(uid), page, pageSize)
                .a(RxHelper.<ServiceResult<List<HeadWearInfo>>>handleSchedulers());
    }

    @Override
    public y<ServiceResult<HeadWearInfo>> getHeadWearDetail(String headwearId) {
      return api.getHeadWearDetai(headwearId)
              .a(RxHelper.<ServiceResult<HeadWearInfo>> handleSchedulers());
    }

    /**
     * 获取自己的头饰列表
     */
    @Override
    public y<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid) {
        return api.getMyHeadWear(String.valueOf(uid))
                .a(RxHelper.<ServiceResult<List<HeadWearInfo>>>handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(String uid, String page, String pageSize) {
        return api.getMyHeadWearBill(uid, page, pageSize).a(RxHelper.<ServiceResult<List<HeadWearInfo>>>handleSchedulers());
    }

    /**
     * 使用自己的头饰
     */
    @Override
    public y<String> userMyHeadWear(String headwearId) {
        // uid and ticket are read when this is called, so the request is made for whoever is
        // current then. A uid of 0 is sent as "0" rather than rejected as in
        // FloatScreenModel.getMyCars.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return api.userMyHeadWear(String.valueOf(uid), headwearId,ticket).
                a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        // 请求成功
                        if (stringServiceResult.isSuccess()) {
                            // On success the server's data is dropped and a fixed message is
                            // emitted instead.
                            return y.a("使用成功");
                        } else {
                            // Unlike buy and send, no failure code is singled out here. Every
                            // failure becomes a plain Throwable with the server message.
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                }).a(RxHelper.handleSchedulers());
    }

    /**
     * 购买头饰
     */
    @Override
    public y<String> buyHeadWear(long headwearId, String type) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return api.buyHeadWear(String.valueOf(uid), String.valueOf(headwearId), type,ticket).
                a(new h<ServiceResult<String>, ac<String>>() {
                    // Success is checked first. After that, 2103 maps to BalanceNotEnoughExeption
                    // and 6202 to HeadwearPulledOffShelvesException. Any other code becomes a
                    // plain Throwable carrying the server message.
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        // 请求成功
                        if (stringServiceResult.isSuccess()) {
                            return y.a("购买成功.");
                        } else if (2103 == stringServiceResult.getCode()) {
                            return y.a(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                        } else if (6202 == stringServiceResult.getCode()) {
                            return y.a(new HeadwearPulledOffShelvesException(stringServiceResult.getMessage()));
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                }).a(RxHelper.handleSchedulers());

    }

    /**
     * 赠送头饰
     */
    @Override
    public y<String> sendHeadWear(String headwearId, String targetUid) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // This uses the same code mapping as buyHeadWear. targetUid is passed through unchanged,
        // and uid and ticket are read at call time.
        return api.sendHeadWear(String.valueOf(uid), headwearId, targetUid, ticket).a(new h<ServiceResult<String>, ac<String>>() {
            @Override
            public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                if (stringServiceResult.isSuccess()) {
                    return y.a("赠送成功.");
                } else if (2103 == stringServiceResult.getCode()) {
                    return y.a(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                } else if (6202 == stringServiceResult.getCode()) {
                    return y.a(new HeadwearPulledOffShelvesException(stringServiceResult.getMessage()));
                }
                return y.a(new Throwable(stringServiceResult.getMessage()));
            }
        }).a(RxHelper.handleSchedulers());
    }
}
