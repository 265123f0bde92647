// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: which view holder
// shows a message: the one registered for its attachment's class (or a superclass of it), else
// the UIKit's own one for texts and pictures, else the one for messages it cannot show.
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public final class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> HOLDERS = new HashMap<>();

    private MsgViewHolderFactory() {
    }

    public static synchronized void register(Class<? extends MsgAttachment> attachment,
                                             Class<? extends MsgViewHolderBase> viewHolder) {
        HOLDERS.put(attachment, viewHolder);
    }

    public static synchronized Class<? extends MsgViewHolderBase> getViewHolderClass(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null) {
            for (Class<?> type = attachment.getClass(); type != null; type = type.getSuperclass()) {
                Class<? extends MsgViewHolderBase> holder = HOLDERS.get(type);
                if (holder != null) {
                    return holder;
                }
            }
        }
        if (message.getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderDefaultText.class;
        }
        if (message.getMsgType() == MsgTypeEnum.image) {
            return MsgViewHolderDefaultPicture.class;
        }
        return MsgViewHolderUnknown.class;
    }
}
