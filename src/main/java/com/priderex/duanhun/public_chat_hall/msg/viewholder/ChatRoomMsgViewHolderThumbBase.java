/*
 * Shows a hall message's image as a fixed square thumbnail and reports isShowBubble as false.
 * bindContentView takes the local path of a FileAttachment and asks the subclass to map it to a
 * thumbnail path. It then loads that path with Glide into the view cached by inflateContentView.
 * Subclasses are asked for a thumbnail only when the path is non-empty.
 */
package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priderex.duanhun.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 显示缩略图的公聊大厅消息 (图片等). 子类决定如何从源文件得到缩略图.
 */
public abstract class ChatRoomMsgViewHolderThumbBase extends ChatRoomMsgViewHolderBase {

    /** 缩略图边长 (dp) */
    private static final int THUMB_SIZE_DP = 140;

    protected ImageView thumbnail;

    public ChatRoomMsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        String path = message.getAttachment() instanceof FileAttachment
                ? ((FileAttachment) message.getAttachment()).getPath() : null;
        String thumb = TextUtils.isEmpty(path) ? null : thumbFromSourceFile(path);
        // The 140 dp side becomes pixels for this screen and is used for both width and height; at
        // density 3 it is about 420 px.
        int size = ScreenUtil.dip2px(THUMB_SIZE_DP);
        Glide.with(context).load(thumb).override(size, size).into(thumbnail);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    /**
     * 由源文件路径得到缩略图的路径
     */
    protected abstract String thumbFromSourceFile(String path);
}
