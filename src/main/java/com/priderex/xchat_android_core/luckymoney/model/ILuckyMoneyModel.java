/*
 * Declares the red-packet operations that callers use: sending a room packet, sending a
 * full-service packet, fetching leave-comment entries and claiming a packet. Each operation
 * returns a Single that emits a ServiceResult. LuckyMoneyModel is the implementation, reached
 * through its get() method.
 */
package com.priderex.xchat_android_core.luckymoney.model;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;

import io.reactivex.Single;

import java.util.List;

public interface ILuckyMoneyModel extends IModel{
    /**
     * 发送红包
     */
    Single<ServiceResult<String>> sendRoomLuckyMoney(long uid, long roomUid, long goldAmount, int redPacketNum, String msg,String pwd);


    /**
     * 发送全服红包
     */
    Single<ServiceResult<String>> sendAllServiceLuckyMoney(long sendUid, long roomUid, long styleId, long commentId, String pwd);

    /**
     * 获取红包留言信息
     */
    Single<ServiceResult<List<LeaveCommentInfo>>> queryLeaveComment();

    /**
     * 领取红包
     */
    Single<ServiceResult<ReceiveLuckMoneyInfo>> receiveLuckyMoney(int redPacketId, long sendUid, long receiveUid, long roomUid);

}
