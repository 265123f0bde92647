/*
 * Shows a first-charge reward message in the shared text layout. The holder caches tv_msg, and
 * each bind writes the push text carried inside the FirstChargeAttachment.
 */
package com.priderex.duanhun.rookieic;

import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.im.custom.bean.FirstChargeAttachment;
import com.priderex.xchat_android_core.withdraw.bean.RookieicFirstRechargeInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 首充奖励消息 (110): 在原有的文字消息界面中显示推送的内容
 */
public class RookieicChatRoomMsgViewHolderText extends MsgViewHolderBase {

    private TextView mTvMsg;

    public RookieicChatRoomMsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        // Empty text rather than the previous message's when the payload has no content.
        String content = "";
        // The text sits two levels deep: the attachment's data, then that object's data, then
        // pushContent. Each level is checked for null, and any other attachment type keeps the
        // empty text.
        if (message.getAttachment() instanceof FirstChargeAttachment) {
            RookieicFirstRechargeInfo info = ((FirstChargeAttachment) message.getAttachment()).data;
            if (info != null && info.data != null && info.data.pushContent != null) {
                content = info.data.pushContent;
            }
        }
        mTvMsg.setText(content);
    }
}
