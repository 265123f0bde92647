/*
 * Chat row for a lucky-packet attachment: it labels the packet as received or sent by message
 * direction, shows the attachment's amount, and opens a record web page for the current user when
 * tapped. It also replaces the bubble backgrounds on both sides with its own selectors.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.LuckyAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 红包
 */
public class MsgViewHolderLuckyPacket extends MsgViewHolderBase implements View.OnClickListener {
    private TextView text;
    private LinearLayout container;
    private TextView text2;

    public MsgViewHolderLuckyPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_luck_money;
    }

    @Override
    protected void inflateContentView() {
        text = findViewById(R.id.tip_text);
        text2 = findViewById(R.id.tip_text2);
        container = findViewById(R.id.layout_container);
    }

    @Override
    protected void bindContentView() {
        LuckyAttachment attachment = (LuckyAttachment) message.getAttachment();
        // isReceivedMessage comes from the base holder and tells incoming from outgoing messages,
        // choosing between the two labels.
        if (isReceivedMessage()) {
            text2.setText("收到红包");
        } else {
            text2.setText("送出红包");
        }
        // The amount from getGlodNum is concatenated unchanged in front of the currency suffix.
        text.setText(attachment.getGlodNum() + "D币");
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The URL is built on each tap with the uid of the user logged in at that moment as a
        // query parameter.
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/qm/modules/goldBag-record/index.html" + "?uid=" + AuthModel.get().getCurrentUid());
    }

    @Override
    protected int leftBackground() {
        return R.drawable.lucky_message_item_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.lucky_message_item_right_selector;
    }
}
