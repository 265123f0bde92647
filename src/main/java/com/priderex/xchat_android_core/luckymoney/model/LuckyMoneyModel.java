package com.priderex.xchat_android_core.luckymoney.model;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.ac;
import io.reactivex.android.b.a;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;

/**
 * Singleton that forwards red packet calls to the server. Each call turns an unsuccessful
 * ServiceResult into an error of the returned stream, so subscribers only receive successful
 * results as values.
 */
public class LuckyMoneyModel extends BaseModel implements ILuckyMoneyModel {

    /**
     * Built once in the constructor and shared by every call.
     */
    private final Api api;

    /**
     * Private so the only instance is the one Helper builds; get() is the entry point.
     */
    private LuckyMoneyModel() {
        api = a_2.a(Api.class);
    }

    public static ILuckyMoneyModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public y<ServiceResult<String>> sendRoomLuckyMoney(long uid, long roomUid, long goldAmount, int redPacketNum, String msg, String pwd) {
        // On success the whole ServiceResult is passed on unchanged, so callers still read its
        // data and message.
        return api.sendRoomLuckyMoney(uid, roomUid, goldAmount, redPacketNum, msg, pwd)
                .a(new h<ServiceResult<String>, ac<? extends ServiceResult<String>>>() {
                    @Override
                    public ac<? extends ServiceResult<String>> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return y.a(serviceResult);
                        } else {
                            // Only codes 2103 and 1408 get their own types,
                            // BalanceNotEnoughExeption and PasswordNotRightExeption, so callers
                            // can tell them apart. Every other failure becomes a plain Exception
                            // holding only the server message, and its code is dropped.
                            if (serviceResult.getCode() == 2103){
                                return y.a(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                            } else if (serviceResult.getCode() == 1408){
                                return y.a(new PasswordNotRightExeption(serviceResult.getMessage()));
                            }
                            return y.a(new Exception(serviceResult.getMessage()));
                        }
                    }
                }).b(io.reactivex.e.a.b()).a(a.a());
    }

    @Override
    public y<ServiceResult<String>> sendAllServiceLuckyMoney(long sendUid, long roomUid, long styleId, long commentId, String pwd) {
        // Same failure mapping as sendRoomLuckyMoney; keep the two branches in step.
        return api.sendAllServiceLuckyMoney(sendUid, roomUid, styleId, commentId, pwd)
                .a(new h<ServiceResult<String>, ac<? extends ServiceResult<String>>>() {
                    @Override
                    public ac<? extends ServiceResult<String>> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return y.a(serviceResult);
                        } else {
                            if (serviceResult.getCode() == 2103){
                                return y.a(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                            } else if (serviceResult.getCode() == 1408){
                                return y.a(new PasswordNotRightExeption(serviceResult.getMessage()));
                            }
                            return y.a(new Exception(serviceResult.getMessage()));
                        }
                    }
                }).b(io.reactivex.e.a.b()).a(a.a());
    }

    @Override
    public y<ServiceResult<List<LeaveCommentInfo>>> queryLeaveComment() {
        return api.queryLeaveComment()
                .a(new h<ServiceResult<List<LeaveCommentInfo>>, ac<? extends ServiceResult<List<LeaveCommentInfo>>>>() {
                    @Override
                    public ac<? extends ServiceResult<List<LeaveCommentInfo>>> apply(ServiceResult<List<LeaveCommentInfo>> serviceResult) throws Exception {
                        // Unlike the send calls, no code is checked here. Any failure becomes a
                        // plain Exception carrying the server message.
                        if (serviceResult.isSuccess()) {
                            return y.a(serviceResult);
                        } else {
                            return y.a(new Exception(serviceResult.getMessage()));
                        }
                    }
                }).b(io.reactivex.e.a.b()).a(a.a());
    }

    @Override
    public y<ServiceResult<ReceiveLuckMoneyInfo>> receiveLuckyMoney(int redPacketId, long sendUid, long receiveUid, long roomUid) {
        return api.receiveLuckyMoney(redPacketId, sendUid, receiveUid, roomUid)
                .a(new h<ServiceResult<ReceiveLuckMoneyInfo>, ac<? extends ServiceResult<ReceiveLuckMoneyInfo>>>() {
                    @Override
                    public ac<? extends ServiceResult<ReceiveLuckMoneyInfo>> apply(ServiceResult<ReceiveLuckMoneyInfo> receiveLuckMoneyInfoServiceResult) throws Exception {
                        // Any failure, whatever its code, reaches subscribers as a plain Exception
                        // with the server message only.
                        if (receiveLuckMoneyInfoServiceResult.isSuccess()) {
                            return y.a(receiveLuckMoneyInfoServiceResult);
                        } else {
                            return y.a(new Exception(receiveLuckMoneyInfoServiceResult.getMessage()));
                        }
                    }
                }).b(io.reactivex.e.a.b()).a(a.a());
    }

    /**
     * Holder class: INSTANCE is created the first time get() reads it. The JVM runs class
     * initialization once, so no locking is needed.
     */
    private static final class Helper {
        public static final ILuckyMoneyModel INSTANCE = new LuckyMoneyModel();
    }

    /**
     * Each parameter is paired with the name string beside it, for example sendUid with "uid" and
     * goldAmount with "amount". Renaming a Java parameter leaves that name as it is.
     */
    private interface Api {

        @e
        @o(a = "/redPacket/send/fullService")
        y<ServiceResult<String>> sendAllServiceLuckyMoney(@c(a = "uid") long sendUid,
                                                          @c(a = "roomUid") long roomUid,
                                                          @c(a = "styleId") long styleId,
                                                          @c(a = "commentId") long commentId,
                                                          @c(a = "password") String pwd);

        @e
        @o(a = "/redPacket/send/room")
        y<ServiceResult<String>> sendRoomLuckyMoney(@c(a = "uid") long uid,
                                                    @c(a = "roomUid") long roomUid,
                                                    @c(a = "amount") long goldAmount,
                                                    @c(a = "redPacketNum") int redPacketNum,
                                                    @c(a = "leaveComment") String msg,
                                                    @c(a = "password") String pwd);

        @f(a = "/redPacket/queryLeaveComment")
        y<ServiceResult<List<LeaveCommentInfo>>> queryLeaveComment();

        /**
         * receiveUid is paired with "receviceUid", spelled exactly as here. Changing that string
         * changes the request.
         */
        @e
        @o(a = "/redPacket/receive")
        y<ServiceResult<ReceiveLuckMoneyInfo>> receiveLuckyMoney(@c(a = "redPacketId") int redPacketId,
                                                                 @c(a = "sendUid") long sendUid,
                                                                 @c(a = "receviceUid") long receiveUid,
                                                                 @c(a = "roomUid") long roomUid);
    }

}
