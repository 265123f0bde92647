/*
 * Declares the Retrofit endpoints for community works, their comments, messages and banners. Each
 * returns an RxJava Single of a ServiceResult, typed where the caller reads response data. Form
 * POSTs put @Field values in the body and GETs put @Query values in the URL. Retrofit leaves out
 * any parameter passed as null, so boxed Integer, Long and String arguments are optional, while
 * primitive int and long ones are always sent. Paths start with a slash, so they resolve from the
 * host root of the base URL, dropping any path the base URL has.
 */
package com.priderex.duanhun.community.api;

import com.priderex.duanhun.community.entity.Comment;
import com.priderex.duanhun.community.entity.MsgItem;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.entity.VoteAndBattleInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.home.bean.BannerInfo;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WorksService {

    /**
     * likeNum carries a number rather than a flag, and passing null leaves the field out of the
     * body.
     */
    @FormUrlEncoded
    @POST("/works/like")
    Single<ServiceResult> likeWorks(@Field("worksId") String worksId, @Field("likeNum") Integer likeNum);

    @FormUrlEncoded
    @POST("/works/unlike")
    Single<ServiceResult> unlikeWorks(@Field("worksId") String worksId, @Field("unlikeNum") Integer unlikeNum);

    /**
     * platform is a primitive int and is always sent; a null targetUid is left out.
     */
    @FormUrlEncoded
    @POST("/works/share")
    Single<ServiceResult> shareWorks(@Field("worksId") String worksId,
                                @Field("platform") int platform,
                                @Field("targetUid") Long targetUid);

    @FormUrlEncoded
    @POST("/works/del")
    Single<ServiceResult> deleteWorks(@Field("worksId") String id);

    /**
     * Every argument is boxed or a String, so fields that do not apply can be null and are not
     * sent. mediaUrls and options are single strings, so the caller must pack several values into
     * one string.
     */
    @FormUrlEncoded
    @POST("/works/save")
    Single<ServiceResult> saveWorks(@Field("type") Integer type,
                               @Field("content") String content,
                               @Field("uploadType") Integer uploadType,
                               @Field("mediaUrls") String mediaUrls,
                               @Field("atUid") Long atUid,
                               @Field("address") String address,
                               @Field("topic") String topic,
                               @Field("options") String options,
                               @Field("optionsIndex") Integer optionsIndex);

    /**
     * pageNum and pageSize select the page; null for either leaves that parameter out of the URL.
     */
    @GET("/works/list")
    Single<ServiceResult<List<UGC>>> listWorks(@Query("type") Integer type,
                                               @Query("gender") Integer gender,
                                               @Query("pageNum") Integer pageNum,
                                               @Query("pageSize") Integer pageSize);

    @FormUrlEncoded
    @POST("/works/vote")
    Single<ServiceResult<VoteAndBattleInfo>> voteWorks(@Field("worksId") String worksId, @Field("optionId") String optionId);

    /**
     * type is a primitive int and is always sent; commentId and atUid may be null and are then
     * omitted.
     */
    @FormUrlEncoded
    @POST("/works/comment/save")
    Single<ServiceResult<Comment>> saveComment(@Field("type") int type,
                                          @Field("commentId")  String commentId,
                                          @Field("worksId") String worksId,
                                          @Field("content") String content,
                                          @Field("atUid") Long atUid);

    /**
     * isHot and order are optional Integer query values, left out of the URL when null.
     */
    @GET("/works/comment/list")
    Single<ServiceResult<List<Comment>>>  listComments(@Query("worksId") String worksId,
                                                  @Query("pageNum") Integer pageNum,
                                                  @Query("pageSize") Integer pageSize,
                                                  @Query("isHot") Integer isHot,
                                                  @Query("order") Integer order);

    @GET("/works/comment/reply/list")
    Single<ServiceResult<List<Comment>>> listCommentReplies(@Query("commentId") String commentId,
                                                            @Query("pageNum") Integer pageNum,
                                                            @Query("pageSize") Integer pageSize);

    @FormUrlEncoded
    @POST("/works/comment/like")
    Single<ServiceResult> likeComment(@Field("commentId") String commentId, @Field("likeNum") Integer likeNum);

    @FormUrlEncoded
    @POST("/works/comment/unlike")
    Single<ServiceResult> unlikeComment(@Field("commentId") String commentId, @Field("unlikeNum") Integer unlikeNum);

    @FormUrlEncoded
    @POST("/works/comment/del")
    Single<ServiceResult> deleteComment(@Field("commentId") String commentId);

    /**
     * targetUid is a String here, unlike the long or Long targetUid of listPersonalWorks and
     * shareWorks. impeachImgs is one string field, so the caller must pack several values into it.
     */
    @FormUrlEncoded
    @POST("/works/impeach/save")
    Single<ServiceResult> saveImpeachment(@Field("worksId") String worksId,
                                     @Field("commentId") String commentId,
                                     @Field("targetUid") String targetUid,
                                     @Field("reason") String reason,
                                     @Field("description") String description,
                                     @Field("impeachImgs") String impeachImgs);

    /**
     * targetUid is a primitive long and is always sent; the paging values may be null.
     */
    @GET("/works/personal/list")
    Single<ServiceResult<List<UGC>>> listPersonalWorks(@Query("targetUid") long targetUid,
                                                       @Query("pageNum") Integer pageNum,
                                                       @Query("pageSize")  Integer pageSize);

    @GET("/works/msg/list")
    Single<ServiceResult<List<MsgItem>>> listMessages(@Query("pageNum") Integer pageNum,
                                                      @Query("pageSize") Integer pageSize);

    @POST("/works/msg/clear")
    Single<ServiceResult> clearMessages();

    /**
     * Looks up one record by id, typed with a single Comment here and a single UGC in
     * getWorkDetail rather than a list.
     */
    @GET("/works/comment/detail/get")
    Single<ServiceResult<Comment>> getCommentDetail(@Query("commentId") String commentId);

    @GET("/works/detail/get")
    Single<ServiceResult<UGC>> getWorkDetail(@Query("worksId") String worksId);

    @GET("/works/home/list")
    Single<ServiceResult<List<UGC>>> listHomeWorks(@Query("isHot") Integer isHot,
                                              @Query("pageNum") Integer pageNum,
                                              @Query("pageSize") Integer pageSize);

    /**
     * Takes no parameters; the typed result holds a list of BannerInfo.
     */
    @GET("/banner/community/list")
    Single<ServiceResult<List<BannerInfo>>> listBanners();
}
