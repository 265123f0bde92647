/*
 * Binds a notice message's row: inflateContentView finds the two text views of the row layout, and
 * bindContentView fills them from the message's attachment.
 */
package com.priderex.duanhun.ui.im.chat;

import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Chat row of a system notice (10): its title and content.
 */
public class MsgViewHolderContent extends MsgViewHolderBase {

    private TextView title;
    private TextView content;

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_content;
    }

    @Override
    protected void inflateContentView() {
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        // The cast throws ClassCastException if the attachment is not a NoticeAttachment, and a
        // null attachment throws on getTitle.
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        title.setText(attachment.getTitle());
        content.setText(attachment.getContent());
    }
}
