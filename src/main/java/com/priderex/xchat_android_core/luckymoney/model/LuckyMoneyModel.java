/*
 * Wraps four red-packet HTTP endpoints as RxJava Singles. Each public method calls the matching
 * Retrofit method on the private Api. It then uses flatMap to turn a result that is not successful
 * into an error signal. Finally it runs the request on the IO scheduler and delivers the result on
 * the Android main thread, so subscribers can update UI directly. The two send methods also map
 * two result codes to dedicated exception types. One shared instance exists, created lazily
 * through the Helper holder and reached only through get().
 */
package com.priderex.xchat_android_core.luckymoney.model;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class LuckyMoneyModel extends BaseModel implements ILuckyMoneyModel {

    /**
     * Proxy for Api built once in the constructor and shared by every request method.
     */
    private final Api api;

    /**
     * Private so the only instance is the one held by Helper.
     */
    private LuckyMoneyModel() {
        api = RxNet.create(Api.class);
    }

    /**
     * The first call loads Helper, and the JVM runs that class initialization once, so every
     * caller gets the same model.
     */
    public static ILuckyMoneyModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<ServiceResult<String>> sendRoomLuckyMoney(long uid, long roomUid, long goldAmount, int redPacketNum, String msg, String pwd) {
        // The Single from Api emits the parsed ServiceResult, and flatMap then decides whether it
        // reaches onSuccess or onError.
        return api.sendRoomLuckyMoney(uid, roomUid, goldAmount, redPacketNum, msg, pwd)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends ServiceResult<String>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<String>> apply(ServiceResult<String> serviceResult) throws Exception {
                        // A successful result is passed on unchanged, still wrapped in
                        // ServiceResult, so callers read the payload from it.
                        if (serviceResult.isSuccess()) {
                            return Single.just(serviceResult);
                        } else {
                            // Code 2103 becomes BalanceNotEnoughExeption and 1408 becomes
                            // PasswordNotRightExeption, each carrying the server message, so a
                            // subscriber can tell them apart with instanceof.
                            if (serviceResult.getCode() == 2103){
                                return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                            } else if (serviceResult.getCode() == 1408){
                                return Single.error(new PasswordNotRightExeption(serviceResult.getMessage()));
                            }
                            // Any other failing code arrives as a plain Exception whose message is
                            // the server message.
                            return Single.error(new Exception(serviceResult.getMessage()));
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<String>> sendAllServiceLuckyMoney(long sendUid, long roomUid, long styleId, long commentId, String pwd) {
        // Same flow and same 2103/1408 mappings as sendRoomLuckyMoney, but against the
        // full-service endpoint, sending a style id and comment id instead of an amount, packet
        // count and message.
        return api.sendAllServiceLuckyMoney(sendUid, roomUid, styleId, commentId, pwd)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends ServiceResult<String>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<String>> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just(serviceResult);
                        } else {
                            if (serviceResult.getCode() == 2103){
                                return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                            } else if (serviceResult.getCode() == 1408){
                                return Single.error(new PasswordNotRightExeption(serviceResult.getMessage()));
                            }
                            return Single.error(new Exception(serviceResult.getMessage()));
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<List<LeaveCommentInfo>>> queryLeaveComment() {
        // Only success is checked here; every failing code becomes a plain Exception with the
        // server message, without dedicated types.
        return api.queryLeaveComment()
                .flatMap(new Function<ServiceResult<List<LeaveCommentInfo>>, SingleSource<? extends ServiceResult<List<LeaveCommentInfo>>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<List<LeaveCommentInfo>>> apply(ServiceResult<List<LeaveCommentInfo>> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just(serviceResult);
                        } else {
                            return Single.error(new Exception(serviceResult.getMessage()));
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<ReceiveLuckMoneyInfo>> receiveLuckyMoney(int redPacketId, long sendUid, long receiveUid, long roomUid) {
        // Like queryLeaveComment, failures are not split by code; on success the subscriber
        // receives the ServiceResult holding ReceiveLuckMoneyInfo.
        return api.receiveLuckyMoney(redPacketId, sendUid, receiveUid, roomUid)
                .flatMap(new Function<ServiceResult<ReceiveLuckMoneyInfo>, SingleSource<? extends ServiceResult<ReceiveLuckMoneyInfo>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<ReceiveLuckMoneyInfo>> apply(ServiceResult<ReceiveLuckMoneyInfo> receiveLuckMoneyInfoServiceResult) throws Exception {
                        if (receiveLuckMoneyInfoServiceResult.isSuccess()) {
                            return Single.just(receiveLuckMoneyInfoServiceResult);
                        } else {
                            return Single.error(new Exception(receiveLuckMoneyInfoServiceResult.getMessage()));
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Holder idiom: INSTANCE is created when Helper is first referenced, which happens on the
     * first get() call rather than when LuckyMoneyModel is loaded.
     */
    private static final class Helper {
        public static final ILuckyMoneyModel INSTANCE = new LuckyMoneyModel();
    }

    private interface Api {

        /**
         * Form-encoded POST; sendUid is sent under the key uid and pwd under the key password.
         */
        @FormUrlEncoded
        @POST("/redPacket/send/fullService")
        Single<ServiceResult<String>> sendAllServiceLuckyMoney(@Field("uid") long sendUid,
                                                          @Field("roomUid") long roomUid,
                                                          @Field("styleId") long styleId,
                                                          @Field("commentId") long commentId,
                                                          @Field("password") String pwd);

        /**
         * goldAmount is sent under the key amount and msg under the key leaveComment, so renaming
         * a Java parameter leaves the request unchanged.
         */
        @FormUrlEncoded
        @POST("/redPacket/send/room")
        Single<ServiceResult<String>> sendRoomLuckyMoney(@Field("uid") long uid,
                                                    @Field("roomUid") long roomUid,
                                                    @Field("amount") long goldAmount,
                                                    @Field("redPacketNum") int redPacketNum,
                                                    @Field("leaveComment") String msg,
                                                    @Field("password") String pwd);

        /**
         * Plain GET with no parameters, so the returned list does not depend on the caller's
         * arguments.
         */
        @GET("/redPacket/queryLeaveComment")
        Single<ServiceResult<List<LeaveCommentInfo>>> queryLeaveComment();

        /**
         * receiveUid is sent under the key receviceUid exactly as written; editing that string
         * changes the form field the request carries.
         */
        @FormUrlEncoded
        @POST("/redPacket/receive")
        Single<ServiceResult<ReceiveLuckMoneyInfo>> receiveLuckyMoney(@Field("redPacketId") int redPacketId,
                                                                 @Field("sendUid") long sendUid,
                                                                 @Field("receviceUid") long receiveUid,
                                                                 @Field("roomUid") long roomUid);
    }

}
