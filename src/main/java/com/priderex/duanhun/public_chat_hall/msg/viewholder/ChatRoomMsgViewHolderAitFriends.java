/*
 * Shows an @-friends message in the public chat hall as plain text. inflateContentView caches the
 * tv_msg view of the shared text layout, and bindContentView fills that view from the attachment's
 * info.
 */
package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 公聊大厅中 @ 好友的消息 (28/282): 显示消息的文字
 */
public class ChatRoomMsgViewHolderAitFriends extends ChatRoomMsgViewHolderBase {

    private TextView textView;

    public ChatRoomMsgViewHolderAitFriends(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }

    @Override
    protected void inflateContentView() {
        textView = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        // Starts empty, so text left on this recycled holder by an earlier message is still
        // overwritten when the attachment is not an AitFriendsAttachment or when its info or
        // content is null.
        String content = "";
        if (message.getAttachment() instanceof AitFriendsAttachment) {
            AitFriendsAttachment.AitFriendsInfo info = ((AitFriendsAttachment) message.getAttachment()).getAitFriendsInfo();
            if (info != null && info.getContent() != null) {
                content = info.getContent();
            }
        }
        textView.setText(content);
    }
}
