/*
 * Chat row for a room-opened notice: bindContentView builds one sentence around the attachment's
 * nick, and a tap reads the same attachment again to start AVRoomActivity with its uid.
 */
package com.priderex.duanhun.ui.im.chat;

import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Chat row telling that someone the user follows opened their room (6). Tapping it enters that
 * room.
 */
public class MsgViewHolderOnline extends MsgViewHolderBase {

    private TextView content;

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_online;
    }

    @Override
    protected void inflateContentView() {
        content = findViewById(R.id.content);
    }

    @Override
    protected void bindContentView() {
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        // A null nick is concatenated as the text "null".
        content.setText("你关注的" + attachment.getNick() + "开播了，快去看看吧");
    }

    @Override
    protected void onItemClick() {
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        // The attachment is cast again here rather than kept in a field, so the tap always uses
        // the message currently bound to this holder.
        AVRoomActivity.start(context, attachment.getUid());
    }
}
