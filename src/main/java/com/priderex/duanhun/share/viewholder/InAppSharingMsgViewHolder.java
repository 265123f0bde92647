/*
 * Shows a shared family, group or room card inside a chat message and routes a tap through
 * MessageRouter. Binding chooses the attachment subclass from the attachment's second code, fills
 * in the title, avatar and action label, and saves the router type and value. The click handler
 * uses those saved values except for code 223. For code 223 it routes with type 26 and the family
 * id read from the attachment's team info. inflateContentView looks up the four views that binding
 * writes to.
 */
package com.priderex.duanhun.share.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.priderex.xchat_android_core.share.bean.InAppSharingInfo;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 应用内分享文本item
 *
 */
@Deprecated
public class InAppSharingMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener{

    private View layout;
    private TextView title;
    private ImageView avatar;
    private TextView action;

    /**
     * Written during binding and read only in onClick.
     */
    private int routerType;
    private String routerValue;

    public InAppSharingMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {
        // Code 223 ignores the saved router fields and reads the team info inside the attachment;
        // if that is null the tap does nothing.
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        if (attachment.getSecond() == 223) {
            TeamInfo info = ((InAppSharingTeamAttachment) attachment).getInfo().getInfo();
            if (info == null) {
                return;
            }
            // 家族
            MessageRouter.route(context, 26, info.getFamilyId());

        } else {
            MessageRouter.route(context, routerType, routerValue);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_in_app_sharing;
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_in_app_sharing_msg_view_holder);
        title = findViewById(R.id.tv_title);
        avatar = findViewById(R.id.iv_avatar);
        action = findViewById(R.id.tv_action);
    }

    @Override
    protected void bindContentView() {
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();

        InAppSharingInfo inAppSharingInfo;
        // Code 222 is a family share, code 223 a group share, and any other code is treated as a
        // room share. Attachments with other codes must therefore be InAppSharingRoomAttachment
        // for the cast to hold.
        switch (attachment.getSecond()) {
            case 222:
                // 家族
                inAppSharingInfo = ((InAppSharingFamilyAttachment) attachment).getInfo();
                break;
            case 223:
                // 群聊
                inAppSharingInfo = ((InAppSharingTeamAttachment) attachment).getInfo();
                break;
            default:
                // 房间
                inAppSharingInfo = ((InAppSharingRoomAttachment) attachment).getInfo();
                break;
        }

        // When the info is null none of this runs. The views and router fields keep whatever an
        // earlier bind left, and the click listener is cleared.
        if (inAppSharingInfo != null) {
            // Received messages get a black action label and sent ones a white label.
            if (isReceivedMessage()) {
                action.setTextColor(Color.BLACK);
            } else {
                action.setTextColor(Color.WHITE);
            }
            title.setText(inAppSharingInfo.getTitle());
            // The image is loaded with default_user_head as the drawable argument and a corner
            // value of 5.
            ImageLoader.loadImageWithCorners(context, inAppSharingInfo.getAvatar(), avatar, R.drawable.default_user_head, 5);
            action.setText(inAppSharingInfo.getActionName());
            routerType = inAppSharingInfo.getRouterType();
            routerValue = inAppSharingInfo.getRouterValue();

            // The listener is attached only after the router fields hold this bind's values.
            layout.setOnClickListener(this);
        } else {
            layout.setOnClickListener(null);
        }
    }
}
