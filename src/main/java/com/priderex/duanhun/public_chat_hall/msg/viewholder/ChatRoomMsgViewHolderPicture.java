/*
 * Shows a picture message in the chat-hall list, relying on its base class for thumbnails and
 * opening the full-screen picture viewer on click.
 */
package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import com.priderex.duanhun.R;
import com.priderex.duanhun.public_chat_hall.msg.ChatRoomMsgAdapter;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;

/**
 * 图片消息展示 ViewHolder
 */
public class ChatRoomMsgViewHolderPicture extends ChatRoomMsgViewHolderThumbBase {

    public ChatRoomMsgViewHolderPicture(ChatRoomMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {
        // The base click handling is not called here.
        WatchMessagePictureActivity.start(context, this.message);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // The source path is used unchanged as the thumbnail path.
        return path;
    }
}
