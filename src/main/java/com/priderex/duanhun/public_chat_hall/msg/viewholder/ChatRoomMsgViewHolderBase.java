/*
 * Gives the public chat hall's message holders one shared type over MsgViewHolderBase, passing the
 * adapter straight up and adding no behaviour of its own.
 */
package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 公聊大厅消息列表中一条消息的 ViewHolder 基类. 发送者的昵称由 ChatRoomMsgAdapter 从聊天室消息的扩展中显示.
 */
public abstract class ChatRoomMsgViewHolderBase extends MsgViewHolderBase {

    public ChatRoomMsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
