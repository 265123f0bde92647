/*
 * Asks the server whether one user follows another, and follows or unfollows a user for the
 * logged-in account, emitting each result and also posting it to the default EventBus. isPraised
 * unwraps the server answer with RxHelper and posts IsLikedEvent. praise sends the uid and ticket
 * from AuthModel, turns an unsuccessful result into an error, and posts PraiseEvent with a null
 * message on success or with an error text on failure. Both return Singles, so no request is sent
 * until subscribed.
 */
package com.priderex.xchat_android_core.praise;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.praise.event.IsLikedEvent;
import com.priderex.xchat_android_core.praise.event.PraiseEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Following (关注) other users. Results are also posted on the EventBus: IsLikedEvent for
 * isPraised, PraiseEvent for praise.
 */
public class PraiseModel extends BaseModel {

    /**
     * type of the follow request
     */
    private static final int TYPE_PRAISE = 1;
    private static final int TYPE_CANCEL = 2;

    /**
     * Volatile, together with the double check in get(), so another thread never sees a half-built
     * instance.
     */
    private static volatile PraiseModel instance;

    private final Api api = RxNet.create(Api.class);

    public static PraiseModel get() {
        if (instance == null) {
            synchronized (PraiseModel.class) {
                if (instance == null) {
                    instance = new PraiseModel();
                }
            }
        }
        return instance;
    }

    private PraiseModel() {
    }

    /**
     * Whether uid follows targetUid.
     */
    public Single<Boolean> isPraised(long uid, long targetUid) {
        // No IsLikedEvent is posted when the request fails; only the error reaches the subscriber.
        return api.isLike(uid, targetUid)
                .compose(RxHelper.<Boolean>handleBeanData())
                .compose(RxHelper.<Boolean>handleSchedulers())
                .doOnSuccess(liked -> EventBus.getDefault().post(new IsLikedEvent(liked, targetUid)));
    }

    /**
     * Follows (praise true) or unfollows (praise false) targetUid for the current user; emits the
     * server message.
     */
    public Single<String> praise(long targetUid, boolean praise) {
        // The uid and ticket are read when praise() is called, not when the Single is subscribed.
        return api.like(AuthModel.get().getCurrentUid(), targetUid, praise ? TYPE_PRAISE : TYPE_CANCEL,
                AuthModel.get().getTicket())
                .flatMap(result -> {
                    if (result != null && result.isSuccess()) {
                        // A null message becomes "", because a Single may not emit null.
                        return Single.just(result.getMessage() == null ? "" : result.getMessage());
                    }
                    // A null result fails as well. Example: a failed result whose message is null
                    // gives a Throwable with a null message, and the error PraiseEvent below then
                    // carries 操作失败.
                    return Single.<String>error(new Throwable(result == null ? "" : result.getMessage()));
                })
                .compose(RxHelper.<String>handleSchedulers())
                .doOnSuccess(msg -> EventBus.getDefault().post(new PraiseEvent(targetUid, praise, null)))
                .doOnError(e -> EventBus.getDefault().post(new PraiseEvent(targetUid, praise,
                        e.getMessage() == null ? "操作失败" : e.getMessage())));
    }

    private interface Api {

        @GET("/fans/islike")
        Single<ServiceResult<Boolean>> isLike(@Query("uid") long uid, @Query("isLikeUid") long isLikeUid);

        /**
         * type 1 follow, 2 unfollow
         */
        @FormUrlEncoded
        @POST("/fans/like")
        Single<ServiceResult<String>> like(@Field("uid") long uid,
                                           @Field("likedUid") long likedUid,
                                           @Field("type") int type,
                                           @Field("ticket") String ticket);
    }
}
