/*
 * Chat row for a room-wide lucky money attachment: it shows the sender's nick and whether the
 * money can still be claimed, and a tap takes the user into the sender's room. Validity is
 * recomputed from the attachment timestamp each time it is needed, for the text, the left
 * background and the click, so a row drawn as valid can ignore a tap once the window has passed. A
 * valid tap is refused for super-tube and juvenile-mode users, and otherwise, when MainActivity's
 * flag allows it, the attachment is queued and AVRoomActivity started.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderLuckyWholeServicePacket extends MsgViewHolderBase implements View.OnClickListener {
    private TextView text;
    private LinearLayout container;
    private ImageView imageViewStatus;
    private TextView text2;

    public MsgViewHolderLuckyWholeServicePacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_whole_service_luck_money;
    }

    @Override
    protected void inflateContentView() {
        text = findViewById(R.id.tip_text);
        text2 = findViewById(R.id.tip_text2);
        imageViewStatus = findViewById(R.id.iv_status);
        container = findViewById(R.id.layout_container);
    }

    @Override
    protected void bindContentView() {
        RedLuckyMoneyAttachment attachment = (RedLuckyMoneyAttachment) message.getAttachment();
        text.setText(attachment.getNick());
        if (isEffectivity()) {
            text2.setText(R.string.click_in_room_get);
        } else {
            text2.setText(R.string.lucky_money_invalid);
        }
        container.setOnClickListener(this);
    }

    @Override
    protected int leftBackground() {
        // Only the left, received-side background depends on validity; the right side keeps the
        // base holder's default.
        if (isEffectivity()) {
            return R.drawable.lucky_message_item_effectivity_selector;
        }
        return R.drawable.lucky_message_item_invalid_selector;
    }

    @Override
    public void onClick(View v) {
        if (isEffectivity()) {
            // With no cached login user both restriction checks are skipped and the tap goes on.
            if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
                ToastUtils.show(context.getString(R.string.super_tube_toast));
                return;
            }
            if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                ToastUtils.show(context.getString(R.string.adoles_model_toast));
                return;
            }
            // When this static flag is false the tap does nothing; when true the attachment is
            // added to the pending list before the room activity starts.
            if (MainActivity.showLuckyMoneyDialog) {
                MainActivity.pendingLuckyMoneyAttachments.add((RedLuckyMoneyAttachment) message.getAttachment());
                // The room entry source is set before the activity starts.
                AvRoomDataManager.get().inRoomSource = 2;
                AVRoomActivity.start(context, ((RedLuckyMoneyAttachment) message.getAttachment()).getRoomUid());
            }
        }

    }

    // The lucky money stays valid for 30 minutes after it was sent
    private boolean isEffectivity() {
        // A packet stamped 29 minutes ago gives 1,740,000 ms < 1,800,000 and is valid, while at 30
        // minutes or more it is not; the timestamp is compared as milliseconds against the device
        // clock.
        return (System.currentTimeMillis() - ((RedLuckyMoneyAttachment) message.getAttachment()).getTimestamp() < 30 * 60 * 1000);
    }
}
