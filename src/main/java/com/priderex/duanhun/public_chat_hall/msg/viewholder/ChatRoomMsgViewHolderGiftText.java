/*
 * Displays a chat-hall gift message as a row with the text "赠送" plus the receiver's nickname, the
 * gift picture and a count such as "x3". bindContentView stores the attachment's receive info in a
 * field that onItemClick reads later, so a click acts on whichever message was bound last. Gift
 * details come from the receive info itself or, failing that, from a lookup by gift id in
 * GiftModel.
 */
package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.public_chat_hall.msg.ChatRoomMsgAdapter;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomMsgViewHolderGiftText extends ChatRoomMsgViewHolderBase {

    private TextView giftTitleView;
    private ImageView giftImageView;
    private TextView giftNumView;
    /**
     * Replaced on every bind and read by onItemClick.
     */
    private GiftReceiveInfo giftReceiveInfo;

    public ChatRoomMsgViewHolderGiftText(ChatRoomMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        giftTitleView = (TextView) findViewById(R.id.tv_gift_title);
        giftImageView = (ImageView) findViewById(R.id.iv_gift_pic);
        giftNumView = (TextView) findViewById(R.id.tv_gift_num);
    }

    @Override
    protected void bindContentView() {
        // The cast throws ClassCastException if the message attachment is not a GiftAttachment.
        GiftAttachment giftAttachment = (GiftAttachment) message.getAttachment();
        giftReceiveInfo = giftAttachment.getGiftReceiveInfo();
        // Without receive info the views are cleared, and the null field makes clicks do nothing.
        if (giftReceiveInfo == null) {
            giftTitleView.setText("");
            giftImageView.setImageDrawable(null);
            giftNumView.setText("");
            return;
        }
        giftTitleView.setText("赠送" + giftReceiveInfo.getTargetNick());
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        // The embedded gift may be absent, so look it up by id; if neither source finds it the
        // picture is cleared below.
        if (giftInfo == null) {
            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        if (giftInfo != null) {
            ImageLoader.loadImageSimple(context,giftInfo.getGiftUrl(),  giftImageView);
        } else {
            giftImageView.setImageDrawable(null);
        }
        giftNumView.setText("x" + String.valueOf(giftReceiveInfo.getGiftNum()));
    }

    @Override
    protected void onItemClick() {
        // Base click handling runs first, whether or not an event is posted.
        super.onItemClick();
        if (giftReceiveInfo != null) {
            GiftInfo giftInfo = giftReceiveInfo.getGift();
            if (giftInfo == null) {
                giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
            }
            // Total value is gold price times count: a price of 22 with a count of 3 gives 66 and
            // posts the event, while a count of 2 gives 44 and posts nothing.
            if (giftInfo != null && giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum() >= 66) {
                EventBus.getDefault().post(new PublicChatHallPlayGiftAnimationEvent().setGiftReceiveInfo(giftReceiveInfo));
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_public_chat_hall_gift_animation;
    }
}
