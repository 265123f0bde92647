/*
 * Singleton client for the friend-circle endpoints, whose calls all run through one Retrofit Api
 * built by RxNet. The two list calls unwrap their ServiceResult with RxHelper.handleBeanData and
 * emit the data, while the like and follow posts map the raw result through toMessage so the
 * server's message itself is emitted. Every public call applies RxHelper.handleSchedulers, so
 * subscribers need not pick threads. The login ticket is read from AuthModel when a call is made,
 * except getWorksList, where the caller passes it in.
 */
package com.priderex.xchat_android_core.friendscircle;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.priderex.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Friend circle (voice works): a user's works, the message centre and follows made from it.
 */
public class FCModel extends BaseModel {

    /**
     * volatile so a thread that sees the instance through the unlocked check in get also sees it
     * fully constructed.
     */
    private static volatile FCModel instance;

    /**
     * Built once with the model; since the model is a singleton, every call shares this proxy.
     */
    private final Api api = RxNet.create(Api.class);

    public static FCModel get() {
        // The unlocked check skips synchronisation once the instance exists.
        if (instance == null) {
            synchronized (FCModel.class) {
                // Checked again under the lock so two threads that both passed the first check do
                // not build two instances.
                if (instance == null) {
                    instance = new FCModel();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so get is the only way to obtain the model.
     */
    private FCModel() {
    }

    /**
     * Message centre list.
     *
     * @param type 1 likes, 2 mentions, 3 comments
     */
    public Single<List<MsgListInfo>> getMsgList(long uid, int type, int pageNum, int pageSize) {
        // The ticket is read when getMsgList is called, so a new login between calls is picked up
        // without rebuilding anything.
        return api.getMsgList(uid, type, pageNum, pageSize, AuthModel.get().getTicket())
                .compose(RxHelper.<List<MsgListInfo>>handleBeanData())
                .compose(RxHelper.<List<MsgListInfo>>handleSchedulers());
    }

    /**
     * The voice works of targetUid, one page.
     *
     * @param isCache whether an answer from the HTTP cache is acceptable
     */
    public Single<List<PersonalHomepageWorksListInfo>> getWorksList(long uid, long targetUid, int pageNum, int pageSize,
                                                                     String ticket, boolean isCache) {
        // The flag picks the Cache-Control header per request, e.g. isCache true sends
        // PayModel.CACHE_STRATEGY_MAX_STALE, false sends PayModel.CACHE_STRATEGY_NO_CACHE.
        String cacheControl = isCache ? PayModel.CACHE_STRATEGY_MAX_STALE : PayModel.CACHE_STRATEGY_NO_CACHE;
        return api.getWorksList(uid, targetUid, pageNum, pageSize, ticket, cacheControl)
                .compose(RxHelper.<List<PersonalHomepageWorksListInfo>>handleBeanData())
                .compose(RxHelper.<List<PersonalHomepageWorksListInfo>>handleSchedulers());
    }

    /**
     * Likes a work, or takes the like back when it is already liked; emits the server message.
     */
    public Single<String> worksLike(String worksId) {
        // toMessage is used instead of handleBeanData because the caller shows the server message,
        // not a data payload.
        return api.worksLike(AuthModel.get().getCurrentUid(), worksId, AuthModel.get().getTicket())
                .flatMap(FCModel::toMessage)
                .compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * Follows several users at once.
     *
     * @param uids comma-separated uids, e.g. "12,34"
     * @return the message to show
     */
    public Single<String> batchFollow(String uids) {
        return api.batchFollow(AuthModel.get().getCurrentUid(), uids, AuthModel.get().getTicket())
                .flatMap(FCModel::toMessage)
                .compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * A successful result emits its message, with null turned into ""; otherwise the Single fails
     * with a Throwable carrying the message, or "" when the result itself is null.
     */
    private static Single<String> toMessage(ServiceResult<String> result) {
        if (result != null && result.isSuccess()) {
            return Single.just(result.getMessage() == null ? "" : result.getMessage());
        }
        return Single.error(new Throwable(result == null ? "" : result.getMessage()));
    }

    private interface Api {

        @GET("/works/msg/list")
        Single<ServiceResult<List<MsgListInfo>>> getMsgList(@Query("uid") long uid,
                                                            @Query("type") int type,
                                                            @Query("pageNum") int pageNum,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("ticket") String ticket);

        /**
         * The Cache-Control value comes from a parameter, so caching is chosen for each call
         * rather than fixed on the client.
         */
        @GET("/works/personal/list")
        Single<ServiceResult<List<PersonalHomepageWorksListInfo>>> getWorksList(@Query("uid") long uid,
                                                                                @Query("targetUid") long targetUid,
                                                                                @Query("pageNum") int pageNum,
                                                                                @Query("pageSize") int pageSize,
                                                                                @Query("ticket") String ticket,
                                                                                @Header("Cache-Control") String cacheControl);

        /**
         * FormUrlEncoded is required for the Field parameters to be sent as a form body.
         */
        @FormUrlEncoded
        @POST("/works/like")
        Single<ServiceResult<String>> worksLike(@Field("uid") long uid,
                                                @Field("worksId") String worksId,
                                                @Field("ticket") String ticket);

        /**
         * likedUids receives the comma-separated string from batchFollow unchanged.
         */
        @FormUrlEncoded
        @POST("/fans/batch/like")
        Single<ServiceResult<String>> batchFollow(@Field("uid") long uid,
                                                  @Field("likedUids") String likedUids,
                                                  @Field("ticket") String ticket);
    }
}
