/*
 * Renders a community system message as a card with a title, body, send time and a rounded cover
 * image. bindContentView stores the attachment and enables or disables the container from its
 * routerType. onClick then routes taps on the container through MessageRouter. Routing therefore
 * depends on an earlier bind of a SysMsgMengShengCommunityAttachment.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.RectRoundImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SysMsgMengShengCommunityViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    private LinearLayout layout;
    private TextView title;
    private TextView content;
    private TextView time;
    private RectRoundImageView imageView;

    /**
     * Filled in by bindContentView; onClick checks it for null before routing.
     */
    private SysMsgMengShengCommunityAttachment communityAttachment;

    public SysMsgMengShengCommunityViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_container);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        time = findViewById(R.id.tv_time);
        imageView = findViewById(R.id.iv_avatar);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // Only this attachment type updates the card; any other type leaves the views as they are.
        if (attachment instanceof SysMsgMengShengCommunityAttachment) {
            communityAttachment = (SysMsgMengShengCommunityAttachment) attachment;
            title.setText(communityAttachment.title);
            content.setText(communityAttachment.msg);
            String timeStr = TimeUtil.getTimeShowString(message.getTime(), false);
            time.setText(timeStr);
            // The cover loads into the avatar view with default_user_head as the placeholder, and
            // 26 is passed as the corner value.
            ImageLoader.loadImageWithCorners(context, communityAttachment.cover, imageView, R.drawable.default_user_head, 26);
            // A routerType of 0 disables the container so taps on it do nothing, while any other
            // value enables it.
            if (communityAttachment.routerType == 0) {
                layout.setEnabled(false);
            } else {
                layout.setEnabled(true);
            }
            // The listener is set even when the container is disabled; the enabled state alone
            // decides whether taps reach onClick.
            layout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the container is registered, so the id check limits routing to taps on
        // ll_container.
        if (id == R.id.ll_container && communityAttachment != null) {
            MessageRouter.route(context, communityAttachment.routerType, communityAttachment.routerValue);
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_ms_community_view_holder;
    }
}
