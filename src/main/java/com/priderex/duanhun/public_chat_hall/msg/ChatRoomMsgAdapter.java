/*
 * Renders the hall's chat-room messages in a RecyclerView. getViewType sorts each message into one
 * of five types. onCreateViewHolder pairs a new item view with the matching message holder.
 * convert binds the message, asks for a time label when needed, and shows the sender's nick only
 * on received messages. ItemHolder keeps the message holder next to the RecyclerView view so
 * convert can reach it.
 */
package com.priderex.duanhun.public_chat_hall.msg;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderAitFriends;
import com.priderex.duanhun.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderGiftText;
import com.priderex.duanhun.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderPicture;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderDefaultText;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderUnknown;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.List;

/**
 * 公聊大厅的消息列表: 文字, 图片, 礼物与 @ 好友的消息, 收到的消息上方显示发送者的昵称;
 * 与上一条相隔五分钟以上的消息显示时间
 */
public class ChatRoomMsgAdapter extends BaseMultiItemFetchLoadAdapter<ChatRoomMessage, ChatRoomMsgAdapter.ItemHolder> {

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_PICTURE = 2;
    private static final int TYPE_GIFT = 3;
    private static final int TYPE_AIT_FRIENDS = 4;

    public ChatRoomMsgAdapter(RecyclerView recyclerView, List<ChatRoomMessage> data) {
        super(recyclerView, data);
    }

    @Override
    protected int getViewType(ChatRoomMessage message) {
        // Message types are checked first, then attachment classes. Anything that matches none of
        // them gets the unknown holder.
        if (message.getMsgType() == MsgTypeEnum.text) {
            return TYPE_TEXT;
        }
        if (message.getMsgType() == MsgTypeEnum.image) {
            return TYPE_PICTURE;
        }
        if (message.getAttachment() instanceof GiftAttachment) {
            return TYPE_GIFT;
        }
        if (message.getAttachment() instanceof AitFriendsAttachment) {
            return TYPE_AIT_FRIENDS;
        }
        return TYPE_UNKNOWN;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        switch (viewType) {
            case TYPE_TEXT:
                holder = new MsgViewHolderDefaultText(this);
                break;
            case TYPE_PICTURE:
                holder = new ChatRoomMsgViewHolderPicture(this);
                break;
            case TYPE_GIFT:
                holder = new ChatRoomMsgViewHolderGiftText(this);
                break;
            case TYPE_AIT_FRIENDS:
                holder = new ChatRoomMsgViewHolderAitFriends(this);
                break;
            default:
                holder = new MsgViewHolderUnknown(this);
                break;
        }
        // Each row gets its own fresh message holder. createView builds the item view inside
        // parent, and the holder is kept to bind data later.
        return new ItemHolder(holder.createView(parent), holder);
    }

    @Override
    protected void convert(ItemHolder holder, ChatRoomMessage message, int position) {
        // The holder receives the message and whether a time label belongs above it.
        holder.holder.bind(message, needShowTime(position));
        // Chat-room senders are not buddies: their nick travels with the message.
        TextView nickView = holder.itemView.findViewById(R.id.message_item_nickname);
        ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
        boolean received = message.getDirect() == MsgDirectionEnum.In;
        // Sent messages and messages without a sender nick hide the label. Setting visibility in
        // both branches matters because item views are recycled.
        if (received && extension != null && !TextUtils.isEmpty(extension.getSenderNick())) {
            nickView.setText(extension.getSenderNick());
            nickView.setVisibility(View.VISIBLE);
        } else {
            nickView.setVisibility(View.GONE);
        }
    }

    private boolean needShowTime(int position) {
        // The first message always shows its time.
        if (position == 0) {
            return true;
        }
        // The comparison is strictly greater, so a gap of exactly five minutes shows no time. For
        // example, 10:00:00 followed by 10:05:01 does show one.
        return getItem(position).getTime() - getItem(position - 1).getTime() > SHOW_TIME_INTERVAL;
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {

        /**
         * The message holder created with this row, and the one that binds its data.
         */
        final MsgViewHolderBase holder;

        ItemHolder(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
