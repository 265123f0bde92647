/*
 * Declares the gift-magic operations: loading the magic catalogue from a cache or from the server,
 * looking up one magic by id, sending magic to one target or to several mic seats through the
 * server, broadcasting those results as chat-room messages, reading a user's magic wall, and
 * handling chat-room messages after they are sent.
 */
package com.priderex.xchat_android_core.magic;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.Single;

import java.util.List;

public interface IMagicModel extends IModel {
    void onSendRoomMessageSuccess(ChatRoomMessage message);

    Single<ChatRoomMessage> sendMultiMagicMessage(MultiMagicReceivedInfo info, boolean all, List<String> targetNicks);

    Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo info);

    Single<List<MagicInfo>> getLocalMagicList();

    Single<List<MagicInfo>> getRemoteMagicList();

    Single<MagicReceivedInfo> sendMagic(int giftId, long targetUid);

    Single<MultiMagicReceivedInfo> sendAllMicMagic(int giftId, List<Long> targetUids);

    Single<List<MagicInfo>> getTargetMagicWall(long uid);

    MagicInfo getMagicInfo(int magicId);
}
