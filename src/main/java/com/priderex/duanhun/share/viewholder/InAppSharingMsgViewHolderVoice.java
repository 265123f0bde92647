/*
 * Shows a shared voice work in a chat message: the title comes from the share info, and the cover,
 * publisher nick and content come from the nested works info. A tap routes through MessageRouter
 * with the router type and value saved during binding. When the attachment is null or not an
 * InAppSharingVoiceAttachment, binding changes nothing.
 */
package com.priderex.duanhun.share.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.priderex.xchat_android_core.share.bean.InAppSharingVoiceInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 应用内分享:发布语音作品消息
 *
 */
public class InAppSharingMsgViewHolderVoice extends MsgViewHolderBase implements View.OnClickListener {

    private RelativeLayout layout;
    private TextView title;
    private RoundedImageView avatar;
    private TextView nick;
    private TextView content;

    /**
     * Saved only on a complete bind and read in onClick.
     */
    private int routerType;
    private String routerValue;

    public InAppSharingMsgViewHolderVoice(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.layout_share);
        title = findViewById(R.id.tv_share_title);
        avatar = findViewById(R.id.iv_share_avatar);
        nick = findViewById(R.id.tv_share_publisher_nick);
        content = findViewById(R.id.tv_share_publish_content);
    }

    @Override
    protected void bindContentView() {
        // instanceof is false for null, so a null attachment skips the whole bind, like one of any
        // other type. In that case the views and listener keep whatever an earlier bind set.
        if (message.getAttachment() instanceof InAppSharingVoiceAttachment) {
            InAppSharingVoiceAttachment inAppSharingVoiceAttachment = (InAppSharingVoiceAttachment) message.getAttachment();
            // Both the share info and its nested works info are required. If either is missing,
            // the views are cleared and the listener removed before the bind stops.
            if (inAppSharingVoiceAttachment == null || inAppSharingVoiceAttachment.getInfo() == null
                    || inAppSharingVoiceAttachment.getInfo().getInfo() == null) {
                title.setText(null);
                avatar.setImageDrawable(null);
                nick.setText(null);
                content.setText(null);
                layout.setOnClickListener(null);
                return;
            }

            InAppSharingVoiceInfo info = inAppSharingVoiceAttachment.getInfo();
            // The same nested works info already checked for null above.
            WorksInfo worksInfo = inAppSharingVoiceAttachment.getInfo().getInfo();

            title.setText(info.getTitle());
            // The works cover goes into the rounded avatar view.
            ImageLoader.loadImageSimple(context, worksInfo.getCover(), avatar);
            nick.setText(worksInfo.getNick());
            content.setText(worksInfo.getContent());
            layout.setOnClickListener(this);
            routerType = info.getRouterType();
            routerValue = info.getRouterValue();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_in_app_sharing_voice;
    }

    @Override
    public void onClick(View v) {
        // A bind that clears the views also removes this listener, so taps reach here only after a
        // bind that stored the router fields.
        MessageRouter.route(context, routerType, routerValue);
    }
}
