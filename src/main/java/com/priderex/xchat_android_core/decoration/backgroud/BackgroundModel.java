package com.priderex.xchat_android_core.decoration.backgroud;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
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

public class BackgroundModel extends BaseModel implements IBackgroundModel {

    private static final String TAG = "BackgroundModel";
    /**
     * Volatile so a thread that skips the lock in get() sees a fully built model; it is created on
     * the first get() call.
     */
    private static volatile IBackgroundModel model;
    private Api api;

    /**
     * The second null test inside the lock stops two threads that both passed the first test from
     * each creating a model.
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
        api = a_2.a(Api.class);
    }

    public interface Api {
        @f(a = "background/list")
        y<ServiceResult<List<BgInfo>>> getBgList(@t(a = "uid") String uid,
                                                 @t(a = "page") String page,
                                                 @t(a = "pageSize") String pageSize);

        @f(a = "background/listByAvailable")
        y<ServiceResult<List<BgInfo>>> getBgListCanUse(@t(a = "uid") String uid);

        @f(a = "background/listByUser")
        y<ServiceResult<List<BgInfo>>> getBgListByUser(@t(a = "uid") String uid);

        @o(a = "background/buy")
        y<ServiceResult<String>> buyBg(@t(a = "uid") String uid,
                                       @t(a = "backgroundId") String backgroundId,
                                       @t(a = "ticket") String ticket);

        /**
         * 赠送背景
         */
        @o(a = "background/donate")
        y<ServiceResult<String>> sendBg(@t(a = "uid") String uid,
                                        @t(a = "backgroundId") String backgroundId,
                                        @t(a = "targetUid") String targetUid,
                                        @t(a = "ticket") String ticket);

        @o(a = "background/doUse")
        y<ServiceResult<String>> userBg(@t(a = "roomUid") String roomUid,
                                        @t(a = "uid") String uid,
                                        @t(a = "backgroundId") String backgroundId,
                                        @t(a = "ticket") String ticket);

        @o(a = "background/cancel")
        y<ServiceResult<String>> cancelBg(@t(a = "roomUid") String roomUid,
                                          @t(a = "uid") String uid,
                                          @t(a = "backgroundId") String backgroundId,
                                          @t(a = "ticket") String ticket);
    }

    /**
     * The uid here comes from the caller, not the current login; page and pageSize go out as
     * given.
     */
    @Override
    public y<ServiceResult<List<BgInfo>>> getBgList(String uid, String page, String pageSize) {
        return api.getBgList(uid, page, pageSize)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<BgInfo>>> getBgListCanUse(String uid) {
        return api.getBgListCanUse(uid)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<BgInfo>>> getBgListByUser(String uid) {
        return api.getBgListByUser(uid)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<String> buyBg(String backgroundId) {
        // uid and ticket are read on each call, so the request uses whoever is logged in at that
        // moment.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return api.buyBg(String.valueOf(uid), backgroundId, ticket)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> response) throws Exception {
                        // Success emits a fixed text, not the server's data. Code 2103 becomes
                        // BalanceNotEnoughExeption and 6202 HeadwearPulledOffShelvesException, so
                        // callers can tell them apart; any other failure is a plain Throwable with
                        // the server message.
                        if (response.isSuccess()) {
                            return y.a("购买成功.");
                        } else if (2103 == response.getCode()) {
                            return y.a(new BalanceNotEnoughExeption(response.getMessage()));
                        } else if (6202 == response.getCode()) {
                            return y.a(new HeadwearPulledOffShelvesException(response.getMessage()));
                        } else {
                            return y.a(new Throwable(response.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 赠送背景
     */
    @Override
    public y<String> sendBg(String backgroundId, String targetUid) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Same uid, ticket and error mapping as buyBg; targetUid is sent as given.
        return api.sendBg(String.valueOf(uid), backgroundId, targetUid, ticket)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> response) throws Exception {
                        // Keep these codes in step with buyBg; a code handled in one but not the
                        // other reaches callers as a plain Throwable.
                        if (response.isSuccess()) {
                            return y.a("赠送成功.");
                        } else if (2103 == response.getCode()) {
                            return y.a(new BalanceNotEnoughExeption(response.getMessage()));
                        } else if (6202 == response.getCode()) {
                            return y.a(new HeadwearPulledOffShelvesException(response.getMessage()));
                        } else {
                            return y.a(new Throwable(response.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 使用房间聊天室背景
     */
    @Override
    public y<ServiceResult<String>> userBg(String roomUid, String backgroundId) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Unlike buyBg, the raw result comes back, so callers must check isSuccess and the code
        // themselves. roomUid comes first, the current uid second.
        return api.userBg(roomUid, String.valueOf(uid), backgroundId, ticket)
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 取消使用房间聊天室背景
     */
    @Override
    public y<ServiceResult<String>> cancelBg(String roomUid, String backgroundId) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Same argument order and raw result as userBg; no failure code is turned into an
        // exception here.
        return api.cancelBg(roomUid, String.valueOf(uid), backgroundId, ticket)
                .a(RxHelper.handleSchedulers());
    }
}
