/*
 * Shows a custom IM message as a single line of text and handles taps on it. bindContentView reads
 * the message's attachment, keeps it if it is a car or monster-award attachment, and shows that
 * attachment's msg. onItemClick then acts on whichever attachment the last bind kept.
 */
package com.priderex.duanhun.ui.im.chat;

import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.decoration.view.MyDecorationActivity;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView mTvMsg;
    private CarAttachment mCarAttachment;
    private MonsterAwardAttachment awardAttachment;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        String msg = "";
        MsgAttachment attachment = message.getAttachment();
        // Both fields are cleared on every bind, so a holder bound again to another message never
        // acts on the previous message's attachment when tapped.
        mCarAttachment = null;
        awardAttachment = null;
        if (attachment instanceof CarAttachment) {
            mCarAttachment = (CarAttachment) attachment;
            msg = mCarAttachment.msg;
        } else if (attachment instanceof MonsterAwardAttachment) {
            awardAttachment = (MonsterAwardAttachment) attachment;
            msg = awardAttachment.msg;
        }
        // If the attachment is neither type, msg stays empty, which clears any text left from an
        // earlier binding.
        mTvMsg.setText(msg);
    }

    @Override
    protected void onItemClick() {
        if (mCarAttachment != null) {
            // Only a car attachment whose mSecond equals 151 opens MyDecorationActivity with 0;
            // any other car value does nothing on tap.
            if (mCarAttachment.mSecond == 151) {
                MyDecorationActivity.start(context, 0);
            }
        } else if (awardAttachment != null) {
            // Award attachments carry their own routerType and routerValue, and MessageRouter
            // decides the destination from them.
            MessageRouter.route(context, awardAttachment.routerType, awardAttachment.routerValue);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }
}
