/*
 * Contract for paging room members for invitation by page number and uid.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.Single;

import java.util.List;

/**
 * <p> 房间成员 相关接口 方法
 */
public interface IRoomInviteModel extends IModel {

    Single<List<ChatRoomMember>> getPageMembers(int page, long uid);
}
