/*
 * Chat row for a medal attachment that reuses the plain text message layout and shows the
 * attachment's message in its body. The attachment is cast directly, so a message carrying any
 * other attachment type throws ClassCastException on bind.
 */
package com.priderex.duanhun.ui.im.chat;

import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.im.custom.bean.GetMedalAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderGetMedal extends MsgViewHolderBase {
    protected TextView bodyTextView;

    public MsgViewHolderGetMedal(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        GetMedalAttachment attachment = (GetMedalAttachment) message.getAttachment();
        bodyTextView.setText(attachment.getMessage());
    }

}
