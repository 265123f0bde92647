/*
 * Declares the operations for the public chat hall. These cover joining its chat room with a
 * requested number of history messages, paging two kinds of the user's own history messages, and
 * adding or removing mutes. Room entry returns an Observable, and every other call returns a
 * Single wrapping a ServiceResult.
 */
package com.priderex.xchat_android_core.public_chat_hall.model;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IPublicChatHallModel extends IModel{

    Observable<EnterChatRoomResultData> enterRoom(long publicChatHallId,int historyMsgCount);

    Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page);

    Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page);

    Single<ServiceResult<Boolean>> addMute(long roomUid, long uid, long targetUid,
                                             long duration, String ordinal);

    Single<ServiceResult<Boolean>> delMute(long roomUid, long uid, long targetUid);
}
