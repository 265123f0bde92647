// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served): shows a picture message as a thumbnail; a tap
// opens the picture.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.priderex.duanhun.R;

public class MsgViewHolderDefaultPicture extends MsgViewHolderBase {

    private ImageView thumbnail;

    public MsgViewHolderDefaultPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    /**
     * Only the full local path is loaded here; the UIKit's picture holder shows the thumbnail path
     * and downloads missing files.
     */
    @Override
    protected void bindContentView() {
        String path = message.getAttachment() instanceof FileAttachment
                ? ((FileAttachment) message.getAttachment()).getPath() : null;
        int size = ScreenUtil.dip2px(140);
        Glide.with(context).load(path).override(size, size).into(thumbnail);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected void onItemClick() {
        WatchMessagePictureActivity.start(context, message);
    }
}
