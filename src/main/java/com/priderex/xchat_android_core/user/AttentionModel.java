/*
 * Fetches the list of users a uid follows and the fans list for a uid from the server as RxJava
 * Singles. Each request runs on the io scheduler and its result is delivered on the Android main
 * thread. One shared instance, reached through get(), holds the Retrofit proxy built by RxNet.
 */
package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.result.AttentionListResult;
import com.priderex.xchat_android_core.bean.response.result.FansListResult;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_core.user.bean.FansListInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 关注页面model
 */
public class AttentionModel extends BaseModel implements IAttentionModel {

    private static final String TAG = "AttentionModel";
    private final Api api = RxNet.create(Api.class);

    public static AttentionModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final AttentionModel INSTANCE = new AttentionModel();
    }

    /**
     * Every query value is sent as a String. getAllFans takes pageSize before pageNo, while
     * getFansList takes pageNo first.
     */
    interface Api {
        @GET("/fans/following")
        Single<AttentionListResult> getAllFans(@Query("uid") String uid,
                                          @Query("pageSize") String pageSize,
                                          @Query("pageNo") String pageNo);

        @GET("/fans/fanslist")
        Single<FansListResult> getFansList(@Query("uid") String uid,
                                      @Query("pageNo") String pageNo,
                                      @Query("pageSize") String pageSize);
    }

    @Override
    public Single<List<AttentionInfo>> getAttentionList(long uid, int page, int size) {
        // The arguments are passed as (uid, size, page) to match getAllFans's (uid, pageSize,
        // pageNo) order. For example, page 2 with size 20 sends pageSize=20 and pageNo=2.
        return api.getAllFans(String.valueOf(uid), String.valueOf(size), String.valueOf(page))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<AttentionListResult, SingleSource<? extends List<AttentionInfo>>>)
                        result -> {
                            // This check runs on the main thread because observeOn comes before
                            // flatMap. A failed result becomes a plain Throwable that carries only
                            // the server message.
                            if (result.isSuccess()) {
                                return Single.just(result.getData());
                            } else {
                                return Single.error(new Throwable(result.getMessage()));
                            }
                        });
    }

    @Override
    public Single<FansListInfo> getFansList(long uid, int pageNo, int pageSize) {
        // RxHelper.handleBeanData turns the FansListResult into the FansListInfo this method
        // emits. It is applied here before the schedulers are set.
        return api.getFansList(String.valueOf(uid), String.valueOf(pageNo), String.valueOf(pageSize))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
