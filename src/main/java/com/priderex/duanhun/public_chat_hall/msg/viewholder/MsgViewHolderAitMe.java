/*
 * Shows, in a private chat, the text of a hall message that mentioned the user, after a fixed
 * Chinese prefix. Tapping it opens the public chat hall home. The content comes from an
 * AitMeAttachment's info and falls back to empty, so only the prefix appears for other attachments
 * or for missing content.
 */
package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 私聊中的"有人在公聊大厅@我"消息 (28/284): 显示被@的那条大厅消息, 点击进入公聊大厅
 */
public class MsgViewHolderAitMe extends MsgViewHolderBase {

    private TextView mTvMsg;

    public MsgViewHolderAitMe(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        String content = "";
        if (message.getAttachment() instanceof AitMeAttachment) {
            AitMeAttachment.AitMeInfo info = ((AitMeAttachment) message.getAttachment()).getAitMeInfo();
            if (info != null && info.getContent() != null) {
                content = info.getContent();
            }
        }
        mTvMsg.setText("有人在公聊大厅@了你：" + content);
    }

    @Override
    protected void onItemClick() {
        // Only the context is passed, so the hall opens at its home screen and not at the message
        // that did the mentioning.
        PublicChatHallHomeActivity.start(context);
    }
}
